package com.ixdarex.android.apps.testing;

import android.app.Application;

import com.ixdarex.android.apps.mobilevalethelper.api.Responses.GuestOrderContent;
import com.ixdarex.android.apps.mobilevalethelper.library.CartManagerListener.CartManagerListener;
import com.ixdarex.android.apps.mobilevalethelper.library.ContentManagerListener.ContentManagerListener;
import com.ixdarex.android.apps.mobilevalethelper.library.GuestAlarmListener;
import com.ixdarex.android.apps.mobilevalethelper.library.ServiceManagerListener;
import com.ixdarex.android.apps.mobilevalethelper.library.TranslationManagerListener.TranslationManagerListener;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.Language;
import com.ixdarex.android.apps.mobilevalethelper.object.ShoppingCartItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The application's part that tests need: the helper library reports every result by casting the
 * Application to its listener interfaces; this one records each callback as "name" or "name:value".
 */
public class RecordingApp extends Application implements ContentManagerListener, CartManagerListener,
        TranslationManagerListener, ServiceManagerListener, GuestAlarmListener {

    public final List<String> events = new ArrayList<>();

    private void on(String event, Object value) {
        events.add(value == null ? event : event + ":" + value);
    }

    @Override public void onContentReady() { on("contentReady", null); }
    @Override public void onContentVersionValid() { on("contentVersionValid", null); }
    @Override public void onHomePageContentReady() { on("homePageContentReady", null); }
    @Override public void onOutletContentReady() { on("outletContentReady", null); }
    @Override public void onWeatherForecastUpdates() { on("weatherForecastUpdates", null); }
    @Override public void onNoDeliveryLocationsAvailable() { on("noDeliveryLocationsAvailable", null); }
    @Override public void onDownloadProgressUpdate(String progressMessage) { }
    @Override public void onContentFailed(String errorMsg) { on("contentFailed", errorMsg); }
    @Override public void onConnectionFailed() { on("connectionFailed", null); }
    @Override public void onWelcomeMessageAlarmTriggered() { on("welcomeMessageAlarmTriggered", null); }
    @Override public void onNewMessageNotification() { on("newMessageNotification", null); }
    @Override public void notifyNewMessages(int countMessages) { on("newMessages", countMessages); }
    @Override public void onCheckInSuccess() { on("checkInSuccess", null); }
    @Override public void onCheckInFailed(String errorMsg) { on("checkInFailed", errorMsg); }
    @Override public void onSessionInitializationError(String errorMsg) { on("sessionInitializationError", errorMsg); }
    @Override public void onAppTokenMissing() { on("appTokenMissing", null); }
    @Override public void onDevicePairingSuccess(String propertyName) { on("devicePairingSuccess", propertyName); }
    @Override public void onDevicePairingFailed(String error) { on("devicePairingFailed", error); }
    @Override public void onDevicePairingRevoked(String error) { on("devicePairingRevoked", error); }
    @Override public void onCreateConversationSuccess() { on("createConversationSuccess", null); }
    @Override public void onCreateConversationFailed(String errorCode) { on("createConversationFailed", errorCode); }
    @Override public void onGuestConversationsSuccess() { on("guestConversationsSuccess", null); }
    @Override public void onGuestConversationsFailed(String errorCode) { on("guestConversationsFailed", errorCode); }
    @Override public void onSendMessageSuccess() { on("sendMessageSuccess", null); }
    @Override public void onSendMessageFailed(String errorCode) { on("sendMessageFailed", errorCode); }
    @Override public void onSectionEncryptedURLReceived(String encryptedUrl) { on("sectionEncryptedURLReceived", encryptedUrl); }
    @Override public void onSectionEncryptedURLFailed(String encryptedUrl) { on("sectionEncryptedURLFailed", encryptedUrl); }
    @Override public void onGuestOrderHistorySuccess() { on("guestOrderHistorySuccess", null); }
    @Override public void onGuestOrderHistoryFailed(String error) { on("guestOrderHistoryFailed", error); }
    @Override public void onGuestSignedInSuccess() { on("guestSignedInSuccess", null); }
    @Override public void onGuestSignedInFailed(String error) { on("guestSignedInFailed", error); }
    @Override public void onLanguageUpdated() { on("languageUpdated", null); }
    @Override public void onCheckoutSuccess() { on("checkoutSuccess", null); }
    @Override public void onCheckoutFailed(String error) { on("checkoutFailed", error); }
    @Override public void onGuestCheckedOut() { on("guestCheckedOut", null); }

    @Override public void onAddToBasketSucceed() { on("addToBasketSucceed", null); }
    @Override public void onAddToCartFailed(int errorCode, ArrayList<Integer> errorIndexes, int errorType, ShoppingCartItem shoppingCartItem) { on("addToCartFailed", errorCode); }
    @Override public void onItemAddToCartSucceeded(CategoryItem itemData, int quantity) { on("itemAddToCartSucceeded", itemData.code); }
    @Override public void onNonVerifiedOrderSucceed(GuestOrderContent content) { on("nonVerifiedOrderSucceed", content.id); }
    @Override public void onSubmitCartSucceed(GuestOrderContent content) { on("submitCartSucceed", content.id); }
    @Override public void onSubmitCartFailed(String errorMsg) { on("submitCartFailed", errorMsg); }

    @Override public void onUpdateLanguageSettingsSucceeded(Language languageSelected) { on("updateLanguageSettingsSucceeded", languageSelected.code); }
    @Override public void onUpdateLanguageSettingsFailed() { on("updateLanguageSettingsFailed", null); }

    @Override public void onPostServiceRequestSuccess(boolean checkout) { on("postServiceRequestSuccess", checkout); }
    @Override public void onPostServiceRequestFailed(int code, ArrayList<Integer> serviceIds, CategoryItem serviceItem) { on("postServiceRequestFailed", code); }
    @Override public void onPostServiceRequestFailed(String errorMsg) { on("postServiceRequestFailed", errorMsg); }
    @Override public void onNonVerifiedOrderSucceed() { on("nonVerifiedOrderSucceed", null); }

    @Override public void onGuestAlarmTriggered() { on("guestAlarmTriggered", null); }
    @Override public void onGuestClockUpdate() { on("guestClockUpdate", null); }
}
