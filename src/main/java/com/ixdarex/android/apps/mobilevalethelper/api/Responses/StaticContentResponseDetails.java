/*
 * One static content entry wrapping the data object found under getStaticContent.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class StaticContentResponseDetails {
    @SerializedName("getStaticContent")
    public StaticContentResponseDetailsData getStaticContent;
}
