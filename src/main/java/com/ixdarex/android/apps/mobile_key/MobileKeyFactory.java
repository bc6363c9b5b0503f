package com.ixdarex.android.apps.mobile_key;

import com.google.gson.JsonObject;

/**
 * Mobile Key interface for Mobile key library vendor classes
 */
public interface MobileKeyFactory {

    /**
     * Sets the listener for the callbacks
     * @param listener Receiver of the callbacks
     */
    void setListener(MobileKeyLibInterface listener);

    /**
     * Vendor specific initialization
     * @param params Parameters specific to any vendor
     */
    void initialize(JsonObject params);

    /**
     * Notifies Mobile key vendor of application destruction
     */
    void onDestroy();

    /**
     * Register user login details with vendor
     * @param appDeviceUniqueId Application unique device id
     * @param reservationNumber Reservation number
     * @param lastName Last Name
     * @param roomNumber Room Number
     */
    void register(String appDeviceUniqueId, String reservationNumber, String lastName, String roomNumber);

    /**
     *  UnRegister user login details with vendor
     */
    void unRegister();

    /**
     * Retrieve mobile keys for user
     */
    void requestKeys(Object credentials);

    /**
     * Refresh mobile keys for user
     */
    void refreshKeys();

    /**
     * Revoke mobile keys for user
     */
    void revokeKeys();

    /**
     * Access lock
     */
    void accessLock();

    /**
     * Cancel a current lock access attempt
     */
    void cancelLockAccess();

    /**
     * Whether this Mobile key library is ready for access
     */
    boolean isReady();
}
