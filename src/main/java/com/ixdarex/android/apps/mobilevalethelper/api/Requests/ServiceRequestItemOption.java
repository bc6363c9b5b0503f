/*
 * A package-private pair of a modifier code and an option code. The option code is either a chosen
 * option's code or a text modifier's typed value.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

import com.google.gson.annotations.SerializedName;

class ServiceRequestItemOption {
    @SerializedName("modifierCode")
    public String modifierCode = null;

    /**
     * Defaults to an empty string, while modifierCode defaults to null.
     */
    @SerializedName("optionCode")
    public String optionCode = "";

    public ServiceRequestItemOption (String modifierCode, String optionCode) {
        this.modifierCode = modifierCode;
        this.optionCode = optionCode;
    }

    public ServiceRequestItemOption () {
    }
}
