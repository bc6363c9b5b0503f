/*
 * Pairs inherited base response details with a "content" object that holds sections and category
 * items.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class SectionsResponseDetailsSections extends BaseResponseDetails {
    @SerializedName("content")
    public SectionsResponseDetailsSectionsContent content = null;
}
