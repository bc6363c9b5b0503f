/*
 * Three result keys all deserialize into SectionsResponseDetailsSections; any key the JSON omits
 * leaves its field null.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class SectionsResponseDetails {
    @SerializedName("getSectionsCategoriesItems")
    public SectionsResponseDetailsSections getSectionsCategoriesItems = null;
    /**
     * The JSON key here ends in "Request" although the field name does not.
     */
    @SerializedName("getOutletSectionsCategoriesItemsRequest")
    public SectionsResponseDetailsSections getOutletSectionsCategoriesItems = null;
    @SerializedName("getSectionsCategoriesItemsByGuest")
    public SectionsResponseDetailsSections getSectionsCategoriesItemsByGuest = null;
}
