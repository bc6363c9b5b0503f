/*
 * Sends a venue's shopping cart to the ordering service in two blocking Retrofit steps.
 * runAddItemsToBasket turns the cart held by CartManager into a basket request. placeGuestOrder
 * then turns the resulting basket into an order for a verified or non-verified guest. Both read
 * per-venue state from CartManager, such as delivery option, time, location, comments, guest count
 * and payment type, and report only through CartManager and GuestManager callbacks, never by
 * return value. The basket content stored on a successful add is where placeGuestOrder reads its
 * basket code, so the add must succeed for a venue before its order is placed.
 */
package com.ixdarex.android.apps.mobilevalethelper.service.api_calls;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.ShoppingCart;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiClient;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.BasketRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.BasketRequestItem;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.BasketRequestItemOption;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.OrderRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.BasketContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.OutletAddItemsToBasketResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.OutletGuestOrderResponse;
import com.ixdarex.android.apps.mobilevalethelper.exception.SessionExpiredException;
import com.ixdarex.android.apps.mobilevalethelper.object.Modifier;
import com.ixdarex.android.apps.mobilevalethelper.object.ModifierOption;
import com.ixdarex.android.apps.mobilevalethelper.object.NonVerifiedGuestField;
import com.ixdarex.android.apps.mobilevalethelper.object.ShoppingCartItem;
import com.ixdarex.android.apps.mobilevalethelper.object.SubModifier;
import com.ixdarex.android.apps.mobilevalethelper.object.UnavailableItem;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.DeliveryOption;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Holds only static calls; the single field is the log tag, so there is no shared mutable state
 * between calls.
 */
public class CartAPICalls {
    private static final String TAG = "CartAPICalls";

