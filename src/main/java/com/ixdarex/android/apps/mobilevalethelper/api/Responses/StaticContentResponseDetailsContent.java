/*
 * Static content payload keeping messagesDictionary as a raw Gson JsonObject rather than typed
 * fields.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class StaticContentResponseDetailsContent {
    @SerializedName("messagesDictionary")
    public JsonObject messagesDictionary;
}
