/*
 * Loads translated titles for the list and details screens and requests the guest's order history.
 * On each resume it updates the cart and message counts, reads the cached history from
 * ContentManager and pushes the list and the selected order to the view. In IS_Table builds with a
 * selected outlet, it keeps only orders for that outlet's delivery location. The selection index
 * is the static PropertyUtils.mSelectedOrderHistoryPosition, which is shared with the activity.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.order_history;

import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocation;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderHistoryItem;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.BuildConfig;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import java.util.ArrayList;

public class OrderHistoryPresenter {
    private OrderHistoryInterface mView;
    private ArrayList<OrderHistoryItem> mOrders = null;
    private String mTitle1, mTitle2;

    OrderHistoryPresenter(OrderHistoryActivity orderHistoryInterface){
        mView = orderHistoryInterface;
    }

    public void onViewCreated() {
        mTitle1 = TranslationUtils.getTranslatedString("valet_shared_label.orderhistory");
        mTitle2 = TranslationUtils.getTranslatedString("valet_shared_label.orderdetails");
        // Starting at 0 preselects the first order, so a tablet shows its details straight away.
        PropertyUtils.mSelectedOrderHistoryPosition = 0;
        onRefreshSelected();
    }

    public void onViewResumed() {
        mView.updateShoppingCartCount(CartManager.getNumberOfItemsInCart());
        mView.updateMessagesCount(GuestManager.getNumberOfUnreadMessages());
        // Replaced on every resume, so any earlier filtering is redone against fresh data.
        mOrders = ContentManager.getGuestOrderHistory();

        if ( BuildConfig.IS_Table && (PropertyUtils.mSelectedOutlet != null) ) {
            DeliveryLocation deliveryLocation = CartManager.getDeliveryLocation(PropertyUtils.mSelectedOutlet.code);
            if ( deliveryLocation != null ) {
                ArrayList<OrderHistoryItem> orders = new ArrayList<>();
                // The match is on the location name. For example, 5 orders with 2 matching the
                // outlet's location leave a list of 2, and later positions index into this
                // filtered list.
                for (OrderHistoryItem orderHistoryItem : mOrders) {
                    if (orderHistoryItem.deliveryLocation.equals(deliveryLocation.name)) orders.add(orderHistoryItem);
                }
                mOrders = orders;
            }
        }

        showOrders();
    }

    void onOrderSelected(int pos) {
        PropertyUtils.mSelectedOrderHistoryPosition = pos;
        // A null or empty list shows the empty state instead of details.
        if ((mOrders != null) && (mOrders.size() > 0)) {
            showOrderDetails(mTitle2,mOrders.get(PropertyUtils.mSelectedOrderHistoryPosition));
        } else {
            mView.onNoOrdersAvailable(mTitle1);
        }
    }

    private void showOrders() {
        mView.showOrders(mTitle1,mOrders);
        OrderHistoryItem orderHistoryItem = null;
        // The position must lie inside the list. For example, position 3 with 2 orders leaves the
        // item null, and the no-orders branch runs below.
        if ( (PropertyUtils.mSelectedOrderHistoryPosition >= 0) && (mOrders != null) && (mOrders.size() > PropertyUtils.mSelectedOrderHistoryPosition) ) {
            if ( mOrders.get(PropertyUtils.mSelectedOrderHistoryPosition) != null ) orderHistoryItem = mOrders.get(PropertyUtils.mSelectedOrderHistoryPosition);
        }
        // On phones the details are only refreshed when they are already open; otherwise the list
        // alone is shown.
        if ( PropertyUtils.isTablet || mView.isOrderDetailsFragmentAvailable() ) {
            if (orderHistoryItem != null) {
                showOrderDetails(mTitle2,orderHistoryItem);
            } else {
                mView.onNoOrdersAvailable(mTitle1);
            }
        }
    }

    private void showOrderDetails(String listTitle, OrderHistoryItem orderHistoryItem) {
        if (orderHistoryItem != null) {
            mView.showOrderDetails(listTitle,orderHistoryItem);
        } else {
            mView.onNoOrdersAvailable(mTitle1);
        }
    }

    void onRefreshSelected() {
        // Only starts the request; the orders shown are read from ContentManager in onViewResumed.
        GuestManager.getOrderHistory();
    }

    public void onLanguageUpdated() {

    }
}
