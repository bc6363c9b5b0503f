/*
 * Binds the CartDialog's views to its fields and releases them on unbind. These views include
 * layout containers, close and clear buttons, delivery and covers controls, price rows, the item
 * list, the comments field and a progress bar. Fields are filled in three ways. Required typed
 * lookups throw when a view is missing or of the wrong class. Optional typed lookups leave null.
 * Plain findViewById calls also leave null and do no type check. Code that reads the optional or
 * plain fields must handle null, because the inflated layout decides which of them exist. unbind
 * clears each field the constructor set and works once per binding.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.RoundEmptyButtonHeader5;
import com.ixdarex.android.apps.nativemobilevalet.uikit.edittext.EditTextBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader8;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody3;

public class CartDialog_ViewBinding implements Unbinder {
    /**
     * Holds the dialog until unbind; a null value marks the binding as already cleared.
     */
    private CartDialog target;

    /**
     * Uses the dialog's window decor view as the search root, so the dialog's content view must be
     * set before this runs or the required lookups throw.
     */
    public CartDialog_ViewBinding(CartDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Writes straight into the dialog's fields; the order of the lookups has no effect on the
     * result.
     */
    public CartDialog_ViewBinding(CartDialog target, View source) {
        this.target = target;

        // These four containers are optional: a layout that lacks one of them leaves that field
        // null instead of throwing, so code reading them must check for null.
        target.top_layout = Utils.findOptionalViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
        target.top_layout_tablet = Utils.findOptionalViewAsType(source, R.id.top_layout_tablet, "field 'top_layout_tablet'", FrameLayout.class);
        target.cart_layout = Utils.findOptionalViewAsType(source, R.id.cart_layout, "field 'cart_layout'", RelativeLayout.class);
        target.tablet_cart_layout = Utils.findOptionalViewAsType(source, R.id.tablet_cart_layout, "field 'tablet_cart_layout'", LinearLayout.class);
        // From here most views are required; a missing id throws an IllegalStateException whose
        // message includes the description string, e.g. field 'topBar'.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", RelativeLayout.class);
        target.no_cart_layout = Utils.findRequiredViewAsType(source, R.id.no_cart_layout, "field 'no_cart_layout'", LinearLayout.class);
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", ImageButton.class);
        target.btnClear = Utils.findRequiredViewAsType(source, R.id.btnClear, "field 'btnClear'", ImageButton.class);
        target.btnClose1 = Utils.findRequiredViewAsType(source, R.id.btnClose1, "field 'btnClose1'", ImageButton.class);
        target.no_cart_title = Utils.findRequiredViewAsType(source, R.id.no_cart_title, "field 'no_cart_title'", TextViewBody1.class);
        target.no_cart_subtitle = Utils.findRequiredViewAsType(source, R.id.no_cart_subtitle, "field 'no_cart_subtitle'", TextViewBody1.class);
        target.no_cart_icon = Utils.findRequiredViewAsType(source, R.id.no_cart_icon, "field 'no_cart_icon'", ImageView.class);
        // The title lookup uses the id as declared in ButterKnife's R class rather than the app's
        // own R class.
        target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextViewHeader1.class);
        target.title1 = Utils.findRequiredViewAsType(source, R.id.title1, "field 'title1'", TextViewHeader1.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextViewBody1.class);
        target.error = Utils.findRequiredViewAsType(source, R.id.error, "field 'error'", TextViewBody1.class);
        // area_delivery is bound as a plain View with no class check, so any widget type carrying
        // this id is accepted.
        target.area_delivery = Utils.findRequiredView(source, R.id.area_delivery, "field 'area_delivery'");
        // Unlike the titles around it, order_details_title may be absent and is then left null.
        target.order_details_title = Utils.findOptionalViewAsType(source, R.id.order_details_title, "field 'order_details_title'", TextViewHeader1.class);
        target.delivery_location = Utils.findRequiredViewAsType(source, R.id.delivery_location, "field 'delivery_location'", TextViewHeader8.class);
        target.btn_delivery_location = Utils.findRequiredViewAsType(source, R.id.btn_delivery_location, "field 'btn_delivery_location'", TextViewBaselineBody1.class);
        target.delivery_time = Utils.findRequiredViewAsType(source, R.id.delivery_time, "field 'delivery_time'", TextViewHeader8.class);
        target.lead_time = Utils.findRequiredViewAsType(source, R.id.lead_time, "field 'lead_time'", TextViewSmallBody3.class);
        target.btn_delivery_time = Utils.findRequiredViewAsType(source, R.id.btn_delivery_time, "field 'btn_delivery_time'", TextViewBaselineBody1.class);
        // The covers row, its counter and its minus and plus buttons are all required, so a layout
        // without them fails to bind.
        target.area_no_of_covers = Utils.findRequiredViewAsType(source, R.id.area_no_of_covers, "field 'area_no_of_covers'", LinearLayout.class);
        target.title_covers = Utils.findRequiredViewAsType(source, R.id.title_covers, "field 'title_covers'", TextViewBody3.class);
        target.covers = Utils.findRequiredViewAsType(source, R.id.covers, "field 'covers'", TextViewHeader3.class);
        target.btn_covers_minus = Utils.findRequiredViewAsType(source, R.id.btn_covers_minus, "field 'btn_covers_minus'", RoundEmptyButtonHeader5.class);
        target.btn_covers_plus = Utils.findRequiredViewAsType(source, R.id.btn_covers_plus, "field 'btn_covers_plus'", RoundEmptyButtonHeader5.class);
        target.divider0 = Utils.findRequiredView(source, R.id.divider0, "field 'divider0'");
        target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
        target.divider11 = Utils.findRequiredView(source, R.id.divider11, "field 'divider11'");
        // These dividers use findViewById directly, with no type check and no error, so each one
        // is simply null when its id is not in the inflated layout.
        target.divider2 = source.findViewById(R.id.divider2);
        target.divider3 = source.findViewById(R.id.divider3);
        target.divider4 = source.findViewById(R.id.divider4);
        target.deliveryDetailsDivider = source.findViewById(R.id.deliveryDetailsDivider);
        // The price breakdown rows for subtotal, tax, service tax, delivery and total, and their
        // title and value texts, are all required.
        target.subTotalArea = Utils.findRequiredViewAsType(source, R.id.subTotalArea, "field 'subTotalArea'", LinearLayout.class);
        target.taxArea = Utils.findRequiredViewAsType(source, R.id.taxArea, "field 'taxArea'", LinearLayout.class);
        target.serviceTaxArea = Utils.findRequiredViewAsType(source, R.id.serviceTaxArea, "field 'serviceTaxArea'", LinearLayout.class);
        target.deliveryArea = Utils.findRequiredViewAsType(source, R.id.deliveryArea, "field 'deliveryArea'", LinearLayout.class);
        target.totalArea = Utils.findRequiredViewAsType(source, R.id.totalArea, "field 'totalArea'", LinearLayout.class);
        target.totalDivider = Utils.findRequiredView(source, R.id.totalDivider, "field 'totalDivider'");
        // commentsDivider is looked up the same plain way as divider2 to divider4, so it can also
        // be null.
        target.commentsDivider = source.findViewById(R.id.commentsDivider);
        target.subTotalTitle = Utils.findRequiredViewAsType(source, R.id.subTotalTitle, "field 'subTotalTitle'", TextViewHeader10.class);
        target.subTotalValue = Utils.findRequiredViewAsType(source, R.id.subTotalValue, "field 'subTotalValue'", TextViewHeader10.class);
        target.taxTitle = Utils.findRequiredViewAsType(source, R.id.taxTitle, "field 'taxTitle'", TextViewHeader10.class);
        target.taxValue = Utils.findRequiredViewAsType(source, R.id.taxValue, "field 'taxValue'", TextViewHeader10.class);
        target.deliveryTitle = Utils.findRequiredViewAsType(source, R.id.deliveryTitle, "field 'deliveryTitle'", TextViewHeader10.class);
        target.deliveryValue = Utils.findRequiredViewAsType(source, R.id.deliveryValue, "field 'deliveryValue'", TextViewHeader10.class);
        target.serviceTaxTitle = Utils.findRequiredViewAsType(source, R.id.serviceTaxTitle, "field 'serviceTaxTitle'", TextViewHeader10.class);
        target.serviceTaxValue = Utils.findRequiredViewAsType(source, R.id.serviceTaxValue, "field 'serviceTaxValue'", TextViewHeader10.class);
        target.totalTitle = Utils.findRequiredViewAsType(source, R.id.totalTitle, "field 'totalTitle'", TextViewHeader10.class);
        target.totalValue = Utils.findRequiredViewAsType(source, R.id.totalValue, "field 'totalValue'", TextViewHeader10.class);
        target.area_bottom = Utils.findRequiredViewAsType(source, R.id.area_bottom, "field 'area_bottom'", FrameLayout.class);
        target.cart_button = Utils.findRequiredViewAsType(source, R.id.cart_button, "field 'cart_button'", TextViewHeader10.class);
        // recyclerViewItems must be a RecyclerView; a different widget under this id throws at
        // bind time rather than failing later when the list is used.
        target.recyclerViewItems = Utils.findRequiredViewAsType(source, R.id.recyclerViewItems, "field 'recyclerViewItems'", RecyclerView.class);
        target.areaComments = Utils.findRequiredViewAsType(source, R.id.areaComments, "field 'areaComments'", LinearLayout.class);
        target.tv_comments = Utils.findRequiredViewAsType(source, R.id.tv_comments, "field 'tv_comments'", TextViewHeader2.class);
        target.et_comments = Utils.findRequiredViewAsType(source, R.id.et_comments, "field 'et_comments'", EditTextBody3.class);
        // The tv_count id is taken from the R class of the elpmpm package rather than this
        // module's R class.
        target.tv_count = Utils.findRequiredViewAsType(source, com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.tv_count, "field 'tv_count'", TextViewBaselineBody1.class);
        // The progress bar is required like the rest; if it is missing, the whole bind throws and
        // none of the later use can proceed.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ContentLoadingProgressBar.class);
    }

    /**
     * Nulls every view field so the dialog stops holding its views after this call; the dialog
     * must not use them afterwards.
     */
    @Override
    public void unbind() {
        CartDialog target = this.target;
        // The target is read into a local and this.target is cleared first, so a second call
        // throws here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Optional and plain-lookup fields are cleared as well, even when they were already null.
        target.top_layout = null;
        target.top_layout_tablet = null;
        target.cart_layout = null;
        target.tablet_cart_layout = null;
        target.topBar = null;
        target.no_cart_layout = null;
        target.btnClose = null;
        target.btnClear = null;
        target.btnClose1 = null;
        target.no_cart_title = null;
        target.no_cart_subtitle = null;
        target.no_cart_icon = null;
        target.title = null;
        target.title1 = null;
        target.subtitle = null;
        target.error = null;
        target.area_delivery = null;
        target.order_details_title = null;
        target.delivery_location = null;
        target.btn_delivery_location = null;
        target.delivery_time = null;
        target.lead_time = null;
        target.btn_delivery_time = null;
        target.area_no_of_covers = null;
        target.title_covers = null;
        target.covers = null;
        target.btn_covers_minus = null;
        target.btn_covers_plus = null;
        target.divider0 = null;
        target.divider1 = null;
        target.divider11 = null;
        target.divider2 = null;
        target.divider3 = null;
        target.divider4 = null;
        target.deliveryDetailsDivider = null;
        target.subTotalArea = null;
        target.taxArea = null;
        target.serviceTaxArea = null;
        target.deliveryArea = null;
        target.totalArea = null;
        target.totalDivider = null;
        target.commentsDivider = null;
        target.subTotalTitle = null;
        target.subTotalValue = null;
        target.taxTitle = null;
        target.taxValue = null;
        target.deliveryTitle = null;
        target.deliveryValue = null;
        target.serviceTaxTitle = null;
        target.serviceTaxValue = null;
        target.totalTitle = null;
        target.totalValue = null;
        target.area_bottom = null;
        target.cart_button = null;
        target.recyclerViewItems = null;
        target.areaComments = null;
        target.tv_comments = null;
        target.et_comments = null;
        target.tv_count = null;
        target.progressBar = null;
    }
}
