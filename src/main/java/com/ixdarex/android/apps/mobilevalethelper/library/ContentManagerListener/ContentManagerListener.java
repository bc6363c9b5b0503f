/*
 * Callback contract through which results are delivered to an implementer for content loading,
 * device pairing, guest conversations, encrypted section URLs, order history, guest sign-in,
 * check-in, checkout and language changes. Most operations come as a success and failure pair, and
 * the failure passes a string message or error code. Other methods are one-way notices with no
 * failure partner, such as weather forecast updates, welcome message alarms, new message notices
 * and guest checkout. An implementer must supply every method, even for events it ignores.
 */
package com.ixdarex.android.apps.mobilevalethelper.library.ContentManagerListener;

public interface ContentManagerListener {
    public void onContentReady();
    public void onContentVersionValid();
    public void onHomePageContentReady();
    public void onOutletContentReady();

    public void onWeatherForecastUpdates();
    public void onNoDeliveryLocationsAvailable();
    /**
     * Progress arrives as a text message rather than as a number.
     */
    public void onDownloadProgressUpdate(String progressMessage);
    public void onContentFailed(String errorMsg);
    public void onConnectionFailed();
    public void onWelcomeMessageAlarmTriggered();
    public void onNewMessageNotification();

    /**
     * Carries a message count, unlike onNewMessageNotification, which carries no data.
     */
    public void notifyNewMessages(int countMessages);

    public void onCheckInSuccess();
    public void onCheckInFailed(String errorMsg);
    public void onSessionInitializationError(String errorMsg);

    //ASSET REGISTRATION
    public void onAppTokenMissing();
    /**
     * roomNumber is the room the device is now paired with.
     */
    public void onDevicePairingSuccess(String roomNumber);
    public void onDevicePairingFailed(String error);
    public void onDevicePairingRevoked(String error);

    //GUEST CONVERSATIONS
    public void onCreateConversationSuccess();
    public void onCreateConversationFailed(String errorCode);

    public void onGuestConversationsSuccess();
    public void onGuestConversationsFailed(String errorCode);

    public void onSendMessageSuccess();
    public void onSendMessageFailed(String errorCode);

    //ENCRYPTED URLs
    public void onSectionEncryptedURLReceived(String encryptedUrl);
    public void onSectionEncryptedURLFailed(String errorMessage);

    //**** GUEST UPDATES ****//
    //GUEST ORDER HISTORY
    public void onGuestOrderHistorySuccess();
    public void onGuestOrderHistoryFailed(String error);

    //GUEST SIGNIN
    public void onGuestSignedInSuccess();
    public void onGuestSignedInFailed(String error);

    //LANGUAGE
    public void onLanguageUpdated();

    //CHECKOUT
    public void onCheckoutSuccess();
    public void onCheckoutFailed(String error);

    //GUEST IS CHECKED OUT
    public void onGuestCheckedOut();
}
