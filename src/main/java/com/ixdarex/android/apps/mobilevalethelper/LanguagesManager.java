/*
 * Keeps the hotel's language list, its default language and the user's selected language in static
 * fields. The list arrives in a settings response and is written to DataCacheHelper. It is reread
 * from the cache whenever memory holds no list or no default. The default is the first entry
 * flagged isDefault, else the first entry. The selection is kept in preferences under
 * SELECTED_LANGUAGE as the text Language.toString returns, and Gson reads it back as a Language. A
 * new selection takes effect only when ContentManager has home content and sections for it;
 * content caches are then cleared and the application is notified as a TranslationManagerListener.
 */
package com.ixdarex.android.apps.mobilevalethelper;

import com.google.gson.Gson;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.HotelLanguagesSettingsContent;
import com.ixdarex.android.apps.mobilevalethelper.database.DataCacheHelper;
import com.ixdarex.android.apps.mobilevalethelper.library.TranslationManagerListener.TranslationManagerListener;
import com.ixdarex.android.apps.mobilevalethelper.object.Language;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class LanguagesManager extends BaseManager {

    private static final String TAG = "LanguagesManager";

    private static ArrayList<Language>  mLanguages;
    private static Language mDefaultLanguage;
    private static Language mSelectedLanguage;

    private static TranslationManagerListener translationsManager;

    /*********
     * Obtain list of active languages list for current hotel
     */
    public static void setLanguages(String hotelGuuid, int property_id, HotelLanguagesSettingsContent languagesSettingsContent){

        // Assigned even when the response has no list; a null list skips caching and leaves the
        // old default in place.
        mLanguages = languagesSettingsContent.languages;

        if(mLanguages != null) {
            new DataCacheHelper(mAppContext).insertLanguages(hotelGuuid, property_id, languagesSettingsContent);
            // When no default is known yet, the getLanguages call inside this method rereads the
            // list from the cache just written.
            findDefaultLanguage();
        }
    }

    /**
     * Read languages list from the data cache if it is not loaded yet
     * or no default language is known.
     */
    public static ArrayList<Language> getLanguages() {

        // Memory is used only together with a known default, so a list held without one is
        // replaced by the cached copy.
        if(mLanguages == null || mDefaultLanguage == null) {
            mLanguages = new DataCacheHelper(mAppContext).getLanguagesSettings();
        }

        // The field itself stays null here, so the next call tries the cache again.
        if(mLanguages == null) return new ArrayList<>(); // return empty languages list to avoid returning null

        return mLanguages;
    }

    public static Language getLanguage(String code) {

        mLanguages = getLanguages();

        if(mLanguages != null) {

            for (Language language : mLanguages) {
                if(language.code.equals(code)) return language;
            }
        }

        return null;
    }


    private static void findDefaultLanguage(){

        mLanguages = getLanguages();

        // An empty or missing list leaves any earlier default unchanged.
        if(mLanguages != null && mLanguages.size() > 0) {

            //incase no Default Language defined on ContentSettings
            mDefaultLanguage = mLanguages.get(0);

            for (Language language : mLanguages) {

                if (language.isDefault) {
                    mDefaultLanguage = language;
                    break;
                }
            }
        }

        // Only re-saves the current selection; the selection itself is not changed here.
        if(mSelectedLanguage != null)
            SaveStringPreferences("SELECTED_LANGUAGE", mSelectedLanguage.toString());
    }

    public static void setDefaultLanguage(){

        if(mDefaultLanguage != null){

            mSelectedLanguage = mDefaultLanguage;
        }
        else {
            // Look up the default first, then select it if one was found.
            findDefaultLanguage();
            if(mDefaultLanguage != null)
                mSelectedLanguage = mDefaultLanguage;
        }

        if(mSelectedLanguage != null)
            SaveStringPreferences("SELECTED_LANGUAGE", mSelectedLanguage.toString());
    }

    public static Language getDefaultLanguage() {

        if(mDefaultLanguage == null)
            findDefaultLanguage();

        return mDefaultLanguage;
    }

    public static void resetLanguage(){

        // With list and default both null, the next getLanguages call rereads the cached list.
        mLanguages = null;
        mDefaultLanguage = null;
        mSelectedLanguage = null;

        // putString with a null value removes the key, so a later getSelectedLanguage finds
        // nothing stored.
        SaveStringPreferences("SELECTED_LANGUAGE", null);

    }


    public static void setSelectedLanguage(Language language){

        if(language == null) return;

        DebugLog.d(TAG, "setSelectedLanguage: "+ language.code);

        // Without both home content and at least one section for this code, the call does nothing:
        // no state changes and no listener call.
        ArrayList<Section> sections = ContentManager.getSections(null, language.code);

        //updating language will not succeed without Home Content
        if (ContentManager.getHomePageContent(language.code) != null && sections != null && sections.size() > 0) {

            //reset Content
            ContentManager.resetContentSessionToken();
            // Category items and delivery areas are dropped so later reads start from empty maps.
            ContentManager.mCategoryItemsMap = new HashMap<>();
            ContentManager.mOutletDeliveryLocationAreasMap= new HashMap<>();

            //update and save selected language
            mSelectedLanguage = language;
            SaveStringPreferences("SELECTED_LANGUAGE", mSelectedLanguage.toString());

            //inform Views
            translationsManager = (TranslationManagerListener) mAppContext.getApplicationContext();
            // The application context must implement TranslationManagerListener, or the cast above
            // throws ClassCastException.
            translationsManager.onUpdateLanguageSettingsSucceeded(mSelectedLanguage);
        }
    }

    public static Language getSelectedLanguage(){

        if(mSelectedLanguage == null){

            Gson gson = new Gson();

            String json = null;

            try {

                json = getStringPreferences("SELECTED_LANGUAGE");
                mSelectedLanguage = gson.fromJson(json, Language.class);

                // With no stored value Gson returns null, so the in-memory default is used as it
                // is; it is not looked up here, so it can still be null.
                if(mSelectedLanguage == null){

                    mSelectedLanguage = mDefaultLanguage;
                }

            } catch (Exception e) {
                // A parse failure is only printed; the selection stays null and is retried on the
                // next call.
                e.printStackTrace();
            }
        }

        return mSelectedLanguage;
    }

    public static String getSelectedLanguageCode(){

        if(getSelectedLanguage() != null)
            return mSelectedLanguage.code;
        else {
            // The looked-up default becomes the selection in memory but is not saved to
            // preferences.
            mSelectedLanguage = getDefaultLanguage();
            if(mSelectedLanguage != null) return mSelectedLanguage.code;
        }

        return null;
    }


    /************* Start Inform Views part ****************/

    public static void onUpdateLanguageSettingsSucceeded(){
        // Here mAppContext itself, not its application context, must implement the listener.
        translationsManager = (TranslationManagerListener)mAppContext;
        translationsManager.onUpdateLanguageSettingsSucceeded(mSelectedLanguage);
    }

    public static void onUpdateLanguageSettingsFailed(){
        translationsManager = (TranslationManagerListener)mAppContext;
        translationsManager.onUpdateLanguageSettingsFailed();
    }
    /*************End Inform Views part ****************/
}
