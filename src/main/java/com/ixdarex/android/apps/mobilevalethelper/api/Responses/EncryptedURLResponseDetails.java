/*
 * One responses entry holding the encrypted-URL result under the getEncryptedUrl key.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class EncryptedURLResponseDetails {

    @SerializedName("getEncryptedUrl")
    public EncryptedURLResponseDetailsURLs getEncryptedUrl = null;
}
