/*
 * Shows one order-history entry: the host hands in a title and an order through setData, and
 * refresh turns that order into text lines, an items list, a charges list and a total row. refresh
 * runs from setData and again from onResume, after the skin colours and empty-state texts are
 * applied, so data set before the fragment resumes still appears. Nothing is drawn until onAttach
 * has stored the host as mContext. The host must be a BaseActivity that implements
 * OnRefreshListener, and the two lists also cast it to OrderHistoryActivity. A pull-to-refresh
 * gesture is passed on to the host.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.order_history.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.PropertyManager;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderHistoryExtraCharges;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderHistoryItem;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseFragment;
import com.ixdarex.android.apps.nativemobilevalet.activity.order_history.OrderHistoryActivity;
import com.ixdarex.android.apps.nativemobilevalet.adapter.OrderHistoryChargesAdapter;
import com.ixdarex.android.apps.nativemobilevalet.adapter.OrderHistoryItemsAdapter;
import com.ixdarex.android.apps.nativemobilevalet.ui.StateRetainRecyclerView;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class OrderDetailsFragment extends BaseFragment {

    @BindView(R.id.top_layout)                      NestedScrollView    top_layout;
    @BindView(butterknife.R.id.title)               TextViewHeader3     title;
    @BindView(com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.divider) View divider;
    /**
     * Bound as optional, so this may be null when the layout lacks the view; refresh checks it
     * before wiring the gesture.
     */
    @BindView(R.id.swipe_container)                 SwipeRefreshLayout  swipe_container;

    @BindView(R.id.no_data_area)                    LinearLayout        no_data_area;
    @BindView(R.id.image_no_data)                   ImageView           image_no_data;
    @BindView(R.id.title_no_data)                   TextViewHeader3     title_no_data;
    @BindView(R.id.subtitle_no_data)                TextViewHeader10    subtitle_no_data;

    @BindView(R.id.line1)                           TextViewHeader3     line1;
    @BindView(R.id.line2)                           TextViewHeader10    line2;
    @BindView(R.id.line3)                           TextViewHeader10    line3;
    @BindView(R.id.line4)                           TextViewHeader10    line4;
    @BindView(R.id.totalArea)                       LinearLayout        totalArea;
    @BindView(R.id.totalDivider)                    View                totalDivider;
    @BindView(R.id.area_items)                      LinearLayout        area_items;

    @BindView(R.id.recyclerView)                    StateRetainRecyclerView  recyclerView;
    @BindView(R.id.recyclerViewCharges)             StateRetainRecyclerView  recyclerViewCharges;
    @BindView(R.id.totalTitle)                      TextViewHeader3     totalTitle;
    @BindView(R.id.totalValue)                      TextViewHeader3     totalValue;

    //--
    private String           mTitle = null;
    /**
     * Order being shown; null makes refresh show the empty-state area instead. refresh may replace
     * its extraCharges list, so this object is changed in place.
     */
    private OrderHistoryItem mOrder = null;

    //--
    OnRefreshListener        onRefreshListener = null;
    /**
     * Callback the host activity must implement; onAttach enforces it and the swipe gesture calls
     * it.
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
        // The host is stored twice: as mContext, which gates refresh, and below as the refresh
        // listener. A host that is not a BaseActivity fails on this cast, and one that lacks
        // OnRefreshListener fails below with a clearer message.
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
        View view = inflater.inflate(R.layout.content_order_details, container, false);
        // Fills the annotated fields from the inflated view; until this runs they are null.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        // Colours and empty-state texts are reapplied on every resume, then refresh redraws from
        // the current mTitle and mOrder.
        super.onResume();

        // UI Visual updates
        SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary6);
        SkinUtils.setTextColor(title, SkinColorType.Tertiary1);
        SkinUtils.setBackgroundColor(title, SkinColorType.Tertiary8);
        SkinUtils.setBackgroundColor(divider, SkinColorType.Tertiary5);

        SkinUtils.setTextColor(title_no_data, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(subtitle_no_data, SkinColorType.Tertiary3);
        title_no_data.setText(TranslationUtils.getTranslatedString("valet_shared_label.no_history"));
        subtitle_no_data.setText(TranslationUtils.getTranslatedString("valet_flight_label.data_empty"));
        SkinUtils.setColorFilter(image_no_data, SkinColorType.Tertiary10);

        SkinUtils.setTextColor(line1, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(line2, SkinColorType.Tertiary3);
        SkinUtils.setTextColor(line3, SkinColorType.Tertiary3);
        SkinUtils.setTextColor(line4, SkinColorType.Tertiary1);

        SkinUtils.setBackgroundColor(area_items, SkinColorType.Tertiary10);
        SkinUtils.setTextColor(totalTitle, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(totalValue, SkinColorType.Tertiary1);

        // Refresh
        refresh();
    }

    /**
     * Redraws everything from mTitle and mOrder, and does nothing before onAttach has set
     * mContext. Each call builds new adapters and a new swipe listener, replacing the old ones.
     */
    public void refresh() {
        if (mContext != null) {
            // Title
            if (mTitle != null) {
                title.setText(mTitle);
            } else {
                title.setText("");
            }

            // Data
            if (mOrder != null) {
                no_data_area.setVisibility(View.GONE);

                // Order timestamps are read as UTC in two shapes, with or without milliseconds;
                // the full pattern is tried first and the short one only when it throws.
                SimpleDateFormat sdfFull  = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
                SimpleDateFormat sdfShort = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                sdfFull.setTimeZone(TimeZone.getTimeZone("UTC"));
                sdfShort.setTimeZone(TimeZone.getTimeZone("UTC"));

                // Display shape is hour:minute, then day and short month name, in the property's
                // time zone when PropertyManager supplies one, otherwise the device default.
                SimpleDateFormat sdfFinal = new SimpleDateFormat("HH:mm, dd MMM", Locale.getDefault());
                String finalTimezone = PropertyManager.getPropertyTimeZone();
                if (finalTimezone != null) sdfFinal.setTimeZone(TimeZone.getTimeZone(finalTimezone));

                // OrderNumber
                String strOrderNumber = "";
                // With a null id, line1 is cleared rather than showing the bare label.
                if (mOrder.id != null) strOrderNumber = TranslationUtils.getTranslatedString("valet_product_label.ordernumber") + " " + mOrder.id;
                line1.setText(strOrderNumber);

                // Name
                line2.setText(mOrder.outletName);

                // Time
                Date date = null;
                String strDateTime = "";
                // A missing or unparseable creation time leaves strDateTime empty; the parse error
                // is printed, not rethrown.
                if ( mOrder.createdDateTimeUtc != null ) {
                    Date createdDate = null;
                    try {
                        createdDate = sdfFull.parse(mOrder.createdDateTimeUtc);
                    } catch (ParseException e) {
                        try {
                            createdDate = sdfShort.parse(mOrder.createdDateTimeUtc);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // format date
                    if (createdDate != null) {
                        strDateTime = sdfFinal.format(createdDate);
                    }
                }

                // Delivery Time
                if (mOrder.deliveryDateTimeUtc != null) {
                    try {
                        date = sdfFull.parse(mOrder.deliveryDateTimeUtc);
                    } catch (ParseException e) {
                        try {
                            date = sdfShort.parse(mOrder.deliveryDateTimeUtc);
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                        }
                    }

                    // format date
                    if (date != null && mOrder.deliveryLocation != null) {
                        strDateTime += "\n" + TranslationUtils.getTranslatedString("valet_product_label.delivery_to") + " " + mOrder.deliveryLocation + " " + sdfFinal.format(date);
                    }
                }

                line3.setText(strDateTime);

                // Total
                String currencySymbol = PropertyManager.getDefaultCurrencySymbol();
                // Two decimals in the default locale, with the symbol placed directly before the
                // number: a total of 12.5 and symbol '$' gives '$12.50' after the label. A locale
                // with a comma separator gives '12,50'. The bottom total row uses
                // updateTotalValue's formatting instead.
                String strTotal = TranslationUtils.getTranslatedString("valet_product_label.total") + " " + currencySymbol + String.format(Locale.getDefault(), "%.02f", mOrder.total);
                line4.setText(strTotal);

                // Items
                if (mOrder.items != null && mOrder.items.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    OrderHistoryItemsAdapter itemsAdapter = new OrderHistoryItemsAdapter((OrderHistoryActivity) mContext, mOrder.items);
                    recyclerView.setAdapter(itemsAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                } else {
                    recyclerView.setVisibility(View.GONE);
                }

                // ExtraCharges
                if (mOrder.extraCharges == null || mOrder.extraCharges.size() == 0) {
                    mOrder.extraCharges = new ArrayList<>();
                    if (mOrder.tax > 0.0f) {
                        mOrder.extraCharges.add(new OrderHistoryExtraCharges("Tax", Float.toString(mOrder.tax)));
                    }
                    if (mOrder.deliveryCharge > 0.0f) {
                        mOrder.extraCharges.add(new OrderHistoryExtraCharges("Delivery charge", Float.toString(mOrder.deliveryCharge)));
                    }
                    if (mOrder.serviceCharge > 0.0f) {
                        mOrder.extraCharges.add(new OrderHistoryExtraCharges("Service charge", Float.toString(mOrder.serviceCharge)));
                    }
                }
                if (mOrder.extraCharges != null && mOrder.extraCharges.size() > 0) {
                    recyclerViewCharges.setVisibility(View.VISIBLE);
                    OrderHistoryChargesAdapter chargesAdapter = new OrderHistoryChargesAdapter((OrderHistoryActivity) mContext, mOrder.extraCharges);
                    recyclerViewCharges.setAdapter(chargesAdapter);
                    recyclerViewCharges.setLayoutManager(new LinearLayoutManager(mContext));
                } else {
                    recyclerViewCharges.setVisibility(View.GONE);
                }

                // Total
                totalTitle.setText(TranslationUtils.getTranslatedString("valet_product_label.total"));
                // The bottom total row is hidden when the total is zero or below.
                updateTotalValue(mOrder.total);
            } else {
                no_data_area.setVisibility(View.VISIBLE);
            }

            // Setup SwipeRefreshLayout container
            if (swipe_container != null) {
                // Asks the host to reload, then stops the spinner at once without waiting for the
                // reload.
                swipe_container.setOnRefreshListener(() -> {
                    onRefreshListener.onRefreshSelected();

                    // hide the refreshing indicator
                    swipe_container.setRefreshing(false);
                });
            }
        }
    }

    /**
     * Shows the bottom total row only for a positive value, as the default currency symbol, a
     * space and the amount formatted by PropertyManager. Zero or a negative value hides the whole
     * area.
     */
    public void updateTotalValue(float value) {
        if (value > 0.0f) {
            totalArea.setVisibility(View.VISIBLE);

            // format value
            String totalFormula = PropertyManager.formatDecimalValue(value);

            // Add currency
            String currencySymbol = PropertyManager.getDefaultCurrencySymbol();
            String total = currencySymbol + " " + totalFormula;
            totalValue.setText(total);
        } else {
            totalArea.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point for the host: stores both values and redraws at once. If called before onAttach,
     * refresh does nothing and the values are shown at onResume.
     */
    public void setData(String  title, OrderHistoryItem order) {
        mTitle = title;
        mOrder = order;

        // Refresh
        refresh();
    }
}
