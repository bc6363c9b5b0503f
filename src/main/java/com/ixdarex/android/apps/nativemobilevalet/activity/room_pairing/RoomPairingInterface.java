package com.ixdarex.android.apps.nativemobilevalet.activity.room_pairing;

/**
 * What the pairing presenter may ask of its screen.
 */
public interface RoomPairingInterface {

    abstract void startNextActivity(Class<?> next);
    abstract void enableBtnPair(boolean v);
    abstract void showProgressBar();
    abstract void hideProgressBar();
    /**
     * The argument is an error message; the screen may ignore it and show a fixed message.
     */
    abstract void showError(String errorMessage);
}
