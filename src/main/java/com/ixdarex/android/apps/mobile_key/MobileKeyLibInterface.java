package com.ixdarex.android.apps.mobile_key;

import android.content.Context;

import java.util.ArrayList;

/**
 * Mobile key library callback interface<br/>
 * Generic implementation for all Mobile key library vendors
 */
public interface MobileKeyLibInterface {

    /**
     * Callback for setting up device for mobile key exchange
     * @param details Vendor specific details
     */
    void onDeviceInitializationCompleted(Object details);
    /**
     * Each operation reports through a Started, then a Completed or a Failed callback; error codes
     * are strings defined by each vendor.
     */
    void onDeviceInitializationStarted();
    void onDeviceInitializationFailed(String errorCode);

    /**
     * Callback for registering device with vendor
     * @param details Vendor specific details
     */
    void onRegistrationCompleted(Object details);
    /**
     * Registration callbacks follow the same Started, then Completed or Failed order.
     */
    void onRegistrationStarted();
    void onRegistrationFailed(String errorCode);

    /**
     * Callback for un registering device with vendor
     * @param details Vendor specific details
     */
    void onUnRegistrationCompleted(Object details);
    void onUnRegistrationStarted();
    void onUnRegistrationFailed(String errorCode);

    /**
     * Request for retrieving keys
     */
    void onKeyRequestCompleted(ArrayList<MobileWalletKey> keys);
    /**
     * The key list is typed across vendors, unlike the Object details passed by the other
     * Completed callbacks.
     */
    void onKeyRequestStarted();
    void onKeyRequestFailed(String errorCode);

    /**
     * Callback for Fetching mobile keys for device
     */
    void onKeysRefreshCompleted(ArrayList<MobileWalletKey> keys);
    void onKeysRefreshStarted();
    void onKeysRefreshFailed(String errorCode);

    /**
     * Callback for accessing lock
     */
    void onLockAccessGranted();
    /**
     * Granted, Started and Failed cover a single lock access attempt, which cancelLockAccess can
     * end early.
     */
    void onLockAccessStarted();
    void onLockAccessFailed(String errorCode);
    /**
     * Callback for bluetooth events
     */
    void onBluetoothEnabled();
    /**
     * NotSupported and Failed are separate, so the host can tell missing hardware from a failure
     * at runtime.
     */
    void onBluetoothNotSupported();
    void onBluetoothFailed();

    /**
     * Request host context/activity associated
     */
    Context getContext();
    /**
     * Use the application context for anything that outlives the hosting activity, to avoid
     * holding on to it.
     */
    Context getApplicationContext();
}
