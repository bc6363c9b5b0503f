/*
 * Holds the hotel's languages as Language objects read from the "languages" array; the list stays
 * null, not empty, when the key is missing.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;
import com.ixdarex.android.apps.mobilevalethelper.object.Language;

import java.util.ArrayList;

public class HotelLanguagesSettingsContent extends BaseObject {
    @SerializedName("languages")
    public ArrayList<Language> languages = null;
}
