/*
 * The view side of the phone screen, implemented by PhoneActivity. Its methods show the calling
 * options directory, dialer, outgoing and incoming call screens, push health status and mute and
 * speaker states, and mirror or clear the typed number. Back handling is split in two:
 * onBackPressed is the entry point, and manageOnBackPressed pops a screen or hangs up and
 * finishes.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

import java.util.ArrayList;

public interface PhoneInterface {
    void displayCallingOptions(ArrayList<PhoneExtension> directory);

    void updateStatus(PBXHealthStatus status);

    void displayCallDialer();

    void displayDialer(String titleText, String statusText, PhoneExtension mExtension);

    void displayNumberToCall(String numberToCall);

    void clearNumberToCall();

    void hideDialerDeleteDigit();

    void showDialerDeleteDigit();

    void setDialerEnabled(boolean enabled);

    void displayOutgoingCall(PhoneExtension mExtension);

    void showOutgoingCall(String numberToShow);

    void showIncomingCall(String numberToShow, boolean outgoing);

    void updateOutgoingCall(String callNumber);

    void displayIncomingCall();

    void onBackPressed();

    void manageOnBackPressed();

    void setMuteButtonMode(boolean micMuted);

    void setSpeakerButtonMode(boolean speakerOn);
}
