/*
 * Encrypted-URL result: the inherited status fields plus the content that carries the URL string.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class EncryptedURLResponseDetailsURLs extends BaseResponseDetails {

    @SerializedName("content")
    public EncryptedURLDetailsContent content = null;

}
