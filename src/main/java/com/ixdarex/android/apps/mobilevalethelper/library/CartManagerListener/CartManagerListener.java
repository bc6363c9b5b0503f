/*
 * Callback contract for cart work: an implementer hears whether adding to the basket, adding a
 * single item and submitting the cart succeeded. An add failure carries an error code, an error
 * type, a list of indexes and the cart item involved, while a submit failure carries only a
 * message. Success callbacks for guest orders return the order content.
 */
package com.ixdarex.android.apps.mobilevalethelper.library.CartManagerListener;

import com.ixdarex.android.apps.mobilevalethelper.api.Responses.GuestOrderContent;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.ShoppingCartItem;

import java.util.ArrayList;

public interface CartManagerListener {

    public void onAddToBasketSucceed();
    public void onAddToCartFailed(int errorCode, ArrayList<Integer> errorIndexes, int errorType, ShoppingCartItem shoppingCartItem);
    public void onItemAddToCartSucceeded(CategoryItem itemData, int quantity);
    public void onNonVerifiedOrderSucceed(GuestOrderContent content);
    public void onSubmitCartSucceed(GuestOrderContent content);
    public void onSubmitCartFailed(final String errorMsg);
}
