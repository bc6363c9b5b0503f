/*
 * Runs asset-bound API calls on the IntentService worker thread. onHandleIntent checks
 * connectivity and the property code, copies every intent extra into static fields, and makes sure
 * a content session token exists. runAPICall then dispatches on the "ACTION" extra to an api_calls
 * helper. Every case except getGuestContent calls the helper once; on SessionExpiredException it
 * reinitialises the session, re-reads the token from ContentManager and retries a single time,
 * reporting failures through GuestManager, CartManager or ServiceManager. The Retrofit interface
 * and the in-progress flag are static, so they are shared by every instance.
 */
package com.ixdarex.android.apps.mobilevalethelper.service;

import android.content.Intent;
import android.text.TextUtils;

import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.ServiceManager;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiClient;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.exception.SessionExpiredException;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.AssetAPICalls;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.CartAPICalls;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.ConversationsAPICalls;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.GuestProfileAPICalls;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.OrderHistoryAPICall;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.SectionEncryptedURL;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.ServiceRequestAPICalls;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.SessionInitialise;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;

import retrofit2.Retrofit;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class AssetApiIntentService extends BaseIntentService {

	/**
	 * Created on first use from ApiClient and kept for later intents. If ApiClient.getClient()
	 * returns null, it stays null and is passed to the helpers as null.
	 */
	private static ApiInterface apiService;
	/**
	 * Refreshed from ContentManager on every intent and reused by each session reinitialisation.
	 */
	private static String propertyCode;
	/**
	 * Used only by pairDeviceToRoom, together with room and pin. Each is null when its extra is
	 * absent.
	 */
	private static String deviceID;
	private static String room;
	private static String pin;
	/**
	 * Used only by markMessageAsRead.
	 */
	static String messageCode;
	/**
	 * Message text used by sendMessage and createConversation.
	 */
	static String messageContent;
	/**
	 * Used by createConversation, addItemsToBasket, placeGuestOrder and placeGuestServiceRequest.
	 */
	private static String outletCode;
	/**
	 * Free text passed only to placeGuestServiceRequest.
	 */
	static String comments;
	/**
	 * Target conversation for sendMessage.
	 */
	static String conversationCode;
	/**
	 * Used only by getSectionEncryptedURL.
	 */
	static String sectionCode;
	/**
	 * Defaults to 0 when the "GUEST_ID" extra is absent. getGuestContent only runs for a positive
	 * value.
	 */
	static int guestId;
	/**
	 * True from just before session setup until the end of onHandleIntent. While it is set, any
	 * further intent is dropped.
	 */
	private static boolean serviceInProgress;

	public AssetApiIntentService() {
		super("AssetApiIntentService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// The dropped intent gets no failure callback, so its caller hears nothing.
		if (serviceInProgress) {
			return;
		}

		// mContext starts null in BaseIntentService, so the application context is taken on first
		// use.
		if (mContext == null) {
			mContext = getApplicationContext();
		}

		// Being offline or receiving a null intent reports a connection failure before any field
		// is overwritten.
		if (mContext == null || intent == null || !isOnline()) {
			GuestManager.onConnectionFailed();
			return;
		}

		// Without a property code, the method returns after only printing a stack trace. No
		// GuestManager callback fires, and serviceInProgress is never set.
		propertyCode = ContentManager.getPropertyCode();
		if (propertyCode == null) {
			new Exception("Property code missing").printStackTrace();
			return;
		}

		// Every extra is overwritten on each intent. Absent ones become null, or 0 for GUEST_ID,
		// rather than keeping the previous intent's values.
		String action = intent.getStringExtra("ACTION");
		deviceID = intent.getStringExtra("DEVICE_ID");
		room = intent.getStringExtra("ROOM");
		pin = intent.getStringExtra("PIN");
		messageCode = intent.getStringExtra("MESSAGE_CODE");
		conversationCode = intent.getStringExtra("CONVERSATION_CODE");
		messageContent = intent.getStringExtra("MESSAGE_CONTENT");
		outletCode = intent.getStringExtra("OUTLET_CODE");
		sectionCode = intent.getStringExtra("SECTION_CODE");
		comments = intent.getStringExtra("GUEST_COMMENTS");
		guestId = intent.getIntExtra("GUEST_ID", 0);

		String sessionToken = ContentManager.getContentSessionToken();

		if (apiService == null) {
			Retrofit retrofit = ApiClient.getClient();
			if (retrofit != null) {
				apiService = retrofit.create(ApiInterface.class);
			}
		}

		// Set before session initialisation, so the session step and the API call together count
		// as in progress.
		serviceInProgress = true;

		// A missing token, or the explicit "initializeSessionByAssetKey" action, forces a new
		// session. That action then reaches runAPICall, matches no case, and does nothing more.
		if (sessionToken == null || "initializeSessionByAssetKey".equals(action)) {
			SessionInitialise.initializeSession(mContext, apiService, propertyCode, LanguagesManager.getSelectedLanguageCode());
		}
		// initializeSession reports success only as a boolean, so the new token is read back from
		// ContentManager.
		sessionToken = ContentManager.getContentSessionToken();

		// If the token is still null after initialisation, the call is skipped and a connection
		// failure is reported.
		if (sessionToken != null) {
			runAPICall(sessionToken, action);
		} else {
			GuestManager.onConnectionFailed();
		}

		serviceInProgress = false;
	}

	/**
	 * Dispatches one API call by exact, case-sensitive action name. An unknown action falls
	 * through the switch and does nothing.
	 */
	private void runAPICall(String sessionToken, String action) {

		DebugLog.d(TAG, "runAPICall " + action + ": " + sessionToken);

		// Checking for empty here also covers null, which would make the String switch below throw
		// a NullPointerException.
		if (TextUtils.isEmpty(action)) {
			return;
		}

		switch (action) {
			// Pairs the device to a room. On a second expiry after a successful reinitialisation,
			// only the stack trace is printed. If reinitialisation fails, onDevicePairingFailed is
			// reported.
			case "pairDeviceToRoom": {
				try {
					// This helper receives the service itself as its context, not mContext.
					AssetAPICalls.runPairAssetToRoom(this, apiService, sessionToken, propertyCode, room, deviceID, pin);
				} catch (SessionExpiredException ex) {
					ex.printStackTrace();
					if (SessionInitialise.initializeSession(mContext, apiService, propertyCode, LanguagesManager.getSelectedLanguageCode())) {
						sessionToken = ContentManager.getContentSessionToken();
						try {
							AssetAPICalls.runPairAssetToRoom(this, apiService, sessionToken, propertyCode, room, deviceID, pin);
						} catch (SessionExpiredException ex2) {
							ex2.printStackTrace();
						}
					} else {
						GuestManager.onDevicePairingFailed("Device pairing failed");
					}
				}
				break;
			}

			case "runGetGuestProfile": {
				try {
					// The token is read again from ContentManager instead of using the parameter.
					sessionToken = ContentManager.getContentSessionToken();
					GuestProfileAPICalls.runGetGuestProfile(mContext, apiService, sessionToken);
				} catch (SessionExpiredException ex) {
					ex.printStackTrace();
					// This case reports nothing to GuestManager when reinitialisation fails or the
					// retry expires again.
					if (SessionInitialise.initializeSession(mContext, apiService, propertyCode, LanguagesManager.getSelectedLanguageCode())) {
						sessionToken = ContentManager.getContentSessionToken();
						try {
							GuestProfileAPICalls.runGetGuestProfile(mContext, apiService, sessionToken);
						} catch (SessionExpiredException ex2) {
							ex2.printStackTrace();
						}
					}
				}

				break;
			}

			case "getConversations": {
				// Starts at 0, so the unconditional success callback below reports zero unread
				// messages on every failure path.
				int unreadCount = 0;
				try {
					unreadCount = ConversationsAPICalls.getConversations(mContext, apiService, sessionToken);
				} catch (SessionExpiredException ex) {
					ex.printStackTrace();
					if (SessionInitialise.initializeSession(mContext, apiService, propertyCode, LanguagesManager.getSelectedLanguageCode())) {
						sessionToken = ContentManager.getContentSessionToken();
						try {
							unreadCount = ConversationsAPICalls.getConversations(mContext, apiService, sessionToken);
						} catch (SessionExpiredException ex2) {
							ex2.printStackTrace();
							GuestManager.onConnectionFailed();
						}
					} else {
						GuestManager.onGuestConversationsFailed("initializeSessionTokenByAsset Error");
					}
				}
				// Runs after every path, including failures. For example, if the first call
				// expires and reinitialisation fails, onGuestConversationsFailed fires and is then
				// followed by onGuestConversationsSuccess(0).
				GuestManager.onGuestConversationsSuccess(unreadCount);

				break;
			}

			// Posts messageContent to conversationCode. A second expiry reports a connection
			// failure, and a failed reinitialisation reports onSendMessageFailed.
			case "sendMessage": {
				try {
					ConversationsAPICalls.sendMessage(mContext, apiService, sessionToken, conversationCode, messageContent);
				} catch (SessionExpiredException ex) {
					ex.printStackTrace();
					if (SessionInitialise.initializeSession(mContext, apiService, propertyCode, LanguagesManager.getSelectedLanguageCode())) {
						sessionToken = ContentManager.getContentSessionToken();
						try {
							ConversationsAPICalls.sendMessage(mContext, apiService, sessionToken, conversationCode, messageContent);
						} catch (SessionExpiredException ex2) {
							ex2.printStackTrace();
							GuestManager.onConnectionFailed();
						}
					} else {
						GuestManager.onSendMessageFailed("initializeSessionTokenByAsset Error");
					}
				}

				break;
			}

			// Starts a conversation addressed by outletCode, not conversationCode, using
			// messageContent as the first message.
			case "createConversation": {
				try {
					ConversationsAPICalls.createConversation(mContext, apiService, sessionToken, outletCode, messageContent);
				} catch (SessionExpiredException ex) {
					ex.printStackTrace();
					if (SessionInitialise.initializeSession(mContext, apiService, propertyCode, LanguagesManager.getSelectedLanguageCode())) {
						sessionToken = ContentManager.getContentSessionToken();
						try {
							ConversationsAPICalls.createConversation(mContext, apiService, sessionToken, outletCode, messageContent);
						} catch (SessionExpiredException ex2) {
							ex2.printStackTrace();
							GuestManager.onConnectionFailed();
						}
					} else {
						GuestManager.onCreateConversationFailed("initializeSessionTokenByAsset Error");
					}
				}
				break;
			}

			// Marks messageCode as read. No callback fires if reinitialisation fails.
			case "markMessageAsRead": {
				try {
					ConversationsAPICalls.markMessageAsRead(mContext, apiService, sessionToken, messageCode);
				} catch (SessionExpiredException ex) {
					ex.printStackTrace();
					if (SessionInitialise.initializeSession(mContext, apiService, propertyCode, LanguagesManager.getSelectedLanguageCode())) {
						sessionToken = ContentManager.getContentSessionToken();
						try {
							ConversationsAPICalls.markMessageAsRead(mContext, apiService, sessionToken, messageCode);
						} catch (SessionExpiredException ex2) {
							ex2.printStackTrace();
							GuestManager.onConnectionFailed();
						}
					}
				}
				break;
			}

			// A failed reinitialisation reports onPostBasketFailed for this outlet with a fixed
			// message.
			case "addItemsToBasket": {
				try {
					CartAPICalls.runAddItemsToBasket(mContext, apiService, sessionToken, outletCode);
				} catch (SessionExpiredException ex) {
					ex.printStackTrace();
					if (SessionInitialise.initializeSession(mContext, apiService, propertyCode, LanguagesManager.getSelectedLanguageCode())) {
						sessionToken = ContentManager.getContentSessionToken();
						try {
							CartAPICalls.runAddItemsToBasket(mContext, apiService, sessionToken, outletCode);
						} catch (SessionExpiredException ex2) {
							ex2.printStackTrace();
							GuestManager.onConnectionFailed();
						}
					} else {
						CartManager.onPostBasketFailed(mContext, outletCode, "Unknown error");
					}
				}

				break;
			}

			// The last argument is always false here. A failed reinitialisation reuses the basket
			// failure callback.
			case "placeGuestOrder": {
				try {
					CartAPICalls.placeGuestOrder(mContext, apiService, sessionToken, outletCode, false);
				} catch (SessionExpiredException ex) {
					ex.printStackTrace();
					if (SessionInitialise.initializeSession(mContext, apiService, propertyCode, LanguagesManager.getSelectedLanguageCode())) {
						sessionToken = ContentManager.getContentSessionToken();
						try {
							CartAPICalls.placeGuestOrder(mContext, apiService, sessionToken, outletCode, false);
						} catch (SessionExpiredException ex2) {
							ex2.printStackTrace();
							GuestManager.onConnectionFailed();
						}
					} else {
						CartManager.onPostBasketFailed(mContext, outletCode, "Unknown error");
					}
				}
				break;
			}

			// A failed reinitialisation reports a translated generic error rather than a fixed
			// English string.
			case "placeGuestServiceRequest": {
				try {
					ServiceRequestAPICalls.placeGuestServiceRequest(mContext, apiService, sessionToken, outletCode, comments);
				} catch (SessionExpiredException ex) {
					ex.printStackTrace();
					if (SessionInitialise.initializeSession(mContext, apiService, propertyCode, LanguagesManager.getSelectedLanguageCode())) {
						sessionToken = ContentManager.getContentSessionToken();
						try {
							ServiceRequestAPICalls.placeGuestServiceRequest(mContext, apiService, sessionToken, outletCode, comments);
						} catch (SessionExpiredException ex2) {
							ex2.printStackTrace();
							GuestManager.onConnectionFailed();
						}
					} else {
						ServiceManager.onPostServiceRequestFailed(mContext, TranslationUtils.getTranslatedString("valet_shared_label.error_occured"));
					}
				}
				break;
			}

			// Fetches order history. Failures go to onConnectionFailed or
			// onGuestOrderHistoryFailed, following the same retry pattern.
			case "getOrderHistory": {
				try {
					OrderHistoryAPICall.getOrderHistory(mContext, apiService, sessionToken);
				} catch (SessionExpiredException ex) {
					ex.printStackTrace();
					if (SessionInitialise.initializeSession(mContext, apiService, propertyCode, LanguagesManager.getSelectedLanguageCode())) {
						sessionToken = ContentManager.getContentSessionToken();
						try {
							OrderHistoryAPICall.getOrderHistory(mContext, apiService, sessionToken);
						} catch (SessionExpiredException ex2) {
							ex2.printStackTrace();
							GuestManager.onConnectionFailed();
						}
					} else {
						GuestManager.onGuestOrderHistoryFailed("initializeSessionTokenByAsset Error");
					}
				}

				break;
			}

			// Note the argument order: sectionCode comes before the session token here, unlike the
			// other helpers.
			case "getSectionEncryptedURL": {
				try {
					SectionEncryptedURL.getSectionEncryptedURL(mContext, apiService, sectionCode, sessionToken);
				} catch (SessionExpiredException ex) {
					ex.printStackTrace();
					if (SessionInitialise.initializeSession(mContext, apiService, propertyCode, LanguagesManager.getSelectedLanguageCode())) {
						sessionToken = ContentManager.getContentSessionToken();
						try {
							SectionEncryptedURL.getSectionEncryptedURL(mContext, apiService, sectionCode, sessionToken);
						} catch (SessionExpiredException ex2) {
							ex2.printStackTrace();
							GuestManager.onConnectionFailed();
						}
					} else {
						GuestManager.onSectionEncryptedURLFailed("initializeSessionTokenByAsset Error");
					}
				}
				break;
			}

			// No session retry in this case. Content is downloaded only for a positive guestId,
			// and onContentReady fires only when the download returns true; otherwise there is no
			// callback.
			case "getGuestContent": {
				if (guestId > 0) {
					if (ContentVisibilityByRoom.downloadContentByRoom(mContext, apiService, propertyCode, LanguagesManager.getSelectedLanguageCode(), ContentManager.getContentVersionNumber(), guestId)) {
						GuestManager.onContentReady();
					}
				}
				break;
			}
		}

		// The early return for an empty action skips this line, but onHandleIntent clears the flag
		// again once runAPICall returns.
		serviceInProgress = false;
	}
}
