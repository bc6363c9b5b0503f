/*
 * Holds the settings for one SIP extension (user, auth credentials, domain, proxy and port) as
 * Gson-mapped fields; port starts at 0 and the text fields start at null.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

public class SIPExtension extends BaseObject
{
    @SerializedName("user")
    public String user = null;
    @SerializedName("authUser")
    public String authUser = null;
    @SerializedName("authPassword")
    public String authPassword = null;
    @SerializedName("domain")
    public String domain = null;
    @SerializedName("proxy")
    public String proxy = null;
    @SerializedName("port")
    public int port = 0;
}
