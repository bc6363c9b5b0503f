/*
 * Declares the Retrofit endpoints served through the client built in ApiClient. Each method
 * returns an unstarted Call, which the caller must execute or enqueue. The Gson converter there
 * turns @Body objects into JSON and parses responses into the named types. Every path is relative
 * and begins with the {env_name} segment followed by api/v40, so envName picks the environment and
 * the base URL must end with a slash. GET calls pass the session token as a query value under a
 * per-endpoint key. Some POST calls also send one alongside their body.
 */
package com.ixdarex.android.apps.mobilevalethelper.api;

import com.ixdarex.android.apps.mobilevalethelper.api.Requests.AssetRegistrationRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.BasketRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.CheckInGuestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.CheckoutGuestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.CreateConversationRequest;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.CreateMessageRequest;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.LanguageSettingsRequest;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.LoginByRoomRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.MessageRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.OrderRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.ServiceRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.SessionInitialiseRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.BaseAPIResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.CheckInResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.CheckoutResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ContentVersionResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ConversationsResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.EncryptedURLResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ForecastResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.GuestProfileResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.HomePageResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.LanguageSettingsResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.LoginByRoomResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.OrderHistoryResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.OutletAddItemsToBasketResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.OutletDeliveryLocationsResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.OutletGuestOrderResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.OutletGuestServiceRequestResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.OutletSettingsResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.OutletsResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.RegisterAssetResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.SectionsResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.SessionInitialiseResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.SettingsResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.StaticContentResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {
    /**
     * A null path argument or null body makes Retrofit throw when the call is created. A slash
     * inside envName is encoded as %2F rather than opening a new segment.
     */
    @Headers({"Content-Type: application/json"})
    @POST("{env_name}/api/v40/System/Session/Initialise")
    Call<SessionInitialiseResponse> initializeSession(@Path("env_name") String envName, @Body SessionInitialiseRequestDetails requestModel);

    /**
     * propertyCode is a second path segment, so it must be non-null and is encoded the same way as
     * envName.
     */
    @Headers({"Content-Type: application/json"})
    @POST("{env_name}/api/v40/System/Properties/{propertyCode}/Assets")
    Call<RegisterAssetResponse> registerAsset(@Path("env_name") String envName, @Path("propertyCode") String propertyCode, @Body AssetRegistrationRequestDetails requestModel);

    /**
     * Same body and response type as initializeSession; only the path differs, so callers pick the
     * variant by method, not by payload.
     */
    @Headers({"Content-Type: application/json"})
    @POST("{env_name}/api/v40/System/Session/InitialiseByAsset")
    Call<SessionInitialiseResponse> initialiseByAsset(@Path("env_name") String envName, @Body SessionInitialiseRequestDetails requestModel);

    /**
     * Returns LoginByRoomResponse rather than the session type used by the two initialise calls.
     */
    @Headers({"Content-Type: application/json"})
    @POST("{env_name}/api/v40/System/Session/LoginByRoom")
    Call<LoginByRoomResponse> doLoginByRoom(@Path("env_name") String envName, @Body LoginByRoomRequestDetails requestModel);

    /**
     * Takes no session token argument; only envName and the body are sent, plus whatever
     * ApiOkHttpInterceptor adds.
     */
    @Headers({"Content-Type: application/json"})
    @POST("{env_name}/api/v40/System/Session/Language")
    Call<LanguageSettingsResponse> doUpdateLanguageSettings(@Path("env_name") String envName, @Body LanguageSettingsRequest requestModel);

    /**
     * The Content-Type header has no body to describe on a GET. The key
     * getContentVersion.sessionToken is sent verbatim, and a null token is simply omitted from the
     * query rather than raising an error.
     */
    @Headers({"Content-Type: application/json"})
    @GET("{env_name}/api/v40/System/Session/ContentVersion")
    Call<ContentVersionResponse> getContentVersion(@Path("env_name") String envName, @Query("getContentVersion.sessionToken") String sessionToken);


    /**
     * Both the outlet code and the token travel as query values, each under its own
     * getOutletSettings prefix.
     */
    @Headers({"Content-Type: application/json"})
    @GET("{env_name}/api/v40/System/Settings/Outlet")
    Call<OutletSettingsResponse> getOutletSettings(@Path("env_name") String envName, @Query("getOutletSettings.code") String outletCode, @Query("getOutletSettings.sessionToken") String sessionToken);


    /**
     * Uses the request.sessionToken key, the same one shared by the outlet basket, order, service
     * request and profile calls.
     */
    @Headers({"Content-Type: application/json"})
    @GET("{env_name}/api/v40/Interactive/Outlet")
    Call<OutletsResponse> getOutlets(@Path("env_name") String envName, @Query("request.sessionToken") String sessionToken);

    @Headers({"Content-Type: application/json"})
    @GET("{env_name}/api/v40/CMS/Content/Outlet/{OutletCode}/SectionsCategoriesItems")
    Call<SectionsResponse> getOutletContent(@Path("env_name") String envName, @Path("OutletCode") String outletCode, @Query("getOutletSectionsCategoriesItems.outletCode") String outletCodeQuery, @Query("getOutletSectionsCategoriesItems.sessionToken") String sessionToken);

    /**
     * The query key request.OutletCode differs in case and prefix from the bare outletCode key
     * used by the basket, order and service request calls.
     */
    @Headers({"Content-Type: application/json"})
    @GET("{env_name}/api/v40/Interactive/Outlet/{OutletCode}/DeliveryLocation")
    Call<OutletDeliveryLocationsResponse> getOutletDeliveryLocations(@Path("env_name") String envName, @Path("OutletCode") String outletCode, @Query("request.OutletCode") String outletCodeQuery, @Query("request.sessionToken") String sessionToken);

    /**
     * Combines a path code, two query values and a JSON body; the outletCode query key carries no
     * prefix.
     */
    @Headers({"Content-Type: application/json"})
    @POST("{env_name}/api/v40/Interactive/Outlet/{outletCode}/AddItemsToBasket")
    Call<OutletAddItemsToBasketResponse> postOutletAddItemsToBasket(@Path("env_name") String envName, @Path("outletCode") String outletCode, @Query("outletCode") String outletCodeQuery, @Query("request.sessionToken") String sessionToken, @Body BasketRequestDetails requestModel);

    /**
     * Verified and non-verified order placement share OrderRequestDetails and
     * OutletGuestOrderResponse and differ only in the last path segment.
     */
    @Headers({"Content-Type: application/json"})
    @POST("{env_name}/api/v40/Interactive/Outlet/{outletCode}/PlaceVerifiedGuestOrder")
    Call<OutletGuestOrderResponse> postPlaceVerifiedGuestOrder(@Path("env_name") String envName, @Path("outletCode") String outletCode, @Query("outletCode") String outletCodeQuery, @Query("request.sessionToken") String sessionToken, @Body OrderRequestDetails requestModel);

    @Headers({"Content-Type: application/json"})
    @POST("{env_name}/api/v40/Interactive/Outlet/{outletCode}/PlaceNonVerifiedGuestOrder")
    Call<OutletGuestOrderResponse> postPlaceNonVerifiedGuestOrder(@Path("env_name") String envName, @Path("outletCode") String outletCode, @Query("outletCode") String outletCodeQuery, @Query("request.sessionToken") String sessionToken, @Body OrderRequestDetails requestModel);

    /**
     * Service requests mirror the order pair: one body and response type for both, with the
     * variant chosen by path only.
     */
    @Headers({"Content-Type: application/json"})
    @POST("{env_name}/api/v40/Interactive/Outlet/{outletCode}/PlaceVerifiedGuestServiceRequest")
    Call<OutletGuestServiceRequestResponse> postPlaceVerifiedGuestServiceRequest(@Path("env_name") String envName, @Path("outletCode") String outletCode, @Query("outletCode") String outletCodeQuery, @Query("request.sessionToken") String sessionToken, @Body ServiceRequestDetails requestModel);

    @Headers({"Content-Type: application/json"})
    @POST("{env_name}/api/v40/Interactive/Outlet/{outletCode}/PlaceNonVerifiedGuestServiceRequest")
    Call<OutletGuestServiceRequestResponse> postPlaceNonVerifiedGuestServiceRequest(@Path("env_name") String envName, @Path("outletCode") String outletCode, @Query("outletCode") String outletCodeQuery, @Query("request.sessionToken") String sessionToken, @Body ServiceRequestDetails requestModel);

    /**
     * Fetches all settings without an outlet code, unlike getOutletSettings.
     */
    @Headers({"Content-Type: application/json"})
    @GET("{env_name}/api/v40/System/Settings")
    Call<SettingsResponse> getSettings(@Path("env_name") String envName, @Query("getAllSettings.sessionToken") String sessionToken);

    /**
     * Retrofit sends the query key exactly as written, so it must match the server's expected key
     * letter for letter.
     */
    @Headers({"Content-Type: application/json"})
    @GET("{env_name}/api/v40/Information/Weather/Forecast")
    Call<ForecastResponse> getForecast(@Path("env_name") String envName, @Query("getForcast.sessionToken") String sessionToken);

    /**
     * Guest-independent form of the homepage, with the same HomePageResponse type as
     * getHomepageByGuest.
     */
    @Headers({"Content-Type: application/json"})
    @GET("{env_name}/api/v40/CMS/Content/Homepage")
    Call<HomePageResponse> getHomepage(@Path("env_name") String envName, @Query("getHomepage.sessionToken") String sessionToken);

    /**
     * guestId is sent both as the {GuestId} segment and under the getHomepageByGuest.guestId key;
     * the two arguments are filled separately.
     */
    @Headers({"Content-Type: application/json"})
    @GET("{env_name}/api/v40/CMS/Content/Guest/{GuestId}/Homepage")
    Call<HomePageResponse> getHomepageByGuest(@Path("env_name") String envName, @Path("GuestId") String guestId, @Query("getHomepageByGuest.sessionToken") String sessionToken, @Query("getHomepageByGuest.guestId") String guestIdQuery);

    /**
     * Returns the same SectionsResponse type as getOutletContent and getSectionsCategoriesItems,
     * and sends guestId twice in the same way as getHomepageByGuest.
     */
    @Headers({"Content-Type: application/json"})
    @GET("{env_name}/api/v40/CMS/Content/Guest/{GuestId}/SectionsCategoriesItems")
    Call<SectionsResponse> getSectionsCategoriesItemsByGuest(@Path("env_name") String envName, @Path("GuestId") String guestId, @Query("getSectionsCategoriesItemsByGuest.sessionToken") String sessionToken, @Query("getSectionsCategoriesItemsByGuest.guestId") String guestIdQuery);

    @Headers({"Content-Type: application/json"})
    @GET("{env_name}/api/v40/CMS/Content/SectionsCategoriesItems")
    Call<SectionsResponse> getSectionsCategoriesItems(@Path("env_name") String envName, @Query("getSectionsCategoriesItems.sessionToken") String sessionToken);

    /**
     * The requestModel.sessionToken key prefix is used by no other endpoint here.
     */
    @Headers({"Content-Type: application/json"})
    @GET("{env_name}/api/v40/Interactive/Order")
    Call<OrderHistoryResponse> getOrderHistory(@Path("env_name") String envName, @Query("requestModel.sessionToken") String sessionToken);

    @Headers({"Content-Type: application/json"})
    @GET("{env_name}/api/v40/Interactive/Guest/Profile")
    Call<GuestProfileResponse> getGuestProfile(@Path("env_name") String envName, @Query("request.sessionToken") String sessionToken);

    /**
     * Check-in and check-out take no session token argument; only envName and the body are sent.
     */
    @Headers({"Content-Type: application/json"})
    @POST("{env_name}/api/v40/Interactive/Guest/CheckIn")
    Call<CheckInResponse> checkInGuest(@Path("env_name") String envName, @Body CheckInGuestDetails requestModel);

    @Headers({"Content-Type: application/json"})
    @POST("{env_name}/api/v40/Interactive/Guest/CheckOut")
    Call<CheckoutResponse> checkoutGuest(@Path("env_name") String envName, @Body CheckoutGuestDetails requestModel);

    @Headers({"Content-Type: application/json"})
    @GET("{env_name}/api/v40/System/StaticContent/Messages")
    Call<StaticContentResponse> getStaticContentMessages(@Path("env_name") String envName, @Query("getStaticContent.sessionToken") String sessionToken);

    /**
     * getConversations, sendMessage and createConversation all return ConversationsResponse.
     */
    @Headers({"Content-Type: application/json"})
    @GET("{env_name}/api/v40/Interactive/Messages/Conversations")
    Call<ConversationsResponse> getConversations(@Path("env_name") String envName, @Query("getRequest.sessionToken") String sessionToken);

    /**
     * A PATCH on the conversation picked by the {code} segment, which is filled from the parameter
     * named Code.
     */
    @Headers({"Content-Type: application/json"})
    @PATCH("{env_name}/api/v40/Interactive/Messages/Conversations/{code}/Message")
    Call<ConversationsResponse> sendMessage(@Path("env_name") String envName, @Path("code") String Code, @Body CreateMessageRequest requestModel);

    /**
     * A POST to the same path that getConversations reads with GET.
     */
    @Headers({"Content-Type: application/json"})
    @POST("{env_name}/api/v40/Interactive/Messages/Conversations")
    Call<ConversationsResponse> createConversation(@Path("env_name") String envName, @Body CreateConversationRequest requestModel);

    /**
     * A PATCH on a single message selected by messageCode. It returns only BaseAPIResponse rather
     * than conversation data.
     */
    @Headers({"Content-Type: application/json"})
    @PATCH("{env_name}/api/v40/Interactive/Messages/{messageCode}")
    Call<BaseAPIResponse> markMessageAsRead(@Path("env_name") String envName, @Path("messageCode") String Code, @Body MessageRequestDetails requestModel);

    /**
     * sectionCode is encoded into the path like the other codes, and the token uses the
     * getEncryptedUrl prefix.
     */
    @Headers({"Content-Type: application/json"})
    @GET("{env_name}/api/v40/CMS/Content/Sections/{sectionCode}/EncryptedURL")
    Call<EncryptedURLResponse> getSectionEncryptedURL(@Path("env_name") String envName, @Path("sectionCode") String sectionCode, @Query("getEncryptedUrl.sessionToken") String sessionToken);

}
