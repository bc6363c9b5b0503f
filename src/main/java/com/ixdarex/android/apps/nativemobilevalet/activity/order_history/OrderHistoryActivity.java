/*
 * Shows the guest's order history as a list fragment and a details fragment, driven by
 * OrderHistoryPresenter through OrderHistoryInterface. onCreate inflates the content into the
 * toolbar layout, binds views, shows a progress bar and creates the presenter, whose onViewCreated
 * starts a fetch. The presenter then calls showOrders, showOrderDetails or onNoOrdersAvailable
 * back here. On tablets the two fragments sit side by side in level1_container and
 * level2_container; on phones both go into content_container, with details stacked on the back
 * stack. The selected order index lives in the static PropertyUtils.mSelectedOrderHistoryPosition,
 * which this activity saves and restores.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.order_history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderHistoryItem;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.order_history.fragment.OrderDetailsFragment;
import com.ixdarex.android.apps.nativemobilevalet.activity.order_history.fragment.OrdersListFragment;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderHistoryActivity extends BaseActivity implements OrderHistoryInterface, OrdersListFragment.OnRefreshListener, OrderDetailsFragment.OnRefreshListener {

    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.content_container)   FrameLayout content_container;
    @BindView(R.id.level1_container)    FrameLayout level1_container;
    @BindView(R.id.level2_container)    FrameLayout level2_container;
    @BindView(com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.divider)                    View divider;

    private OrderHistoryPresenter mPresenter;
    private OrdersListFragment mOrdersListFragment;
    private OrderDetailsFragment mOrderDetailsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ( savedInstanceState != null ) {
            // Restores the selection into the shared static field, but mPresenter.onViewCreated
            // below sets it back to 0, so this value holds only until then.
            PropertyUtils.mSelectedOrderHistoryPosition = savedInstanceState.getInt("selectedOrderHistoryPosition");
        }
        setContentView(R.layout.activity_with_toolbar);
        // Looked up by hand before ButterKnife.bind so the inflated content is already attached
        // when binding runs below and its views can be found.
        content_container = (FrameLayout)findViewById(R.id.content_container);
        if (null != content_container) {
            // Inflate the order history content into the container
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing false for attachToRoot keeps the container's layout params but leaves
            // attaching to the explicit addView on the next line.
            View contentStubView = inflater.inflate(R.layout.content_order_history, content_container, false);
            content_container.addView(contentStubView);
        }
        ButterKnife.bind(this);
        mNavPresenter.onViewCreated(true);
        // The bar stays visible until onOrderHistorySuccess or onOrderHistoryFailed hides it.
        showProgressBar();

        // The divider is looked up without being required, so it can be null in layouts that lack
        // it.
        if ( divider != null ) {
            SkinUtils.setBackgroundColor(divider, SkinColorType.Tertiary3);
        }

        mPresenter = new OrderHistoryPresenter(this);
        // Resets the selection to 0 and starts the order history request.
        mPresenter.onViewCreated();

        Map<String, String> properties = new HashMap<>();
        properties.put("Type", "OrderHistory");
        Analytics.trackEvent("PageViewed",properties);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key must match the one read in onCreate.
        outState.putInt("selectedOrderHistoryPosition",PropertyUtils.mSelectedOrderHistoryPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume () {
        super.onResume();
        mPresenter.onViewResumed();
    }

    @Override
    public void onRefreshSelected() {
        mPresenter.onRefreshSelected();
    }

    @Override
    public void onBackPressed() {
        int nFragments = getSupportFragmentManager().getBackStackEntryCount();
        // Tablets count as one entry, so back always finishes there. On a phone the list fragment
        // is the first entry: with details open the count is 2 and super pops back to the list;
        // with only the list the count is 1 and the activity finishes.
        nFragments = PropertyUtils.isTablet ? 1 : nFragments;
        if ( nFragments == 1 ) {
            // Reports a cancel to the caller with an empty result intent.
            this.setResult(Activity.RESULT_CANCELED,new Intent());
            finish();
        } else {
            super.onBackPressed();
        }
    }

    // Presenter
    @Override
    public void showOrders(String title, ArrayList<OrderHistoryItem> orders) {
        // Reuses the existing list fragment, including one restored by the fragment manager or
        // sitting on the back stack; only when none exists is a new one added.
        if ( mOrdersListFragment == null ) {
            // Picks up a list fragment the fragment manager recreated under this tag, so a second
            // copy is not added.
            mOrdersListFragment = (OrdersListFragment) getSupportFragmentManager().findFragmentByTag("mOrdersListFragment");
        }
        if ( mOrdersListFragment != null ) {
            // Refreshes the data in place, for example after a resume or a completed fetch.
            mOrdersListFragment.setData(title,orders);
        } else {
            mOrdersListFragment = new OrdersListFragment();
            mOrdersListFragment.setData(title, orders);
            if (PropertyUtils.isTablet) {
                // The list is the base back stack entry that onBackPressed counts as 1.
                getSupportFragmentManager().beginTransaction().add(R.id.level1_container, mOrdersListFragment, "mOrdersListFragment").addToBackStack("mOrdersListFragment").commit();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.content_container, mOrdersListFragment, "mOrdersListFragment").addToBackStack("mOrdersListFragment").commit();
            }
        }
    }

    /**
     * Forwards the tapped position; the presenter stores it and shows that order's details.
     */
    public void onOrderSelected(View container, int pos) {
        mPresenter.onOrderSelected(pos);
    }

    @Override
    public void onNoOrdersAvailable(String title) {
        // A null list is passed so the list fragment gets the title but no orders.
        showOrders(title,null);
    }

    @Override
    public void showOrderDetails(String title, OrderHistoryItem order) {
        // A details fragment that exists but is not visible, for example one popped off the phone
        // back stack, is replaced with a new one.
        if ( mOrderDetailsFragment != null && mOrderDetailsFragment.isVisible() ) {
            mOrderDetailsFragment.setData(title,order);
        } else {
            mOrderDetailsFragment = new OrderDetailsFragment();
            mOrderDetailsFragment.setData(title, order);
            if (PropertyUtils.isTablet) {
                // No back stack entry on tablets, because details stay beside the list and back
                // finishes the activity.
                getSupportFragmentManager().beginTransaction().replace(R.id.level2_container, mOrderDetailsFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.content_container, mOrderDetailsFragment).addToBackStack("mOrderDetailsFragment").commit();
            }
        }
    }

    @Override
    public boolean isOrderDetailsFragmentAvailable() {
        // The presenter uses this on phones to decide whether an open details screen needs
        // refreshing.
        return ( mOrderDetailsFragment != null && mOrderDetailsFragment.isVisible() );
    }

    @Override
    public void onLanguageUpdated () {
        super.onLanguageUpdated();
        mPresenter.onLanguageUpdated();
    }

    public void onOrderHistorySuccess() {
        hideProgressBar();
        // Re-runs the resume path so the presenter reads the fetched history again and redraws the
        // list and details.
        mPresenter.onViewResumed();
    }

    public void onOrderHistoryFailed() {
        hideProgressBar();
    }
}
