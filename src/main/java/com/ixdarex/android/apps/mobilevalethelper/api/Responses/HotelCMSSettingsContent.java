/*
 * Hotel settings parsed from JSON; each boolean switch defaults to false when its key is missing.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;

public class HotelCMSSettingsContent extends BaseObject {

    @SerializedName("allowSignIn")
    public boolean allowSignIn = false;

    @SerializedName("allowLanguageSetting")
    public boolean allowLanguageSetting = false;

    @SerializedName("showCookieDisclaimer")
    public boolean showCookieDisclaimer = false;

    @SerializedName("showTermsAndConditions")
    public boolean showTermsAndConditions = false;

    @SerializedName("showWelcomeScreen")
    public boolean showWelcomeScreen = false;

    /**
     * An int rather than a boolean, defaulting to 2 when the key is absent.
     */
    @SerializedName("allow2wayMessaging")
    public int allow2wayMessaging = 2;

    /**
     * Defaults to 1 when the key is absent; nothing here states its unit.
     */
    @SerializedName("messagePollingInterval")
    public int messagePollingInterval = 1;

    /**
     * Kept as an unparsed JsonElement, so whatever structure arrives is held as is for callers to
     * read; null when absent.
     */
    @SerializedName("mobileConfigurationSettings")
    public JsonElement mobileConfigurationSettings = null;

    public HotelCMSSettingsContent() {
    }
}
