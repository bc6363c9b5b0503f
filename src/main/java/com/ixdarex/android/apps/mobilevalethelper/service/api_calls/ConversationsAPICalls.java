/*
 * Talks to the guest messaging endpoints through Retrofit: fetching the guest's conversations,
 * starting a conversation, posting a message and marking a message read. Each method makes a
 * blocking execute() call, so it has to run off the main thread. Outcomes are reported mostly
 * through GuestManager callbacks; getConversations also returns an unread value.
 * ResponseHandler.checkResponse gates every success path and stores the session token from each
 * good reply. The write methods then call getConversations with that newer token so the saved
 * conversations stay current. A 401 surfaces as SessionExpiredException, which no method here
 * catches.
 */
package com.ixdarex.android.apps.mobilevalethelper.service.api_calls;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiClient;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.CreateConversationRequest;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.CreateMessageRequest;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.CreateMessageRequestMessage;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.MessageRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.BaseAPIResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ConversationsResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ConversationsResponseDetailsContent;
import com.ixdarex.android.apps.mobilevalethelper.exception.SessionExpiredException;
import com.ixdarex.android.apps.mobilevalethelper.object.Conversation;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderHistoryItem;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ConversationsAPICalls {

    private static final String TAG = "ConversationsAPICalls";

    /**
     * Fetches the guest's conversations, saves them and returns the static
     * ConversationsResponseDetailsContent.lastUnreadMessages value. Every other outcome returns 0:
     * after onConnectionFailed when no API interface can be built, or after
     * onGuestConversationsFailed otherwise.
     */
    public static int getConversations(Context context, ApiInterface apiInterface, String sessionToken) throws SessionExpiredException {
        // A caller may pass null and get an interface built from the shared client;
        // ApiClient.getClient() can itself give null, which the second check catches.
        if (apiInterface == null) {
            Retrofit client = ApiClient.getClient();
            if (client != null) {
                apiInterface = client.create(ApiInterface.class);
            }
        }
        if (apiInterface == null) {
            GuestManager.onConnectionFailed();
            return 0;
        }

        try {
            // execute() blocks until the server replies. An IOException from it, or from reading
            // the error body below, lands in the outer catch and ends in the generic failure.
            Response<ConversationsResponse> response = apiInterface.getConversations(GuestManager.getEnvPath(), sessionToken).execute();
            DebugLog.d(TAG, "getConversations (" + response.code() + ")");
            // True only for a body whose status is Success and which carries a session token; a
            // 401 throws out of this method instead of returning.
            if (ResponseHandler.checkResponse(context, response)) {
                ConversationsResponse details = response.body();
                // Each level of the wrapper is null-checked. The body holds a list of
                // per-operation results, and only the first one, under getConversations, is read.
                if (details != null && details.responses != null && details.responses.size() > 0 && details.responses.get(0) != null && details.responses.get(0).getConversations != null && details.responses.get(0).getConversations.succeeded) {
                    if (details.responses.get(0).getConversations.content != null) {
                        // Runs before saving, so a conversation about an unknown order first
                        // triggers a blocking order-history reload. It gets the token from this
                        // reply, because checkResponse has just replaced the stored one.
                        checkMessagesForOrdersContent(context, apiInterface, details.sessionToken, details.responses.get(0).getConversations.content.conversations);

                        // Evaluated on the fresh content before it is saved; a true result raises
                        // the new-message notification.
                        if (details.responses.get(0).getConversations.content.checkForNewUnreadMessages()) {
                            GuestManager.onNewMessageNotification();
                        }

                        ContentManager.saveGuestConversations(details.responses.get(0).getConversations.content);
                        // The returned value is a static field on the content class, read after
                        // checkForNewUnreadMessages has run on this content.
                        return ConversationsResponseDetailsContent.lastUnreadMessages;
                    }
                }
            } else {
                // A false check covers both HTTP errors and 2xx bodies without a Success status.
                // Only HTTP errors carry errorBody(); otherwise Gson gets a null string and
                // returns null, leaving error null.
                Gson gson = new Gson();
                ConversationsResponse error = null;
                try {
                    error = gson.fromJson(response.errorBody() != null ? response.errorBody().string() : null, ConversationsResponse.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (error != null && error.responses != null && error.responses.size() > 0 && error.responses.get(0) != null && error.responses.get(0).getConversations != null) {
                    if (!error.responses.get(0).getConversations.succeeded) {
                        if (error.responses.get(0).getConversations.areaError != null) {
                            String areaError = error.responses.get(0).getConversations.areaError;
                            DebugLog.e(TAG, "getConversations response.errorBody(): " + areaError);
                            // GuestNotFound is the only area error acted on: the guest is treated
                            // as checked out. The method still falls through to the generic
                            // failure and returns 0.
                            if (areaError.equals("GuestNotFound")) {
                                GuestManager.onGuestCheckedOut();
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached by every path that neither returned nor threw, including a succeeded reply
        // without content.
        GuestManager.onGuestConversationsFailed("GetGuestProfile Error");
        return 0;
    }

    // Reloads the order history when a conversation refers to an order that is not stored locally yet.
    private static void checkMessagesForOrdersContent(Context context, ApiInterface apiInterface, String sessionToken, ArrayList<Conversation> conversations) throws SessionExpiredException {
        // A null or empty list leaves the order history untouched.
        if (conversations != null && conversations.size() != 0) {
            ArrayList<OrderHistoryItem> orderHistory = ContentManager.getGuestOrderHistory();

            ArrayList<String> messagedOrderCodes = new ArrayList<>();
            for (Conversation conversation : conversations) {
                // Conversations without an order code are not tied to an order and are skipped.
                if (conversation != null && !TextUtils.isEmpty(conversation.orderCode)) {
                    messagedOrderCodes.add(conversation.orderCode);
                }
            }

            boolean missingCode = false;
            // A code counts as missing when no stored order has an equal code; a null or empty
            // history makes every code missing. Example: codes A and B against stored orders A and
            // C. A matches and B does not, so the loop stops at B and one reload runs.
            if (messagedOrderCodes.size() > 0) {
                for (String checkedCode : messagedOrderCodes) {
                    boolean contains = false;
                    if (orderHistory != null && orderHistory.size() > 0) {
                        for (OrderHistoryItem orderHistoryItem : orderHistory) {
                            if (checkedCode.equals(orderHistoryItem.code)) {
                                contains = true;
                                break;
                            }
                        }
                    }
                    if (!contains) {
                        missingCode = true;
                    }
                    // Stopping at the first miss is enough, because the reload fetches the whole
                    // history in one call.
                    if (missingCode) {
                        break;
                    }
                }
            }
            if (missingCode) {
                // Runs synchronously on the same thread and can throw SessionExpiredException up
                // through getConversations.
                OrderHistoryAPICall.getOrderHistory(context, apiInterface, sessionToken);
            }
        }
    }

    /**
     * Starts a conversation with an outlet by sending its first message. Success is reported only
     * after the conversation list has been refreshed.
     */
    public static void createConversation(Context context, ApiInterface apiInterface, String sessionToken, String outletCode, String message) throws SessionExpiredException {
        // Empty text is rejected before any network work, through the shared message-failure
        // callback.
        if (TextUtils.isEmpty(message)) {
            GuestManager.onMessageFailed("No message Content");
            return;
        }

        if (apiInterface == null) {
            Retrofit client = ApiClient.getClient();
            if (client != null) {
                apiInterface = client.create(ApiInterface.class);
            }
        }
        if (apiInterface == null) {
            GuestManager.onMessageFailed("No Internet connection");
            return;
        }

        try {
            DebugLog.d(TAG, "createConversation");
            CreateConversationRequest request = new CreateConversationRequest();
            request.message = message;
            request.sessionToken = sessionToken;
            request.outletCode = outletCode;

            Response<ConversationsResponse> response = apiInterface.createConversation(GuestManager.getEnvPath(), request).execute();
            DebugLog.d(TAG, "createConversation (" + response.code() + ")");
            if (ResponseHandler.checkResponse(context, response)) {
                ConversationsResponse details = response.body();
                if (details != null && details.responses != null && details.responses.size() > 0 && details.responses.get(0) != null) {
                    // Success needs the createConversation result to be succeeded and to contain a
                    // conversation; a succeeded reply without one falls to the generic failure.
                    if (details.responses.get(0).createConversation != null && details.responses.get(0).createConversation.succeeded) {
                        if (details.responses.get(0).createConversation.content != null && details.responses.get(0).createConversation.content.conversation != null) {
                            // Refreshes with the token from this reply. If that refresh throws
                            // SessionExpiredException, onCreateConversationSuccess is not reached
                            // even though the server created the conversation.
                            getConversations(context, apiInterface, details.sessionToken);
                            GuestManager.onCreateConversationSuccess();
                            return;
                        }
                    }
                }
            } else {
                // Any exception while reading or parsing the error body is swallowed, so the
                // method then ends in the generic createConversation Error callback.
                try {
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        ConversationsResponse error = new Gson().fromJson(errorBody.string(), ConversationsResponse.class);
                        if (error != null) {
                            // The failure text is the string form of the parsed per-operation
                            // result list.
                            GuestManager.onCreateConversationFailed(error.responses.toString());
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        GuestManager.onCreateConversationFailed("createConversation Error");
    }

    /**
     * Appends a message to an existing conversation; conversationCode goes into the request path.
     * Both the code and the text must be non-empty, or onMessageFailed fires before any request.
     */
    public static void sendMessage(Context context, ApiInterface apiInterface, String sessionToken, String conversationCode, String messageContent) throws SessionExpiredException {
        if (TextUtils.isEmpty(conversationCode)) {
            GuestManager.onMessageFailed("Code missing");
            return;
        }

        if (TextUtils.isEmpty(messageContent)) {
            GuestManager.onMessageFailed("No message Content");
            return;
        }
        if (apiInterface == null) {
            Retrofit client = ApiClient.getClient();
            if (client != null) {
                apiInterface = client.create(ApiInterface.class);
            }
        }
        if (apiInterface == null) {
            GuestManager.onMessageFailed("No Internet connection");
            return;
        }
        try {
            DebugLog.d(TAG, "sendMessage");
            CreateMessageRequest request = new CreateMessageRequest();
            request.sessionToken = sessionToken;
            // The text sits in a nested message object rather than directly on the request.
            request.message = new CreateMessageRequestMessage();
            request.message.content = messageContent;

            Response<ConversationsResponse> response = apiInterface.sendMessage(GuestManager.getEnvPath(), conversationCode, request).execute();
            DebugLog.d(TAG, "sendMessage (" + response.code() + ")");
            if (ResponseHandler.checkResponse(context, response)) {
                ConversationsResponse details = response.body();
                if (details != null && details.responses != null && details.responses.size() > 0 && details.responses.get(0) != null) {
                    // Success needs a succeeded addMessageToConversation result with content;
                    // anything less falls to the generic failure.
                    if (details.responses.get(0).addMessageToConversation != null && details.responses.get(0).addMessageToConversation.succeeded) {
                        if (details.responses.get(0).addMessageToConversation.content != null) {
                            // The same refresh-then-notify order as in createConversation: a
                            // session expiry during the refresh skips onSendMessageSuccess.
                            getConversations(context, apiInterface, details.sessionToken);
                            GuestManager.onSendMessageSuccess();
                            return;
                        }
                    }
                }
            } else {
                try {
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        ConversationsResponse error = new Gson().fromJson(errorBody.string(), ConversationsResponse.class);
                        if (error != null) {
                            // The failure text comes from the content of the parsed
                            // addMessageToConversation result. If any link in that chain is null,
                            // the exception is caught and the generic sendMessage Error is
                            // reported instead.
                            GuestManager.onSendMessageFailed(error.responses.get(0).addMessageToConversation.content.toString());
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        GuestManager.onSendMessageFailed("sendMessage Error");
    }

    /**
     * Marks one message as read and, when the server accepts it, refreshes conversations with the
     * new token so unread state is reloaded. No callback of its own fires; a rejected reply or an
     * IOException ends without notice.
     */
    public static void markMessageAsRead(Context context, ApiInterface apiInterface, String sessionToken, String messageCode) throws SessionExpiredException {
        if (TextUtils.isEmpty(messageCode)) {
            GuestManager.onMessageFailed("Code missing");
            return;
        }

        if (apiInterface == null) {
            Retrofit client = ApiClient.getClient();
            if (client != null) {
                apiInterface = client.create(ApiInterface.class);
            }
        }
        if (apiInterface == null) {
            GuestManager.onMessageFailed("No Internet connection");
            return;
        }

        try {
            // The request body is built from the session token alone; the message code travels in
            // the path.
            MessageRequestDetails request = new MessageRequestDetails(sessionToken);

            Response<BaseAPIResponse> response = apiInterface.markMessageAsRead(GuestManager.getEnvPath(), messageCode, request).execute();
            DebugLog.d(TAG, "markMessageAsRead (" + response.code() + ")");
            if (ResponseHandler.checkResponse(context, response)) {
                BaseAPIResponse details = response.body();
                if (details != null) {
                    // Any outcome of the refresh is reported by getConversations' own callbacks.
                    ConversationsAPICalls.getConversations(context, apiInterface, details.sessionToken);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
