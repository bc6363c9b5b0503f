/*
 * Payload holding the encrypted URL string, null when its key is absent.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class EncryptedURLDetailsContent {

    @SerializedName("encryptedUrl")
    public String encryptedUrl = null;

}
