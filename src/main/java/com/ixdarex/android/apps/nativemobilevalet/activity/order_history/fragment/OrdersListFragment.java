/*
 * Shows the list of past orders: the host passes a title and a list through setData, and refresh
 * either fills a recycler view with an OrderHistoryAdapter or shows the empty-state area. As on
 * the details screen, refresh also runs on every onResume after the skin colours and empty texts
 * are applied, and it does nothing until onAttach has stored the host. The host must be a
 * BaseActivity that implements OnRefreshListener and, for the adapter, an OrderHistoryActivity.
 * Pull-to-refresh is passed on to the host.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.order_history.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.object.OrderHistoryItem;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseFragment;
import com.ixdarex.android.apps.nativemobilevalet.activity.order_history.OrderHistoryActivity;
import com.ixdarex.android.apps.nativemobilevalet.adapter.OrderHistoryAdapter;
import com.ixdarex.android.apps.nativemobilevalet.elpmpm.R;
import com.ixdarex.android.apps.nativemobilevalet.ui.StateRetainRecyclerView;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader6;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import java.util.ArrayList;

public class OrdersListFragment extends BaseFragment {

    @BindView(com.ixdarex.android.apps.nativemobilevalet.R.id.top_layout)           LinearLayout       top_layout;
    @BindView(butterknife.R.id.title)                                                  TextViewHeader3    title;
    @BindView(R.id.divider)                                                            View               divider;
    @BindView(com.ixdarex.android.apps.nativemobilevalet.R.id.swipe_container)      SwipeRefreshLayout swipe_container;

    @BindView(com.ixdarex.android.apps.nativemobilevalet.R.id.no_data_area)         LinearLayout       no_data_area;
    @BindView(com.ixdarex.android.apps.nativemobilevalet.R.id.image_no_messages)    ImageView          image_no_messages;
    @BindView(com.ixdarex.android.apps.nativemobilevalet.R.id.title_no_messages)    TextViewHeader3    title_no_messages;
    @BindView(com.ixdarex.android.apps.nativemobilevalet.R.id.subtitle_no_messages) TextViewHeader6    subtitle_no_messages;

    @BindView(com.ixdarex.android.apps.nativemobilevalet.R.id.recyclerView)         StateRetainRecyclerView recyclerView;
    /**
     * Public; it is replaced by a new adapter on each refresh that has data, and left as it is
     * when the list becomes empty.
     */
    public OrderHistoryAdapter mAdapter = null;

    //--
    private String                          mTitle = null;
    /**
     * Orders to list; a null list and an empty list are both treated as no data.
     */
    private ArrayList<OrderHistoryItem>     mData  = null;

    //--
    OnRefreshListener        onRefreshListener = null;
    /**
     * Callback the host must implement; onAttach enforces it and the swipe gesture calls it.
     */
    public interface OnRefreshListener {
        void onRefreshSelected();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept as mContext, which gates refresh, and is cast below to the listener. A
        // host that lacks the interface gets a ClassCastException that names it.
        mContext = (BaseActivity) context;
        try {
            onRefreshListener = (OnRefreshListener) mContext;
        } catch (ClassCastException e) {
            throw new ClassCastException(mContext.toString() + " must implement OnRefreshListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the list layout and binds the annotated fields; before this they are null.
        View view = inflater.inflate(com.ixdarex.android.apps.nativemobilevalet.R.layout.content_orders_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        // Skin colours and empty-state texts are reapplied on every resume, followed by a redraw
        // with the current title and list.
        super.onResume();

        // UI Visual updates
        SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary6);
        SkinUtils.setTextColor(title, SkinColorType.Tertiary1);
        SkinUtils.setBackgroundColor(title, SkinColorType.Tertiary8);
        SkinUtils.setBackgroundColor(divider, SkinColorType.Tertiary5);

        SkinUtils.setTextColor(title_no_messages, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(subtitle_no_messages, SkinColorType.Tertiary3);
        title_no_messages.setText(TranslationUtils.getTranslatedString("valet_shared_label.no_history"));
        subtitle_no_messages.setText(TranslationUtils.getTranslatedString("valet_flight_label.data_empty"));
        SkinUtils.setColorFilter(image_no_messages, SkinColorType.Tertiary10);

        // Refresh
        refresh();
    }

    /**
     * Redraws the title and list, and does nothing before onAttach has set mContext.
     */
    public void refresh() {
        if (mContext != null) {
            // Refresh title
            if (mTitle != null) {
                title.setText(mTitle);
            } else {
                title.setText("");
            }

            // Refresh list data
            if (mData != null && mData.size() > 0) {
                no_data_area.setVisibility(View.GONE);
                swipe_container.setVisibility(View.VISIBLE);

                // Reassigned on every refresh with data. It asks the host to reload and then hides
                // the spinner at once.
                swipe_container.setOnRefreshListener(() -> {
                    onRefreshListener.onRefreshSelected();

                    // hide the refreshing indicator
                    swipe_container.setRefreshing(false);
                });

                // Each refresh builds a new adapter over mData and a new layout manager. It then
                // scrolls to the position held in the static
                // PropertyUtils.mSelectedOrderHistoryPosition, which is shared outside this class.
                mAdapter = new OrderHistoryAdapter((OrderHistoryActivity) mContext, mData);
                recyclerView.setAdapter(mAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerView.scrollToPosition(PropertyUtils.mSelectedOrderHistoryPosition);
            } else {
                no_data_area.setVisibility(View.VISIBLE);
                swipe_container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the list and title and redraws at once; before onAttach they are shown at onResume
     * instead.
     */
    public void setData(String title, ArrayList<OrderHistoryItem> data) {
        mData = data;
        mTitle = title;

        // Refresh
        refresh();
    }
}