    /**
     * Builds a BasketRequestDetails from the venue's cart and posts it, then reports through
     * callbacks: onConnectionFailed when no client can be made, onAddToBasketSucceed after storing
     * the returned basket content, or onPostBasketFailed with the service's area error, a
     * missing-location message or "Unknown error". SessionExpiredException is rethrown instead of
     * reported. call.execute() blocks until the reply arrives, so on Android this must run off the
     * main thread.
     */
    public static void runAddItemsToBasket(Context context, ApiInterface apiInterface, String accessToken, String venueCode) throws SessionExpiredException{
        // A null interface is replaced by one from the shared Retrofit client; if that client is
        // also unavailable, the method gives up before touching the cart.
        if (apiInterface == null){
            Retrofit retrofit = ApiClient.getClient();
            if (retrofit != null){
                apiInterface = retrofit.create(ApiInterface.class);
            }
        }

        if (apiInterface == null){
            GuestManager.onConnectionFailed();
            return;
        }


        // May be null. Then the deliver-to option always fails its location check, and for the
        // other options data.items is never built, yet the request is still posted.
        ShoppingCart actualCart = CartManager.getCart(venueCode);

        BasketRequestDetails data = new BasketRequestDetails();
        data.sessionToken = accessToken;

        // The default label sits between the two cases but only catches values matching neither;
        // each branch ends in break, so nothing falls through. Any option other than pick-up or
        // deliver-to is sent as "Room".
        switch (CartManager.getDeliveryLocationOption(venueCode)) {
            case DeliveryOption.DELIVERY_OPTION_PICK_UP: // collection
                data.deliveryType = "Collection";
                break;
            default: // delivery to room
                data.deliveryType = "Room";
                break;
            case DeliveryOption.DELIVERY_OPTION_DELIVER_TO: // delivery location
                data.deliveryType = "DeliveryLocation";

                // Deliver-to needs both a cart and a chosen location for this venue; otherwise the
                // failure callback fires and nothing is posted.
                if (actualCart != null && CartManager.mDeliveryLocationMap.get(venueCode) != null){
                    data.deliveryLocationCode = CartManager.mDeliveryLocationMap.get(venueCode).code;
                }
                else{
                    CartManager.onPostBasketFailed(context, venueCode, "Select delivery location");
                    return;
                }
                break;
        }

        // The pattern writes a literal 'Z' after local time formatted with ASCII digits. That
        // is why isDeliveryDateTimeUtc is sent as false below: the 'Z' does not mean the time is
        // UTC.
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        // Any time option other than later counts as now and is stamped with the current time. For
        // later, deliveryDateTime is set only when a time is stored; with none it is not set here
        // at all.
        switch (CartManager.getDeliveryTimeOption(venueCode)) {
            default: // deliver now
                data.deliverLater = "Now";
                data.deliveryDateTime = d.format(new Date());
                break;
            case DeliveryOption.DELIVERY_OPTION_LATER: // deliver later
                data.deliverLater = "later";
                if (CartManager.getDeliveryTime(venueCode) != null) {
                    data.deliveryDateTime = d.format(CartManager.getDeliveryTime(venueCode));
                }
                break;
        }

        DebugLog.d(TAG, "data.deliveryDateTime: " + data.deliveryDateTime );

        data.isDeliveryDateTimeUtc = false;

        // Only cart lines with a positive quantity and a non-null item are sent. One cart line may
        // become two request items when a related parent is involved, as handled further down.
        if (actualCart != null && actualCart.items != null){

            data.items = new ArrayList<>();

            for (ShoppingCartItem cartItem: actualCart.items) {

                if (cartItem.quantity > 0 && cartItem.item != null){
                    BasketRequestItem basketRequestItem = new BasketRequestItem();

                    basketRequestItem.categoryItemCode = cartItem.item.code;
                    basketRequestItem.posItemCode = cartItem.item.posItemCode;
                    basketRequestItem.quantity = cartItem.quantity;

                    // Looked up by the item's name rather than its code; a non-null result is
                    // copied onto the request and triggers the split check after the options are
                    // built.
                    String rpc = CartManager.getRelatedParentCategoryItemCode(cartItem.item.name);
                    if (rpc != null) basketRequestItem.relatedParentCategoryItemCode = rpc;

                    basketRequestItem.comments = cartItem.comments;

                    // The list starts empty for every item, so an item without modifiers is sent
                    // with an empty options list rather than none.
                    basketRequestItem.options = new ArrayList<>();

                    if (cartItem.item.modifiers != null && cartItem.item.modifiers.size() > 0){

                        // Modifiers are flattened into one ordered list of modifier and option
                        // code pairs. A modifier whose type contains "text" in any letter case and
                        // has a non-empty value is sent as a single entry whose option code
                        // carries the entered value, and its option list is then ignored.
                        for (Modifier modifier: cartItem.item.modifiers){

                            if (modifier.type != null && modifier.type.toLowerCase().contains("text") && !TextUtils.isEmpty(modifier.value)){
                                BasketRequestItemOption option = new BasketRequestItemOption();
                                option.modifierCode = modifier.code;
                                option.optionCode = modifier.value;

                                basketRequestItem.options.add(option);
                            }
                            else if (modifier.modifierOptions != null && modifier.modifierOptions.size() > 0) {

                                // For each option, entries go in this order: its chosen
                                // sub-options, then the parent once when needed, then the parent
                                // repeated by its own quantity. Example: parent quantity 0 with
                                // one sub-option of quantity 2 gives sub, sub, parent; parent
                                // quantity 2 with one sub-option of quantity 1 gives sub, parent,
                                // parent.
                                for (ModifierOption modifierOption : modifier.modifierOptions) {

                                    boolean addParentOption = false;

                                    if (modifierOption.subModifiers != null && modifierOption.subModifiers.size() > 0){

                                        for (SubModifier subModifier: modifierOption.subModifiers){

                                            if (subModifier.modifierOptions != null && subModifier.modifierOptions.size() > 0){

                                                for (ModifierOption subModifierOption: subModifier.modifierOptions){

                                                    if (subModifierOption.quantity > 0){
                                                        // add modifier options list as many times as quantity
                                                        for (int i = 0; i < subModifierOption.quantity; i++){

                                                            BasketRequestItemOption option = new BasketRequestItemOption();
                                                            // Sub-option entries carry the sub-modifier's code,
                                                            // not the outer modifier's, together with the
                                                            // sub-option's own option and POS codes.
                                                            option.modifierCode = subModifier.code;
                                                            option.optionCode = subModifierOption.code;
                                                            option.posItemCode = subModifierOption.posItemCode;

                                                            basketRequestItem.options.add(option);
                                                        }

                                                        // Set once any sub-option is chosen, so the parent
                                                        // option reaches the list even when the guest never
                                                        // picked it directly.
                                                        addParentOption = true;
                                                    }
                                                }
                                            }
                                        }



                                    }

                                    // This single parent entry comes after its sub-options, only
                                    // for a parent that the quantity loop below does not send.
                                    if (addParentOption && modifierOption.quantity <= 0){
                                        BasketRequestItemOption option = new BasketRequestItemOption();
                                        option.modifierCode = modifier.code;
                                        option.optionCode = modifierOption.code;
                                        option.posItemCode = modifierOption.posItemCode;

                                        basketRequestItem.options.add(option);
                                    }

                                    // An option with quantity zero or less and no chosen
                                    // sub-options adds nothing to the list.
                                    if (modifierOption.quantity > 0){
                                        // add modifier options list as many times as quantity
                                        for (int i = 0; i < modifierOption.quantity; i++){

                                            BasketRequestItemOption option = new BasketRequestItemOption();
                                            option.modifierCode = modifier.code;
                                            option.optionCode = modifierOption.code;
                                            option.posItemCode = modifierOption.posItemCode;

                                            basketRequestItem.options.add(option);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // if RPC item already added to basket and quantity wasn't changed than add child item with RPC ID
                    // if quantity increased than add current quantity of current item with RPC ID and item having quantity > RPC item quantity without RPC ID
                    if (rpc != null){
                        // Example of the split: cart quantity 5 with related quantity 3 adds a
                        // linked item of 3 first, then this item with 2 and no parent code. With a
                        // cart quantity equal to or below the related quantity, the whole line
                        // stays linked at its full quantity.
                        Integer quantity = CartManager.getRelatedItemQuantity(cartItem.item.name);
                        if (cartItem.quantity > quantity){
                            basketRequestItem.relatedParentCategoryItemCode = null;

                            // cartItem.quantity > quantity, so subtraction never will be < 0
                            basketRequestItem.quantity = basketRequestItem.quantity - quantity;

                            // The linked part copies only the codes, quantity and parent code; the
                            // options and comments built above stay on the unlinked part.
                            BasketRequestItem basketRequestItemRP = new BasketRequestItem();

                            basketRequestItemRP.categoryItemCode = cartItem.item.code;
                            basketRequestItemRP.posItemCode = cartItem.item.posItemCode;
                            basketRequestItemRP.quantity = quantity;
                            basketRequestItemRP.relatedParentCategoryItemCode = rpc;

                            data.items.add(basketRequestItemRP);
                        }
                    }


                    // Added after any linked part, so a split line appears in the request as
                    // linked first, then unlinked.
                    data.items.add(basketRequestItem);
                }
            }


        }

        DebugLog.d(TAG, "runAddItemsToBasket outletCode: " + venueCode);
        DebugLog.d(TAG, "data: " + data.toString());

        try {
            // Synchronous call on the current thread; the environment path comes from
            // GuestManager.
            Call<OutletAddItemsToBasketResponse> call = apiInterface.postOutletAddItemsToBasket(GuestManager.getEnvPath(), venueCode,
                    venueCode, accessToken, data);
            Response<OutletAddItemsToBasketResponse> response = call.execute();

            DebugLog.d(TAG, "runAddItemsToBasket (" + response.code() + ")");

            // checkResponse decides which branch runs; a SessionExpiredException raised anywhere
            // in this try is rethrown by the catch below rather than swallowed.
            boolean success = ResponseHandler.checkResponse(context, response);
            if (success){

                OutletAddItemsToBasketResponse baseResponse = response.body();
                // Success needs every link down to a non-null basketCode plus the succeeded flag;
                // an accepted reply missing any of them falls through to "Unknown error".
                if (baseResponse != null && baseResponse.responses != null && baseResponse.responses.size() > 0 && baseResponse.responses.get(0) != null &&
                        baseResponse.responses.get(0).addItemsToBasketAsync != null && baseResponse.responses.get(0).addItemsToBasketAsync.succeeded &&
                        baseResponse.responses.get(0).addItemsToBasketAsync.content != null && baseResponse.responses.get(0).addItemsToBasketAsync.content.basketCode != null){

                    BasketContent content = baseResponse.responses.get(0).addItemsToBasketAsync.content;
                    DebugLog.d(TAG, "addItemsToBasketAsync.content: " + content.toString());
                    // Stored before the success callback runs, so the basket code is in place for
                    // a later placeGuestOrder on this venue.
                    CartManager.setBasketContent(venueCode, content);

                    CartManager.onAddToBasketSucceed(context);

                    return;
                }
            }
            else{
                // The error body is parsed as the same type as a success, and the first response's
                // areaError becomes the failure message. A body that is not valid JSON is printed
                // and ends in "Unknown error"; so does any other exception thrown while reading
                // it, through the outer catch.
                if (response.errorBody() != null){
                    // string() reads the whole body in one pass; the text is kept so it can be
                    // both logged and parsed.
                    String error = response.errorBody().string();
                    DebugLog.e(TAG, "runAddItemsToBasket error: " + error);

                    Gson gson = new Gson();

                    try{
                        OutletAddItemsToBasketResponse errorResponse = gson.fromJson(error, OutletAddItemsToBasketResponse.class);
                        if (errorResponse != null) {
                            CartManager.onPostBasketFailed(context, venueCode, errorResponse.responses.get(0).addItemsToBasketAsync.areaError);
                            DebugLog.e(TAG, "runAddItemsToBasket error: " + errorResponse.responses.get(0).addItemsToBasketAsync.areaError);
                            return;
                        }
                    }
                    catch (JsonSyntaxException e){
                        e.printStackTrace();
                    }
                }
            }
        }
        catch (SessionExpiredException sessionExpiredException){
            // Session expiry goes to the caller untouched; all other exceptions are only printed,
            // and control reaches the generic failure below.
            throw sessionExpiredException;
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Reached by every path that did not return: an accepted but incomplete reply, a missing
        // or unparsable error body, or a caught exception.
        CartManager.onPostBasketFailed(context, venueCode, "Unknown error");
    }

    /**
     * Places the order for the basket created by runAddItemsToBasket, picking the verified or
     * non-verified endpoint and response field by nonVerified. On success the venue's cart is
     * cleared before onPostBasketSucceed receives the order content; failures go to
     * onPostBasketFailed with a message, and SessionExpiredException is rethrown. Like the add
     * call, it blocks on execute().
     */
    public static void placeGuestOrder(Context context, ApiInterface apiInterface, String accessToken, String venueCode,
                                       boolean nonVerified) throws SessionExpiredException{
        // Unlike runAddItemsToBasket, client creation sits inside the try, so an exception there
        // also ends in "Unknown error".
        try {
            if (apiInterface == null){
                Retrofit retrofit = ApiClient.getClient();
                if (retrofit != null){
                    apiInterface = retrofit.create(ApiInterface.class);
                }
            }

            if (apiInterface == null){
                GuestManager.onConnectionFailed();
                return;
            }

            SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            Date now = new Date();
            // Uses the stored delivery time whenever one exists, whatever the time option, and
            // otherwise the current time, in the same local-time format with a literal Z.
            Date deliverTime = (CartManager.getDeliveryTime(venueCode) != null)?CartManager.getDeliveryTime(venueCode):now;

            OrderRequestDetails data = new OrderRequestDetails();
            data.sessionToken = accessToken;
            // The basket code comes from the content stored by a successful runAddItemsToBasket
            // for this venue.
            data.basketCode = CartManager.getBasketContent(venueCode).basketCode;
            data.isDeliveryDateTimeUtc = false;
            data.deliveryDateTime = d.format(deliverTime);
            data.comment = CartManager.getComments(venueCode);

            // The guest count goes both into its own field and under "NoOfGuests" in the form
            // dictionary.
            int numberOfGuests = CartManager.getNumberOfGuests(venueCode);
            data.numberOfGuests = numberOfGuests;

            data.orderFormDetailsDictionary = new JsonObject();
            data.orderFormDetailsDictionary.addProperty("NoOfGuests", numberOfGuests);

            data.paymentType = CartManager.getPaymentType(venueCode);

            // Adds the location code whenever a cart and a location exist for the venue, whatever
            // the delivery option; its own try keeps a failure here from stopping the order.
            try {
                ShoppingCart actualCart = CartManager.getCart(venueCode);
                if (actualCart != null && CartManager.mDeliveryLocationMap.get(venueCode) != null){
                    data.orderFormDetailsDictionary.addProperty("DeliveryLocationCode", CartManager.mDeliveryLocationMap.get(venueCode).code);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

            if (nonVerified){
                ArrayList<NonVerifiedGuestField> nonVerifiedGuestFilelds = CartManager.getNonVerifiedGuestsFields(venueCode);
                if (nonVerifiedGuestFilelds != null && nonVerifiedGuestFilelds.size() > 0){

                    // Gson's addProperty replaces an existing key, so a later field with the same
                    // name wins, and a field named "NoOfGuests" or "DeliveryLocationCode" would
                    // overwrite those entries.
                    for (NonVerifiedGuestField guestField: nonVerifiedGuestFilelds) {
                        data.orderFormDetailsDictionary.addProperty(guestField.name, guestField.value);
                    }
                }
            }

            DebugLog.d(TAG, "data: " + data.toString());

            Call<OutletGuestOrderResponse> call;
            // The success and error checks below read placeVerifiedGuestOrderAsync or
            // placeNonVerifiedGuestOrderAsync by this same flag, so endpoint and field choices
            // must stay paired.
            if (!nonVerified){
                call = apiInterface.postPlaceVerifiedGuestOrder(GuestManager.getEnvPath(), venueCode, venueCode, accessToken, data);
            }
            else{
                call = apiInterface.postPlaceNonVerifiedGuestOrder(GuestManager.getEnvPath(), venueCode, venueCode, accessToken, data);
            }

            Response<OutletGuestOrderResponse> response = call.execute();

            DebugLog.d(TAG, "placeGuestOrder (" + response.code() + ")");

            boolean success = ResponseHandler.checkResponse(context, response);
            if (success){

                OutletGuestOrderResponse baseResponse = response.body();
                if (baseResponse != null && baseResponse.responses != null && baseResponse.responses.size() > 0 && baseResponse.responses.get(0) != null){

                    if (!nonVerified){
                        if (baseResponse.responses.get(0).placeVerifiedGuestOrderAsync != null && baseResponse.responses.get(0).placeVerifiedGuestOrderAsync.succeeded &&
                                baseResponse.responses.get(0).placeVerifiedGuestOrderAsync.content != null){
                            // clearCart runs before the callback, which gets the order content
                            // passed directly rather than reading it from the cart.
                            CartManager.clearCart(venueCode);

                            CartManager.onPostBasketSucceed(context, venueCode, nonVerified, baseResponse.responses.get(0).placeVerifiedGuestOrderAsync.content);
                            return;
                        }
                    }
                    else{
                        if (baseResponse.responses.get(0).placeNonVerifiedGuestOrderAsync != null && baseResponse.responses.get(0).placeNonVerifiedGuestOrderAsync.succeeded &&
                                baseResponse.responses.get(0).placeNonVerifiedGuestOrderAsync.content != null){

                            String orderReference = baseResponse.responses.get(0).placeNonVerifiedGuestOrderAsync.content.posOrderReference;
                            // The POS reference is preferred; when it is null or empty the other
                            // reference is used instead, which is not itself checked.
                            if (orderReference == null || orderReference.isEmpty()) orderReference = baseResponse.responses.get(0).placeNonVerifiedGuestOrderAsync.content.gxpOrderReference;

                            // The order is saved with CartManager's default cart before clearCart
                            // runs on this venue's cart.
                            ContentManager.saveNonVerifiedOrder(CartManager.getDefaultCart(), orderReference);

                            CartManager.clearCart(venueCode);

                            CartManager.onPostBasketSucceed(context, venueCode, nonVerified, baseResponse.responses.get(0).placeNonVerifiedGuestOrderAsync.content);
                            return;
                        }
                    }


                }
            }
            else{
                if (response.errorBody() != null){
                    String error = response.errorBody().string();
                    if (error != null) {
                        DebugLog.e(TAG, "placeGuestOrder error: " +error);

                        Gson gson = new Gson();

                        try{
                            OutletGuestOrderResponse errorResponse = gson.fromJson(error, OutletGuestOrderResponse.class);
                            if (errorResponse != null){

                                // Stays "Unknown error" unless the branch matching nonVerified has
                                // an areaError, so a parsed body without one still reports this
                                // text.
                                String areaError = "Unknown error";

                                if (!nonVerified){
                                    if (errorResponse.responses != null && errorResponse.responses.size() > 0 && errorResponse.responses.get(0) != null && errorResponse.responses.get(0).placeVerifiedGuestOrderAsync != null &&
                                            errorResponse.responses.get(0).placeVerifiedGuestOrderAsync.areaError != null){
                                        areaError = errorResponse.responses.get(0).placeVerifiedGuestOrderAsync.areaError;

                                        // For "CartItemsUnavailable" with a non-empty item list,
                                        // the message becomes two translated lines plus one line
                                        // per item name. Example: items Soup and Tea give the
                                        // availability text, the unavailable label, Soup and Tea
                                        // on four lines. With an empty or missing list the raw
                                        // code "CartItemsUnavailable" is shown.
                                        if (errorResponse.responses.get(0).placeVerifiedGuestOrderAsync.areaError.equals("CartItemsUnavailable")){
                                            if (errorResponse.responses.get(0).placeVerifiedGuestOrderAsync.content != null && errorResponse.responses.get(0).placeVerifiedGuestOrderAsync.content.unavailableItems != null && errorResponse.responses.get(0).placeVerifiedGuestOrderAsync.content.unavailableItems.size() > 0){
                                                areaError = TranslationUtils.getTranslatedString("valet_product_label.item_availability_error") + "\n" + TranslationUtils.getTranslatedString("valet_product_label.item_unavailable");

                                                Iterator iterator = errorResponse.responses.get(0).placeVerifiedGuestOrderAsync.content.unavailableItems.iterator();
                                                while (iterator.hasNext()) {
                                                    areaError = areaError + "\n" + ((UnavailableItem) iterator.next()).name;
                                                }
                                            }
                                        }
                                    }
                                }
                                else{
                                    // Mirrors the verified branch but reads
                                    // placeNonVerifiedGuestOrderAsync.
                                    if (errorResponse.responses != null && errorResponse.responses.size() > 0 && errorResponse.responses.get(0) != null && errorResponse.responses.get(0).placeNonVerifiedGuestOrderAsync != null &&
                                            errorResponse.responses.get(0).placeNonVerifiedGuestOrderAsync.areaError != null){
                                        areaError = errorResponse.responses.get(0).placeNonVerifiedGuestOrderAsync.areaError;

                                        if (errorResponse.responses.get(0).placeNonVerifiedGuestOrderAsync.areaError.equals("CartItemsUnavailable")){
                                            if (errorResponse.responses.get(0).placeNonVerifiedGuestOrderAsync.content != null && errorResponse.responses.get(0).placeNonVerifiedGuestOrderAsync.content.unavailableItems != null && errorResponse.responses.get(0).placeNonVerifiedGuestOrderAsync.content.unavailableItems.size() > 0){
                                                areaError = TranslationUtils.getTranslatedString("valet_product_label.item_availability_error") + "\n" + TranslationUtils.getTranslatedString("valet_product_label.item_unavailable");

                                                Iterator iterator = errorResponse.responses.get(0).placeNonVerifiedGuestOrderAsync.content.unavailableItems.iterator();
                                                while (iterator.hasNext()) {
                                                    areaError = areaError + "\n" + ((UnavailableItem) iterator.next()).name;
                                                }
                                            }
                                        }
                                    }
                                }

                                // Every error body that parses to a non-null object returns here,
                                // even when the message is still the default text.
                                CartManager.onPostBasketFailed(context, venueCode, areaError);
                                return;
                            }
                        }
                        catch (JsonSyntaxException e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        catch (SessionExpiredException sessionExpiredException){
            // As in runAddItemsToBasket, only session expiry escapes; other exceptions are printed
            // and fall through to the generic failure.
            throw sessionExpiredException;
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Reached when an accepted reply lacks succeeded content for the chosen flag, when the
        // error body is missing or unparsable, or after a caught exception.
        CartManager.onPostBasketFailed(context, venueCode, "Unknown error");
    }
}
