/*
 * Stand-in for the VOIP engine: the SIP client that registers the room's extension with the
 * hotel's phone system (PBX) and carries calls. No phone system can be had here, so this class
 * keeps the calls the app makes and answers them as a phone system that can't be reached would:
 * start-up, registration and dialling report failure through VOIPInterface, and nothing else
 * happens. The app only uses it in VOIP builds (BuildConfig.IS_VOIP).
 */
package com.ixdarex.android.apps.voip;

import com.google.gson.JsonObject;

public class VOIPManager {
    private static final String NO_PHONE_SYSTEM = "No phone system available";

    private final VOIPInterface mListener;

    public VOIPManager(VOIPInterface listener) {
        mListener = listener;
    }

    /**
     * Takes the "config" settings that would name the phone system.
     */
    public void initialize(JsonObject configurationSettings) {
        mListener.onVOIPDeviceInitializationStarted();
        mListener.onVOIPDeviceInitializationFailed(NO_PHONE_SYSTEM);
    }

    public void register(String extension, String password) {
        mListener.onVOIPRegistrationStarted();
        mListener.onVOIPRegistrationFailed(NO_PHONE_SYSTEM);
    }

    public void unregister() {
    }

    public void dialVOIP(String destination) {
        mListener.onVOIPCallError(NO_PHONE_SYSTEM);
    }

    public void setMuteMode(boolean isMuted) {
    }

    public void setSpeakerMode(boolean isSpeakerEnabled) {
    }

    public void sendVOIPTone(char tone) {
    }

    public void hangUpVOIP() {
    }

    public void declineIncomingCall() {
    }

    public void acceptIncomingCall() {
    }

    public void onDestroyVOIP() {
    }

    public void onTerminate() {
    }
}
