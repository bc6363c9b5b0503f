/*
 * A flat result entry with area error details, content type, name, response code and a success
 * flag; string keys that are absent stay null.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class ServiceRequestResponseDetails {
    @SerializedName("areaErrorCode")
    public String areaErrorCode;
    @SerializedName("areaErrorMessage")
    public String areaErrorMessage;
    @SerializedName("contentType")
    public String contentType;
    @SerializedName("name")
    public String name;
    @SerializedName("responseCode")
    public String responseCode;
    /**
     * An absent key reads as false.
     */
    @SerializedName("succeeded")
    public boolean succeeded;
}
