/*
 * Decides what the waiting screen shows and where it goes once a guest has checked in. The
 * constructor sets the default language. onViewCreated reads the stored asset registration, shows
 * its room number, asks GuestManager to check the guest's status and resets the selected language
 * to the default. Without a registration it reports revoked pairing instead. On check-in success,
 * or on a language update once a guest exists, continueToNextActivity picks Terms, Welcome or Home
 * and tells the view to start it. The state it reads is held in ContentManager, GuestManager,
 * LanguagesManager and Prefs.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.awaiting_checkin;

import android.text.TextUtils;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.RegisterAssetResponseDetailsAssetContent;
import com.ixdarex.android.apps.mobilevalethelper.object.Language;
import com.ixdarex.android.apps.mobilevalethelper.object.User;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.terms.TermsActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.welcome.WelcomeActivity;
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs;

/**
 * Presenter of AwaitingCheckInActivity
 *
 * Implements business logic
 */
public class AwaitingCheckInPresenter {

    private static final String TAG = AwaitingCheckInPresenter.class.getSimpleName();

    /**
     * Held through the interface, while the constructor takes the concrete activity.
     */
    private AwaitingCheckInInterface mView = null;

    AwaitingCheckInPresenter(AwaitingCheckInActivity view) {
        LanguagesManager.setDefaultLanguage();
        this.mView = view;
    }

    /**
     * Check if Asset is check-in or not
     */
    public void onViewCreated() {

        RegisterAssetResponseDetailsAssetContent registration = ContentManager.getAssetRegistration();

        if( registration!=null ) {
            mView.displayTitles(registration.roomNumber);
            GuestManager.checkGuestCheckInStatus(registration);
            // Resetting to the default lets onCheckInSuccess later switch to the guest's own
            // language code.
            revertToDefaultLanguage();
        } else {
            // A null message is forwarded by the activity to its navigation presenter.
            mView.onPairingRevoked(null);
        }

    }

    public void onViewResumed() {
    }

    void onLanguageUpdated() {

        RegisterAssetResponseDetailsAssetContent registration = ContentManager.getAssetRegistration();
        Language selectedLanguage = LanguagesManager.getSelectedLanguage();
        Language defaultLanguage  = LanguagesManager.getDefaultLanguage();

        // The titles are redrawn only when the selected and default codes match, so with "fr"
        // selected and "en" as the default they stay as they were.
        if( registration!=null && selectedLanguage!=null && defaultLanguage!=null &&
                selectedLanguage.code.equals(defaultLanguage.code) )
        {
            mView.displayTitles(registration.roomNumber);
        }

        // Proceed if a guest is already present
        if(GuestManager.getUser()!=null)
        {
            continueToNextActivity();
        }

    }

    void onCheckInSuccess() {

        User user = GuestManager.getUser();

        if (user != null) {

            // A null or empty code keeps whatever language is currently selected.
            if (!TextUtils.isEmpty(user.languageCode)) {
                Language currentLanguage = LanguagesManager.getSelectedLanguage();
                // The selection is switched when none is selected or the codes differ; an unknown
                // code, for which getLanguage returns null, leaves it unchanged.
                if (currentLanguage == null || !currentLanguage.code.equals(user.languageCode)) {
                    Language languageFromCode = LanguagesManager.getLanguage(user.languageCode);
                    if (languageFromCode != null) {
                        LanguagesManager.setSelectedLanguage(languageFromCode);
                    }

                }
            }

            // Runs whether or not the language could be matched; without a user the method does
            // nothing.
            continueToNextActivity();
        }

    }

    /**
     * Choose and start next activity
     */
    private void continueToNextActivity() {
        // Missing CMS settings count as disabled, for this flag and for the Welcome flag below.
        boolean isTAndCEnabled = (ContentManager.getCMSSettings() != null) && ContentManager.getCMSSettings().showTermsAndConditions;
        // "Written" is true only when the read flag is unset and the translated text is non-empty,
        // so an empty translation skips the screen even when it is enabled.
        boolean isTAndCWritten = !Prefs.getBoolean("TERMS_AND_CONDITIONS_READ", false) && !TextUtils.isEmpty(TranslationUtils.getTranslatedString("valet_shared_terms_conditions"));

        boolean isWelcomeScreenEnabled = (ContentManager.getCMSSettings()!=null) && ContentManager.getCMSSettings().showWelcomeScreen;
        boolean isWelcomeScreenWritten = !Prefs.getBoolean("WELCOME_SCREEN_READ", false) && !TextUtils.isEmpty(TranslationUtils.getTranslatedString("valet_shared_manager_welcome"));

        Class<?> startingActivity = HomePageActivity.class;
        // Terms takes precedence: if both are enabled and unread, the result is TermsActivity; if
        // Terms was read but Welcome was not, WelcomeActivity; in every other case,
        // HomePageActivity.
        if(isTAndCEnabled && isTAndCWritten)
        {
            startingActivity = TermsActivity.class;
        }
        else if(isWelcomeScreenEnabled && isWelcomeScreenWritten)
        {
            startingActivity = WelcomeActivity.class;
        }

        mView.startNextActivity(startingActivity);
    }

    /**
     * Set the selected language back to the default language
     */
    private void revertToDefaultLanguage() {

        Language currentLanguage = LanguagesManager.getSelectedLanguage();
        Language defaultLanguage  = LanguagesManager.getDefaultLanguage();

        // When either language is null, the selection is left as it is.
        if (currentLanguage != null && defaultLanguage != null && !currentLanguage.code.equals(defaultLanguage.code)) {
            LanguagesManager.setSelectedLanguage(defaultLanguage);
        }

    }

}
