/*
 * Calls the presenter makes on its screen: show room titles, open the next screen, or handle lost
 * pairing.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.awaiting_checkin;

public interface AwaitingCheckInInterface {

    void startNextActivity(Class<?> nextActivity);
    void displayTitles(String roomNumber);
    void onPairingRevoked(String message);

}
