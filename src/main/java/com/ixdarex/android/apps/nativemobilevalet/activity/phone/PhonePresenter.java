/*
 * Presenter for the phone screen. It turns view events and VOIP callbacks into calls on the
 * application object's VOIP methods and into view updates. The call state lives in a static
 * PhoneStatus, which onBackPressed, onExtensionSelected and onViewResumed switch on. Dialing,
 * accepting, hanging up, declining, disconnecting, errors and destroy move that state. The dial
 * prefixes and room extensions come from PhoneSettings and are cached statically; they are loaded
 * in onViewCreated and reloaded on resume when any is missing. The application context is fetched
 * lazily in each method that uses it, so it does not matter which of those runs first.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

import android.content.Context;
import android.text.TextUtils;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;

import java.util.ArrayList;

class PhonePresenter {

    private final static String TAG = "PhonePresenter";

    /**
     * Static, so the call state outlives this presenter and its activity; a recreated screen picks
     * up a pending or active call from it in onViewResumed.
     */
    private static PhoneStatus mPhoneStatus = PhoneStatus.offline;
    private final PhoneInterface mView;
    private boolean isSpeakerOn = false;
    private boolean isMute = false;

    /**
     * Static copies of the PhoneSettings values, null until a parse succeeds. The extension list
     * can stay null when the configuration has no extensions array, and then onViewResumed parses
     * again on each resume.
     */
    private static ArrayList<PhoneExtension> mPhoneExtensions;
    private static String mInternalDialPrefix;
    private static String mExternalDialPrefix;
    /**
     * Caller shown on the incoming-call screen; it is set only when onViewCreated is told the
     * screen opened for an incoming call.
     */
    private String mRemoteContact = null;
    private MobileValetApp mAppContext;

    PhonePresenter(PhoneActivity view) {
        mView = view;
    }

    /**
     * With an incoming call, the state switches to incoming_call before the settings load, so the
     * next resume shows the ringing screen. If the settings cannot be parsed, the view gets the
     * failed status and the current VOIP health is not shown.
     */
    public void onViewCreated(boolean hasIncomingCall, String contact) {
        mAppContext = (MobileValetApp) ((Context) mView).getApplicationContext();
        if(hasIncomingCall){
            mPhoneStatus = PhoneStatus.incoming_call;
            mRemoteContact = contact;
        }
        if (!getPhoneSettings()) {
            mView.updateStatus(PBXHealthStatus.failed);
            return;
        }
        mView.updateStatus(MobileValetApp.getVOIPHealth());
    }

    public void onBackPressed() {
        // While dialing out, ringing or in an accepted call, back is swallowed so the call screen
        // cannot be left.
        switch (mPhoneStatus) {
            case internal_outgoing_call:
            case incoming_call:
            case in_call:
                //disable back button while on call
                break;
            default:
                mView.manageOnBackPressed();
                mView.displayNumberToCall(null);    //reset call screen for next time
                break;
        }
    }

    /**
     * Only on a successful parse are the prefixes and extensions copied into the static cache; on
     * failure the cached values are left as they were. Returns whether parsing succeeded.
     */
    private boolean getPhoneSettings() {
        if (!PhoneSettings.parseSettings(ContentManager.getMobileConfigurationSettings())) {
            mView.updateStatus(PBXHealthStatus.failed);
            return false;
        } else {
            mExternalDialPrefix = PhoneSettings.getExternalDialPrefix();
            mInternalDialPrefix = PhoneSettings.getInternalDialPrefix();
            mPhoneExtensions = PhoneSettings.getPhoneExtensions();
            return true;
        }
    }

    public void onViewResumed() {
        // The short-circuit parses only when a cached value is missing. A failed parse returns
        // early, so VOIP registration and the UI refresh below are skipped.
        if ((mExternalDialPrefix == null || mInternalDialPrefix == null || mPhoneExtensions == null) && !getPhoneSettings()) {
            return;
        }

        if (mAppContext == null) {
            mAppContext = (MobileValetApp) ((Context) mView).getApplicationContext();
        }
        // Registration with the guest's room number runs on every resume, before the screen is
        // redrawn for the current call state.
        mAppContext.registerVOIP(GuestManager.getRoomNumber(), null);
        //ensure UI is corresponding to current status
        switch (mPhoneStatus) {
            case internal_outgoing_call:
                mView.displayOutgoingCall(null);
                break;
            case incoming_call:
                //pending incoming call
                mView.showIncomingCall(mRemoteContact,false);
                break;
            case in_call:
                //accepted incoming call
                mView.showIncomingCall(mRemoteContact,true);
                break;
            default:
                mView.displayCallingOptions(mPhoneExtensions);
                //ensure status bar active message is correct
                mView.updateStatus(MobileValetApp.getVOIPHealth());
                break;
        }
        //flip before toggling so the current mute mode is re-applied
        isMute = !isMute;
        // Example: with isMute true, the flip sets false, and the toggle sets it back to true and
        // pushes true to both the VOIP layer and the mute button.
        onToggleMuteSelected();
        //same for the speaker mode
        isSpeakerOn = !isSpeakerOn;
        onToggleSpeakerSelected();
    }

    /**
     * User has clicked on one of the room to room selections
     *
     * @param ext is the selected phone extension, null opens the dialer for manual entry
     */
    void onExtensionSelected(PhoneExtension ext) {
        // No new dial starts while a call is pending or active, including an accepted incoming call.
        switch (mPhoneStatus) {
            case internal_outgoing_call:
            case incoming_call:
            case in_call:
                //do nothing while on call
                break;
            default:
                if (ext != null) {
                    onDialPressed(ext.extension_number);
                } else {
                    mView.displayDialer(TranslationUtils.getTranslatedString("valet_title_room_to_room"),
                            TranslationUtils.getTranslatedString("valet_title_dial_room"), null);
                }
                break;
        }
    }

    void onDialPressed(String number) {
        if (mAppContext == null) {
            mAppContext = (MobileValetApp) ((Context) mView).getApplicationContext();
        }
        //only dial when VOIP is ready
        if (MobileValetApp.getVOIPHealth() == PBXHealthStatus.ready) {
            mAppContext.dialVOIP(number);
            mPhoneStatus = PhoneStatus.internal_outgoing_call;
            // The prefix is added only for display, and dialVOIP gets the bare number. With prefix
            // "8" and number "204" the screen shows "8204"; with a null or empty prefix it shows
            // "204".
            final String phoneNumber = TextUtils.isEmpty(mInternalDialPrefix) ? number : (mInternalDialPrefix + number);
            mView.clearNumberToCall();
            mView.showOutgoingCall(phoneNumber);
        }
    }

    void onInitializationStarted() {
        mView.updateStatus(MobileValetApp.getVOIPHealth());
    }

    void onInitializationCompleted() {
        mView.updateStatus(MobileValetApp.getVOIPHealth());
        if (mAppContext == null) {
            mAppContext = (MobileValetApp) ((Context) mView).getApplicationContext();
        }
        // Registration follows initialization, so a registration that failed because the SDK was
        // not initialized is retried through this path once initializeVOIP completes.
        mAppContext.registerVOIP(GuestManager.getRoomNumber(), null);
    }

    void onInitializationFailed(String reason) {
        mView.updateStatus(MobileValetApp.getVOIPHealth());
    }

    void onRegistrationStarted() {
        mView.updateStatus(MobileValetApp.getVOIPHealth());
    }

    void onRegistrationCompleted() {
        mView.updateStatus(MobileValetApp.getVOIPHealth());
    }

    void onRegistrationFailed(String reason) {
        mView.updateStatus(MobileValetApp.getVOIPHealth());
        // Only this exact reason string triggers SDK initialization; any other failure just
        // refreshes the status.
        if (reason != null && reason.equals("SDK Not initialized")) {//initialize the SDK if it is not initialized yet
            if (mAppContext == null) {
                mAppContext = (MobileValetApp) ((Context) mView).getApplicationContext();
            }
            mAppContext.initializeVOIP();
        }
    }

    void onCallConnected() {
        DebugLog.d(TAG, "onCallConnected");
        mView.updateOutgoingCall("CONNECTED");
    }

    void onCallDisconnected() {
        DebugLog.d(TAG, "onCallDisconnected");
        // Reset to offline before the screen is left, so onExtensionSelected accepts a new dial
        // afterwards.
        mPhoneStatus = PhoneStatus.offline;
        mView.onBackPressed();
        mView.updateStatus(MobileValetApp.getVOIPHealth());
    }

    void onCallError(String error) {
        DebugLog.d(TAG, "onCallError: " + error);
        mPhoneStatus = PhoneStatus.offline;
        // Unlike a disconnect, an error keeps the screen open and shows the calling options again.
        mView.displayCallingOptions(mPhoneExtensions);
        mView.updateStatus(MobileValetApp.getVOIPHealth());
    }

    void onCallHeld(String status) {
        DebugLog.d(TAG, "onCallHeld: " + status);
        mView.updateOutgoingCall(status);
    }

    void onStatusChanged(String status) {
        DebugLog.d(TAG, "onStatusChanged: " + status);
        mView.updateOutgoingCall(status);
    }

    void onDestroy() {
        // Resetting the shared static state means the next phone screen starts idle rather than in
        // a stale call state.
        mPhoneStatus = PhoneStatus.offline;
        if (mAppContext == null) {
            mAppContext = (MobileValetApp) ((Context) mView).getApplicationContext();
        }
        mAppContext.onDestroyVOIP();
    }

    void onToggleMuteSelected() {
        DebugLog.d(TAG, "onToggleMuteSelected");
        isMute = !isMute; //toggle
        if (mAppContext == null) {
            mAppContext = (MobileValetApp) ((Context) mView).getApplicationContext();
        }
        mAppContext.setVOIPMuteMode(isMute);
        mView.setMuteButtonMode(isMute);
    }

    void onToggleSpeakerSelected() {
        DebugLog.d(TAG, "onToggleSpeakerSelected");
        isSpeakerOn = !isSpeakerOn; //toggle
        if (mAppContext == null) {
            mAppContext = (MobileValetApp) ((Context) mView).getApplicationContext();
        }
        mAppContext.setVOIPSpeakerMode(isSpeakerOn);
        mView.setSpeakerButtonMode(isSpeakerOn);
    }

    void onToggleKeypadSelected() {
        DebugLog.d(TAG, "onToggleKeypadSelected");
    }

    void onHangUpPressed() {
        // Hang-up and decline both reset to offline first, then tell the VOIP layer and close the
        // screen.
        mPhoneStatus = PhoneStatus.offline;
        if (mAppContext == null) {
            mAppContext = (MobileValetApp) ((Context) mView).getApplicationContext();
        }
        mAppContext.hangUpVOIP();
        mView.onBackPressed();
    }

    void onIncomingCallDeclinePressed() {
        mPhoneStatus = PhoneStatus.offline;
        if (mAppContext == null) {
            mAppContext = (MobileValetApp) ((Context) mView).getApplicationContext();
        }
        mAppContext.declineIncomingCall();
        mView.onBackPressed();
    }

    void onIncomingCallAcceptPressed() {
        if (mAppContext == null) {
            mAppContext = (MobileValetApp) ((Context) mView).getApplicationContext();
        }
        mAppContext.acceptIncomingCall();
        // in_call blocks back and new dials, and onViewResumed redraws it as an accepted call.
        mPhoneStatus = PhoneStatus.in_call;
        mView.displayIncomingCall();
    }

    /**
     * Forwards one keypad character to the VOIP layer without checking the call state.
     */
    void sendVOIPTone(char ch) {
        if (mAppContext == null) {
            mAppContext = (MobileValetApp) ((Context) mView).getApplicationContext();
        }
        mAppContext.sendVOIPTone(ch);
    }
}
