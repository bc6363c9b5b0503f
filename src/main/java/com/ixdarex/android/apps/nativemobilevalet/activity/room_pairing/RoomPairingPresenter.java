/*
 * Runs the room pairing screen. When created, it resets the onboarding flags and the language. On
 * a pair tap, it sends the room number, the joined PIN and a persisted device ID to GuestManager.
 * It then reacts to pairing, check-in and language results by toggling the pair button and
 * progress bar and choosing the next activity.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.room_pairing;

import android.text.Editable;
import android.text.TextUtils;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.RegisterAssetResponseDetailsAssetContent;
import com.ixdarex.android.apps.mobilevalethelper.object.Language;
import com.ixdarex.android.apps.mobilevalethelper.object.User;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.awaiting_checkin.AwaitingCheckInActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.terms.TermsActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.welcome.WelcomeActivity;
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs;

import java.util.UUID;

public class RoomPairingPresenter {

    private RoomPairingInterface mView = null;

    RoomPairingPresenter(RoomPairingActivity _mView) {
        mView = _mView;
    }

    /**
     * Clearing both flags makes continueToNextActivity offer the terms and welcome screens again
     * after this pairing, if the CMS settings enable them.
     */
    public void onViewCreated() {
        Prefs.putBoolean("TERMS_AND_CONDITIONS_READ", false);
        Prefs.putBoolean("WELCOME_SCREEN_READ", false);

        revertToDefaultLanguage();
    }

    /**
     * A stored asset registration is re-checked while the spinner shows; without one, the pair
     * button is disabled.
     */
    public void onViewResumed() {
        final RegisterAssetResponseDetailsAssetContent assetRegistration = ContentManager.getAssetRegistration();
        if (assetRegistration != null) {
            mView.showProgressBar();
            GuestManager.checkAssetData(assetRegistration);
        } else {
            mView.hideProgressBar();
            mView.enableBtnPair(false);
        }
    }

    void onBtnPairClicked(Editable editableRoomNumber, Editable pin1, Editable pin2, Editable pin3, Editable pin4) {
        if (editableRoomNumber != null && pin1 != null && pin2 != null && pin3 != null && pin4 != null) {
            String roomNumber = editableRoomNumber.toString();
            // Fields are joined in order, so "1","2","3","4" gives "1234". Empty fields are not
            // rejected here, so "1","","3","4" gives "134".
            String pin = pin1.toString() + pin2.toString() + pin3.toString() + pin4.toString();
            String deviceID = getDeviceID();

            if (deviceID != null) {
                // The button stays disabled until onPairingSuccess or onPairingFailed re-enables
                // it, which blocks a second request in the meantime.
                mView.enableBtnPair(false);
                mView.showProgressBar();

                GuestManager.pairDeviceToRoom(deviceID, roomNumber, pin);
            }
        }
    }

    void onPairingSuccess() {
        mView.enableBtnPair(true);
        mView.hideProgressBar();
        mView.startNextActivity(AwaitingCheckInActivity.class);
    }

    void onPairingFailed(String errorMessage) {
        mView.enableBtnPair(true);
        mView.hideProgressBar();
        mView.showError(errorMessage);
    }

    /**
     * The first call stores a random UUID under DEVICE_ID_FOR_ROOM_PAIRING, and later calls return
     * that same value.
     */
    private String getDeviceID() {
        String result = Prefs.getString("DEVICE_ID_FOR_ROOM_PAIRING", null);

        if (result == null) {
            result = UUID.randomUUID().toString();
            Prefs.putString("DEVICE_ID_FOR_ROOM_PAIRING", result);
        }

        return result;
    }

    /**
     * Not checked in leads to the awaiting screen. Checked in either switches to the guest's
     * language or continues onward, and a null user starts nothing.
     */
    void onCheckInSuccess(boolean checkedIn) {
        if (checkedIn) {
            User user = GuestManager.getUser();
            if (user != null) {
                boolean languageIsUpdated = false;
                if (!TextUtils.isEmpty(user.languageCode)) {
                    Language currentlySelectedLanguage = LanguagesManager.getSelectedLanguage();
                    // Switches only if no language is selected or the code differs, and only if
                    // the code maps to a known Language; an unknown code continues as if nothing
                    // changed.
                    if (currentlySelectedLanguage == null || !currentlySelectedLanguage.code.equals(user.languageCode)) {
                        Language language = LanguagesManager.getLanguage(user.languageCode);
                        if (language != null) {
                            LanguagesManager.setSelectedLanguage(language);
                            languageIsUpdated = true;
                        }
                    }
                }
                // After a switch, navigation is left to onLanguageUpdated, which opens the
                // awaiting check-in screen.
                if (!languageIsUpdated) {
                    continueToNextActivity();
                }
            }
        } else {
            mView.startNextActivity(AwaitingCheckInActivity.class);
        }
    }

    /**
     * The first screen whose conditions all hold wins, checked in the order terms, welcome, home.
     * Terms and welcome each need CMS settings, their show flag on, their read flag unset and
     * non-empty translated text. So with terms off but welcome on and unread, WelcomeActivity
     * opens.
     */
    private void continueToNextActivity() {
        Class nextActivity;

        if (ContentManager.getCMSSettings() != null
                && ContentManager.getCMSSettings().showTermsAndConditions
                && !Prefs.getBoolean("TERMS_AND_CONDITIONS_READ", false)
                && !TextUtils.isEmpty(TranslationUtils.getTranslatedString("valet_shared_terms_conditions"))) {
            nextActivity = TermsActivity.class;
        } else if (ContentManager.getCMSSettings() != null
                && ContentManager.getCMSSettings().showWelcomeScreen
                && !Prefs.getBoolean("WELCOME_SCREEN_READ", false)
                && !TextUtils.isEmpty(TranslationUtils.getTranslatedString("valet_shared_manager_welcome"))) {
            nextActivity = WelcomeActivity.class;
        } else {
            nextActivity = HomePageActivity.class;
        }

        mView.startNextActivity(nextActivity);
    }

    /**
     * Replaces the selection only when both languages exist and their codes differ.
     */
    private void revertToDefaultLanguage() {
        Language currentlySelectedLanguage = LanguagesManager.getSelectedLanguage();
        Language defaultLanguage = LanguagesManager.getDefaultLanguage();
        if (currentlySelectedLanguage != null && defaultLanguage != null) {
            if (!currentlySelectedLanguage.code.equals(defaultLanguage.code)) {
                LanguagesManager.setSelectedLanguage(defaultLanguage);
            }
        }
    }

    public void onLanguageUpdated() {
        mView.startNextActivity(AwaitingCheckInActivity.class);
    }
}
