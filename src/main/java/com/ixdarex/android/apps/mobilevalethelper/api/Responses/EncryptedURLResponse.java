/*
 * Top-level encrypted-URL response; its responses list is null when the key is absent.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EncryptedURLResponse extends BaseAPIResponse {

    @SerializedName("responses")
    public ArrayList<EncryptedURLResponseDetails> responses = null;

}
