/*
 * Resolves user-facing strings through a per-language label dictionary built from static content
 * JSON, and fills guest placeholders into each hit. The dictionary and its language code are
 * process-wide static state. Every lookup compares the stored code with LanguagesManager's
 * selected language and rebuilds the dictionary when they differ or it is empty. A missing label
 * falls back to the key itself. The resource-id variant then falls back further to the Android
 * string resource.
 */
package com.ixdarex.android.apps.mobilevalethelper.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;

import java.util.HashMap;
import java.util.Map;

public class TranslationUtils {
    private static final String TAG = "TranslationUtils";

    /**
     * Label name to text for mLanguageCode; initializeDictionary replaces it wholesale rather than
     * clearing it.
     */
    private static Map<String, String> mTranslationDictionary = new HashMap<String, String>();
    private static String mLanguageCode = null;
    /**
     * Static content per language code, consulted before ContentManager; nothing in this class
     * adds entries to it.
     */
    public static Map<String, JsonObject> mStaticContentData = new HashMap<String, JsonObject>();

    public static String translate(String string) {
        // Returns the input unchanged; no dictionary lookup happens here.
        return string;
    }


    public static String getTranslatedString(Context mContext, int id) {
        DebugLog.d(TAG, "getTranslatedString: " + id);

        // Find the name of the resource
        String resName = mContext.getResources().getResourceEntryName(id);

        // Look the name up in the translation dictionary
        String lookupString = "";
        // The lookup by entry name comes first, e.g. an id named welcome_title is looked up as
        // "welcome_title".
        if (!TextUtils.isEmpty(resName)) {
            lookupString = getTranslatedString(resName);
            // The string lookup returns the key itself on a miss, so equality with resName signals
            // that no translation was found.
            if (!TextUtils.isEmpty(lookupString) && !lookupString.equals(resName)) {
                return lookupString;
            }
        }

        // Could not find resource name or could not lookup by name, try id
        lookupString = mContext.getString(id);
        if (!TextUtils.isEmpty(lookupString)) {
            return lookupString;
        }
        DebugLog.e(TAG, "Translation failed, resource not found !!!!!!!!!!!!!!!!!!!!!!");
        return "";
    }



    public static String getTranslatedString(String key) {
        String mSelectedLanguageCode = LanguagesManager.getSelectedLanguageCode();

        // Rebuilds when no language is loaded, the selected language changed, or the dictionary is
        // empty; while content stays empty, every lookup triggers a rebuild.
        if (mLanguageCode == null || !mLanguageCode.equals(mSelectedLanguageCode)
                || mTranslationDictionary == null || mTranslationDictionary.size() == 0) {
            initializeDictionary(mSelectedLanguageCode);
        }

        if (mTranslationDictionary != null) {
            String value = mTranslationDictionary.get(key);
            if (value != null) {
                // Placeholders are filled on every hit, so the stored text keeps its tokens and
                // reflects the current guest data.
                value = parseTokenizedValues(value);
                return value;
            }
        }

        DebugLog.e(TAG, "Translation not found !!!!!!!!!!!!!!!!!!!!!! for " + key);
        return key;
    }

    public static String parseTokenizedValues (String value){
        if (value != null){
            // Replacements run in order; {prefix} and {title} both become the guest title, and
            // {lastName} and {surname} the last name. Each GuestManager getter must return
            // non-null, since String.replace throws on a null replacement.
            value =  value.replace("{prefix}", GuestManager.getGuestTitle())
                    .replace("{title}", GuestManager.getGuestTitle())
                    .replace("{lastName}", GuestManager.getGuestLastName())
                    .replace("{surname}", GuestManager.getGuestLastName())
                    .replace("{firstName}", GuestManager.getGuestFirstName())
                    .replace("{name}", GuestManager.getGuestFullName())
                    .replace("{guestName}", GuestManager.getGuestFullNameWithTitle())
                    .replace("{roomNumber}", GuestManager.getRoomNumber())
                    .replace("&nbsp;", " ")
            ;
        }
        return value;
    }

    /**
     * The language code is stored only with its static content, so a failed load is retried on the
     * next lookup.
     */
    private static void initializeDictionary(String mSelectedLanguageCode) {
        // Parse cached Static Content
        if (mStaticContentData == null) {
            mStaticContentData = new HashMap<String, JsonObject>();
        }
        // A cached entry for the language wins; otherwise ContentManager's static content is used,
        // and it is read as one object per language code.
        JsonObject staticContentObj = mStaticContentData.get(mSelectedLanguageCode);
        if (staticContentObj == null) {
            staticContentObj = ContentManager.getStaticContent();
        }

        if (staticContentObj != null) {
            // The old dictionary is replaced only when static content is found, so without content
            // the previous language's labels remain until it arrives.
            mLanguageCode = mSelectedLanguageCode;
            mTranslationDictionary = new HashMap<String, String>();
            DebugLog.d(TAG, "insertStaticContent for Language: " + mSelectedLanguageCode);
            // If no object exists for the language code, the dictionary stays empty and is rebuilt
            // on the next lookup.
            JsonObject labelsObj = staticContentObj.getAsJsonObject(mSelectedLanguageCode);
            if (labelsObj != null) {
                for (Map.Entry<String, JsonElement> entry : labelsObj.entrySet()) {
                    if (entry != null) {
                        try {
                            // Entries with an empty key or empty text are skipped; getAsString
                            // throws for non-primitive values, and the catch turns that into a
                            // skipped entry.
                            if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue().getAsString())) {
                                String labelName = entry.getKey();
                                String labelValue = entry.getValue().getAsString();
                                mTranslationDictionary.put(labelName, labelValue);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public static boolean checkStaticContentForLanguage(String staticContentVersion, String selectedLanguage) {
        // The cache is keyed by the currently loaded code, not by selectedLanguage; on a miss
        // ContentManager is asked with the given version and language, and only whether content
        // was found is reported.
        JsonObject data = mStaticContentData.get(mLanguageCode);
        if (data == null) {
            data = ContentManager.getStaticContent(staticContentVersion, selectedLanguage);
        }
        return (data != null);
    }
}
