/*
 * The calls OrderHistoryPresenter makes on its view: updating counters, navigating, and showing
 * the order list, an order's details or an empty state.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.order_history;

import com.ixdarex.android.apps.mobilevalethelper.object.OrderHistoryItem;

import java.util.ArrayList;

public interface OrderHistoryInterface {
    void hideProgressBar();
    void updateShoppingCartCount(int shoppingCartCount);
    void updateMessagesCount(int messagesCount);
    void startNextActivity(Class<?> nextActivity);
    void showOrders(String listTitle, ArrayList<OrderHistoryItem> orders);
    void onNoOrdersAvailable(String listTitle);
    void showOrderDetails(String listTitle, OrderHistoryItem orderHistoryItem);
    /**
     * True only while a details fragment exists and is visible.
     */
    boolean isOrderDetailsFragmentAvailable();
}
