package com.ixdarex.android.apps.voip;

/**
 * What VOIPManager reports back to the app: the progress of the phone engine's start-up, of the
 * registration of the room's extension, and of calls. Error and status values are the engine's
 * own text.
 */
public interface VOIPInterface {
    void onVOIPDeviceInitializationStarted();
    void onVOIPDeviceInitializationCompleted();
    void onVOIPDeviceInitializationFailed(String errorMessage);

    void onVOIPRegistrationStarted();
    void onVOIPRegistrationCompleted();
    void onVOIPRegistrationFailed(String errorMessage);
    /**
     * Unregistration has no Started callback, unlike initialization and registration.
     */
    void onVOIPUnRegistrationCompleted();
    void onVOIPUnRegistrationFailed(String errorMessage);

    /**
     * The call callbacks carry no call identifier, so one call can be told from another only by
     * the order of the callbacks.
     */
    void onVOIPCallConnected();
    void onVOIPCallDisconnected();
    void onVOIPCallError(String errorMessage);
    void onVOIPCallHeld(String value);
    void onVOIPStatusChanged(String value);
}
