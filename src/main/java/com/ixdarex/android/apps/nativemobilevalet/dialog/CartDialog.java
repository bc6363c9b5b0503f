/*
 * A full-screen dialog that shows the default shopping cart of one outlet. It shows either an
 * empty-cart panel, or the item list with a covers counter, delivery location and time, price
 * rows, a comments field and the order button. refresh() picks the panel and styles and labels
 * every view. updateDeliverTo, updateDeliverTime and displayItemsAvailability then decide whether
 * the order button is enabled, how it is coloured and whether it reacts to taps. Each shown button
 * listener first plays a short animation through shrinkExpandView, and the button's action runs in
 * that animation's end callback. Cart state is read and written through CartManager, keyed by the
 * cart's outletCode.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.PropertyManager;
import com.ixdarex.android.apps.mobilevalethelper.ShoppingCart;
import com.ixdarex.android.apps.mobilevalethelper.object.Language;
import com.ixdarex.android.apps.mobilevalethelper.object.OutletSettings;
import com.ixdarex.android.apps.mobilevalethelper.object.ShoppingCartItem;
import com.ixdarex.android.apps.mobilevalethelper.utils.AvailabilityUtils;
import com.ixdarex.android.apps.mobilevalethelper.utils.DeliveryOption;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.BuildConfig;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.adapter.FnBShoppingCartItemsAdapter;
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
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;
import com.microsoft.appcenter.analytics.Analytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements OnClickListener only for the two covers buttons; every other button gets a lambda
 * listener, set in refresh or updateDeliverTo, that goes straight to shrinkExpandView.
 */
public class CartDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "CartDialog";
    /**
     * Held as BaseActivity rather than a plain Context because the order, clear, sign-in and
     * picker actions call methods on it, and show() checks isFinishing on it.
     */
    protected BaseActivity mContext;
    /**
     * Starts as the cart passed to the constructor, but updateDeliverTo and updateDeliverTime
     * overwrite it with CartManager.getDefaultCart(), so after refresh every later outletCode read
     * uses the default cart.
     */
    private ShoppingCart mCart = null;

    /**
     * ButterKnife binds all of these in the constructor; refresh null-checks several of them
     * before use (tablet_cart_layout, cart_layout, both top layouts, order_details_title,
     * deliveryDetailsDivider, commentsDivider).
     */
    @BindView(R.id.recyclerViewItems)
    RecyclerView recyclerViewItems;
    @BindView(R.id.tv_comments)
    TextViewHeader2 tv_comments;
    @BindView(R.id.et_comments)
    EditTextBody3 et_comments;
    @BindView(R.id.tv_count)
    TextViewBaselineBody1 tv_count;
    @BindView(R.id.cart_button)
    TextViewHeader10 cart_button;
    @BindView(R.id.topBar)
    RelativeLayout topBar;
    @BindView(R.id.cart_layout)
    RelativeLayout cart_layout;
    @BindView(R.id.no_cart_layout)
    LinearLayout no_cart_layout;
    /**
     * When this is non-null, refresh shows and hides it instead of cart_layout; the two are never
     * toggled together.
     */
    @BindView(R.id.tablet_cart_layout)
    LinearLayout tablet_cart_layout;
    @BindView(R.id.btnClose)
    ImageButton btnClose;
    @BindView(R.id.btnClear)
    ImageButton btnClear;

    @BindView(R.id.btnClose1)
    ImageButton btnClose1;

    @BindView(R.id.title1)
    TextViewHeader1 title1;

    @BindView(R.id.title)
    TextViewHeader1 title;

    @BindView(R.id.subtitle)
    TextViewBody1 subtitle;
    @BindView(R.id.progressBar)
    ContentLoadingProgressBar progressBar;

    @BindView(R.id.taxArea)
    LinearLayout taxArea;
    @BindView(R.id.taxTitle)
    TextViewHeader10 taxTitle;
    @BindView(R.id.taxValue)
    TextViewHeader10 taxValue;

    @BindView(R.id.serviceTaxArea)
    LinearLayout serviceTaxArea;
    @BindView(R.id.serviceTaxTitle)
    TextViewHeader10 serviceTaxTitle;
    @BindView(R.id.serviceTaxValue)
    TextViewHeader10 serviceTaxValue;

    @BindView(R.id.deliveryArea)
    LinearLayout deliveryArea;
    @BindView(R.id.deliveryTitle)
    TextViewHeader10 deliveryTitle;
    @BindView(R.id.deliveryValue)
    TextViewHeader10 deliveryValue;

    @BindView(R.id.no_cart_title)
    TextViewBody1 no_cart_title;
    @BindView(R.id.no_cart_subtitle)
    TextViewBody1 no_cart_subtitle;
    @BindView(R.id.no_cart_icon)
    ImageView no_cart_icon;

    /**
     * Shows mCoversCount; it is also animated on each counter change, but its id has no case in
     * shrinkExpandView, so that animation ends with no action.
     */
    @BindView(R.id.covers)
    TextViewHeader3 covers;
    @BindView(R.id.btn_covers_minus)
    RoundEmptyButtonHeader5 btn_covers_minus;
    @BindView(R.id.btn_covers_plus)
    RoundEmptyButtonHeader5 btn_covers_plus;

    @BindView(R.id.area_no_of_covers)
    LinearLayout area_no_of_covers;
    @BindView(R.id.title_covers)
    TextViewBody3 title_covers;

    @BindView(R.id.area_delivery)
    View area_delivery;
    @BindView(R.id.delivery_location)
    TextViewHeader8 delivery_location;
    @BindView(R.id.btn_delivery_location)
    TextViewBaselineBody1 btn_delivery_location;
    @BindView(R.id.delivery_time)
    TextViewHeader8 delivery_time;
    @BindView(R.id.lead_time)
    TextViewSmallBody3 lead_time;
    @BindView(R.id.btn_delivery_time)
    TextViewBaselineBody1 btn_delivery_time;

    @BindView(R.id.order_details_title)
    TextViewHeader1 order_details_title;

    @BindView(R.id.area_bottom)
    FrameLayout area_bottom;

    @BindView(R.id.areaComments)
    LinearLayout areaComments;


    @BindView(R.id.divider0)
    View divider0;
    @BindView(R.id.divider1)
    View divider1;

    @BindView(R.id.divider2)
    View divider2;

    @BindView(R.id.divider3)
    View divider3;

    @BindView(R.id.divider4)
    View divider4;

    @BindView(R.id.divider11)
    View divider11;

    @BindView(R.id.deliveryDetailsDivider)
    View deliveryDetailsDivider;

    @BindView(R.id.commentsDivider)
    View commentsDivider;

    /**
     * Error banner; refresh hides it, each order tap hides it again, and showError or the IS_Table
     * order path shows it.
     */
    @BindView(R.id.error)
    TextViewBody1 error;

    @BindView(R.id.subTotalArea)
    LinearLayout subTotalArea;

    @BindView(R.id.subTotalTitle)
    TextViewHeader10 subTotalTitle;

    @BindView(R.id.subTotalValue)
    TextViewHeader10 subTotalValue;

    @BindView(R.id.totalArea)
    LinearLayout totalArea;

    @BindView(R.id.totalTitle)
    TextViewHeader10 totalTitle;

    @BindView(R.id.totalValue)
    TextViewHeader10 totalValue;

    @BindView(R.id.totalDivider)
    View totalDivider;

    @BindView(R.id.top_layout)
    LinearLayout top_layout;

    @BindView(R.id.top_layout_tablet)
    FrameLayout top_layout_tablet;

    /**
     * Mirrors the comment field's text on each change; it reaches CartManager only when the order
     * button's animation ends.
     */
    private String mComments = "";

    /**
     * Used only in the counter text: for example, 12 typed characters show "(12/255)".
     */
    private int maxLength = 255;

    /**
     * refresh resets this to false; setPinVerified sets it. In IS_Table builds a false value,
     * together with the PIN-protected pref, makes an order tap ask for staff confirmation.
     */
    private boolean mPinVerified = false;

    /**
     * Loaded from the "FnB_NO_OF_COVERS" pref (default 1) on refresh. The minus and plus actions
     * move it only between 1 and 99 and write it back to the pref after each change.
     */
    private int mCoversCount = 1;

    /**
     * Taken from the outlet settings on refresh; when getOutletSettings returns null it keeps
     * whatever value it already had.
     */
    private int leadTimeMinutes = 0;

    /**
     * One-way flag: once setNonVerifiedGuestApproved sets it, the default build path submits
     * without a signed-in user for the rest of this dialog's life.
     */
    private boolean nonVerifiedGuestApproved = false;
    /**
     * Rebuilt on every displayCartItems call and null before the first non-empty refresh, which is
     * why removeItem and notifyDeliveryTimeUpdated check it.
     */
    private FnBShoppingCartItemsAdapter mItemsAdapter;

    /**
     * requestWindowFeature must run before setContentView, which Android enforces. Binding happens
     * here so every view field exists before onCreate calls refresh.
     */
    public CartDialog(final BaseActivity context, ShoppingCart cart) {
        super(context);
        mContext = context;
        mCart = cart;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        Language language = LanguagesManager.getSelectedLanguage();
        // With no selected language, or a left-to-right one, the decor view is forced to LTR, so
        // the mirrored layout never carries over from device settings.
        if (language != null && language.rightToLeft) {
            ViewCompat.setLayoutDirection(getWindow().getDecorView(), ViewCompat.LAYOUT_DIRECTION_RTL);
        } else {
            ViewCompat.setLayoutDirection(getWindow().getDecorView(), ViewCompat.LAYOUT_DIRECTION_LTR);
        }
        setContentView(R.layout.dialog_cart);
        // Must follow setContentView, because ButterKnife looks the ids up in the content view
        // just set.
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both dimensions MATCH_PARENT make the dialog cover the whole screen; refresh then fills
        // it on first creation.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        refresh();
    }

    @Override
    public void show() {
        // Showing a dialog over a finishing activity would fail, so the call is dropped silently
        // instead.
        if (mContext == null || mContext.isFinishing()) {
            return;
        }

        // Set before super.show() so the enter transition uses DialogAnimation; the transparent
        // background is applied once the window is shown.
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;       //set animation
        super.show();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * Every close path ends here, including the close buttons, cancel through back press
     * (setCancelable(true)) and removeItem. The keyboard is hidden first, while the comment field
     * still has its window token.
     */
    @Override
    public void dismiss() {
        if (mContext != null && et_comments != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_comments.getWindowToken(), 0);
        }
        // Clears the shared selected-category state in PropertyUtils each time the cart closes.
        PropertyUtils.mSelectedCategoryItem = null;
        PropertyUtils.mSelectedCategoryItemIndex = 0;
        super.dismiss();
    }

    /**
     * Public and safe to call again: each call re-reads the shortlist pref, resets mPinVerified
     * and rebuilds the panel that matches the current cart contents.
     */
    public void refresh() {
        if (mContext == null) {
            dismiss();
        }

        // Shortlist mode changes the titles, leaves the progress bar hidden and hides the comments
        // area; updateButtonText also hides the order button in this mode.
        boolean bShortlist = Prefs.getBoolean("FnB_ORDER_SETTINGS_CART_TYPE_SHORTLIST", false);
        mPinVerified = false;

        if (top_layout != null) {
            SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary6);
        }

        if (top_layout_tablet != null) {
            SkinUtils.setBackgroundColor(top_layout_tablet, SkinColorType.Tertiary6);
        }

        // A null cart, a null item list or zero items all count as empty and show the no-cart
        // panel with its own close button.
        if (mCart == null || mCart.items == null || mCart.items.size() == 0) {
            // Only one container is toggled: the tablet one when it exists, otherwise cart_layout.
            if (tablet_cart_layout != null)
                tablet_cart_layout.setVisibility(View.GONE);
            else if (cart_layout != null)
                cart_layout.setVisibility(View.GONE);

            no_cart_layout.setVisibility(View.VISIBLE);
            SkinUtils.setColorFilter(btnClose1, SkinColorType.TopbarIcon);

            SkinUtils.setBackgroundColor(title1, SkinColorType.Tertiary6);
            SkinUtils.setBackgroundColor(divider11, SkinColorType.Tertiary3);
            SkinUtils.setTextColor(title1, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(no_cart_title, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(no_cart_subtitle, SkinColorType.Tertiary3);
            SkinUtils.setColorFilter(no_cart_icon, SkinColorType.Tertiary10);
            SkinUtils.setColorFilter(no_cart_icon.getBackground(), SkinColorType.Tertiary3);

            if (!bShortlist) {
                title1.setText(TranslationUtils.getTranslatedString("valet_product_label.your_cart"));
                no_cart_title.setText(TranslationUtils.getTranslatedString("valet_product_label.empty_shopping_cart"));
                no_cart_subtitle.setText(TranslationUtils.getTranslatedString("valet_shared_label.empty_cart_message"));
            } else {
                title1.setText(TranslationUtils.getTranslatedString("valet_product_label.your_shortlist"));
                no_cart_title.setText(TranslationUtils.getTranslatedString("valet_product_label.empty_shortlist"));
                no_cart_subtitle.setText(TranslationUtils.getTranslatedString("valet_shared_label.empty_shortlist_message"));
            }

            btnClose1.setOnClickListener(v -> shrinkExpandView(btnClose1, R.anim.quick_shrink_expand));
        } else {
            if (tablet_cart_layout != null)
                tablet_cart_layout.setVisibility(View.VISIBLE);
            else if (cart_layout != null)
                cart_layout.setVisibility(View.VISIBLE);
            no_cart_layout.setVisibility(View.GONE);
            SkinUtils.setBackgroundColor(topBar, 0);
            SkinUtils.setColorFilter(btnClose, SkinColorType.TopbarIcon);
            SkinUtils.setColorFilter(btnClear, SkinColorType.TopbarIcon);

            if (PropertyUtils.isTablet) {
                SkinUtils.setBackgroundColor(areaComments, SkinColorType.Tertiary10);
            } else {
                SkinUtils.setBackgroundColor(areaComments, SkinColorType.Tertiary6);
            }
            SkinUtils.setBackgroundColor(area_no_of_covers, SkinColorType.Tertiary10);
            SkinUtils.setTextColor(title_covers, SkinColorType.Tertiary1);
            title_covers.setText(TranslationUtils.getTranslatedString("valet_fnb_no_of_covers"));
            SkinUtils.setTextColor(covers, SkinColorType.Tertiary1);
            btn_covers_minus.setImageResource(R.drawable.minus);
            btn_covers_plus.setImageResource(R.drawable.plus);
            SkinUtils.setColorFilter(btn_covers_minus, SkinColorType.Primary);
            SkinUtils.setColorFilter(btn_covers_plus, SkinColorType.Primary);
            btn_covers_minus.setOnClickListener(this);
            btn_covers_plus.setOnClickListener(this);
            // Covers are read from prefs rather than from the cart, so the last count chosen
            // survives closing and reopening the dialog.
            mCoversCount = Prefs.getInt("FnB_NO_OF_COVERS", 1);
            covers.setText(String.valueOf(mCoversCount));

            SkinUtils.setBackgroundColor(recyclerViewItems, SkinColorType.Tertiary10);
            SkinUtils.setBackgroundColor(subTotalArea, SkinColorType.Tertiary10);
            SkinUtils.setBackgroundColor(taxArea, SkinColorType.Tertiary10);
            SkinUtils.setBackgroundColor(serviceTaxArea, SkinColorType.Tertiary10);
            SkinUtils.setBackgroundColor(deliveryArea, SkinColorType.Tertiary10);
            SkinUtils.setBackgroundColor(totalArea, SkinColorType.Tertiary10);
            SkinUtils.setBackgroundColor(area_bottom, SkinColorType.Tertiary10);
            SkinUtils.setBackgroundColor(error, SkinColorType.StatusNegative);
            SkinUtils.setTextColor(error, SkinColorType.Tertiary10);
            error.setVisibility(View.GONE);

            SkinUtils.setTextColor(title, SkinColorType.Primary);
            SkinUtils.setTextColor(subtitle, SkinColorType.Tertiary2);
            SkinUtils.setTextColor(subTotalTitle, SkinColorType.Tertiary2);
            SkinUtils.setTextColor(subTotalValue, SkinColorType.Tertiary2);
            SkinUtils.setTextColor(taxTitle, SkinColorType.Tertiary2);
            SkinUtils.setTextColor(taxValue, SkinColorType.Tertiary2);
            SkinUtils.setTextColor(deliveryTitle, SkinColorType.Tertiary2);
            SkinUtils.setTextColor(deliveryValue, SkinColorType.Tertiary2);
            SkinUtils.setTextColor(serviceTaxTitle, SkinColorType.Tertiary2);
            SkinUtils.setTextColor(serviceTaxValue, SkinColorType.Tertiary2);
            SkinUtils.setTextColor(totalTitle, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(totalValue, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(cart_button, SkinColorType.Tertiary10);
            SkinUtils.setBackgroundColor(progressBar, SkinColorType.Primary);

            // Hidden here, then shown again below in cart mode; it stays visible until outside
            // code calls hideProgressBar.
            progressBar.setVisibility(View.GONE);

            if (mCart.outletName != null)
                subtitle.setText(mCart.outletName);

            SkinUtils.setBackgroundColor(area_delivery, SkinColorType.Tertiary10);

            if (order_details_title != null)
                SkinUtils.setTextColor(order_details_title, SkinColorType.Tertiary2);
            SkinUtils.setTextColor(delivery_location, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(btn_delivery_location, SkinColorType.PrimaryVariant3);
            if (order_details_title != null)
                order_details_title.setText(TranslationUtils.getTranslatedString("valet_shared_label.orderdetails"));
            btn_delivery_location.setText(TranslationUtils.getTranslatedString("valet_product_button.change_location"));
            SkinUtils.setTextColor(delivery_time, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(btn_delivery_time, SkinColorType.PrimaryVariant3);
            btn_delivery_time.setText(TranslationUtils.getTranslatedString("valet_product_button.change_time"));

            // The lead-time badge uses the outlet's settings. For example, leadTimeMinutes 30
            // turns every "{leadTime}" in the translated text into "30".
            OutletSettings settings = ContentManager.getOutletSettings(mCart.outletCode);
            if (settings != null) {
                leadTimeMinutes = settings.leadTimeMinutes;
            }
            // This sets the badge up, but updateDeliverTime runs later in refresh and can change
            // its visibility again.
            if (leadTimeMinutes > 0) {
                lead_time.setVisibility(View.VISIBLE);
                lead_time.setBackgroundResource(R.drawable.rounded_corner);
                SkinUtils.setTextColor(lead_time, SkinColorType.Tertiary1);
                SkinUtils.setColorFilter(lead_time.getBackground(), SkinColorType.Tertiary5);

                String text = TranslationUtils.getTranslatedString("valet_outlet_lead_time");
                String text1 = text.replace("{leadTime}", Integer.toString(leadTimeMinutes));
                lead_time.setText(text1);
            } else {
                lead_time.setVisibility(View.GONE);
            }
            // INVISIBLE rather than GONE keeps the row's space; updateDeliverTime leaves lead_time
            // invisible in these builds as well.
            if (BuildConfig.IS_Table) {
                delivery_time.setVisibility(View.INVISIBLE);
                btn_delivery_time.setVisibility(View.INVISIBLE);
                lead_time.setVisibility(View.INVISIBLE);
            }

            if (!bShortlist) {
                title.setText(TranslationUtils.getTranslatedString("valet_product_label.your_cart"));
                cart_button.setText(TranslationUtils.getTranslatedString("valet_product_label.place_order"));
                progressBar.setVisibility(View.VISIBLE);

            } else {
                title.setText(TranslationUtils.getTranslatedString("valet_product_label.your_shortlist"));
            }

            // Both calls reload mCart from CartManager and set the order button's enabled state,
            // so the item list and availability below use that reloaded cart.
            updateDeliverTo();
            updateDeliverTime();

            subTotalTitle.setText(TranslationUtils.getTranslatedString("valet_shared_cart_subtotal"));
            taxTitle.setText(TranslationUtils.getTranslatedString("valet_shared_cart_tax_label"));
            serviceTaxTitle.setText(TranslationUtils.getTranslatedString("valet_shared_cart_charge"));
            deliveryTitle.setText(TranslationUtils.getTranslatedString("valet_shared_cart_delivery_charge"));
            totalTitle.setText(TranslationUtils.getTranslatedString("valet_product_label.total"));

            SkinUtils.setBackgroundColor(divider0, SkinColorType.Tertiary5);
            SkinUtils.setBackgroundColor(divider1, SkinColorType.Tertiary5);
            // divider2 and divider3 are coloured only on phones.
            if (!PropertyUtils.isTablet) {
                SkinUtils.setBackgroundColor(divider2, SkinColorType.Tertiary5);
                SkinUtils.setBackgroundColor(divider3, SkinColorType.Tertiary5);
            }
            SkinUtils.setBackgroundColor(divider4, SkinColorType.Tertiary5);
            if (deliveryDetailsDivider != null)
                SkinUtils.setBackgroundColor(deliveryDetailsDivider, SkinColorType.Tertiary5);
            if (commentsDivider != null)
                SkinUtils.setBackgroundColor(commentsDivider, SkinColorType.Tertiary5);

            btnClose.setOnClickListener(v -> shrinkExpandView(btnClose, R.anim.quick_shrink_expand));
            btnClear.setOnClickListener(v -> shrinkExpandView(btnClear, R.anim.quick_shrink_expand));
            // Availability runs after updateDeliverTo and updateDeliverTime so that it reads the
            // current delivery time; it also sets the button colour and click listener, which the
            // enabled state alone does not.
            displayCartItems(mCart.outletCode, mCart.items);
            displayItemsAvailability();
            if (!bShortlist) {
                displayCommentsArea();
            } else {
                hideCommentsArea();
            }
        }
    }

    public void updateDeliverTo() {
        // Reloads the default cart; the whole body sits in a try block, so any exception is
        // printed and the views stay as they were.
        mCart = CartManager.getDefaultCart();
        try {
            if (mCart == null) {
                return;
            }

            int deliveryOption = CartManager.getDeliveryLocationOption(mCart.outletCode);
            String deliverTo = null;

            // 2: pick up, 3: delivery area and location, anything else: the guest's room
            switch (deliveryOption) {
                case DeliveryOption.DELIVERY_OPTION_PICK_UP:
                    deliverTo = TranslationUtils.getTranslatedString("valet_product_label.pick_up");
                    SkinUtils.setTextColor(delivery_location, SkinColorType.Tertiary1);
                    break;
                case DeliveryOption.DELIVERY_OPTION_DELIVER_TO:
                    SkinUtils.setTextColor(delivery_location, SkinColorType.Tertiary1);
                    // If option 3 lacks an area or a location, the order button is disabled and
                    // the location text becomes empty. The button is re-enabled once both are set.
                    if (CartManager.getDeliveryArea(mCart.outletCode) == null || CartManager.getDeliveryLocation(mCart.outletCode) == null) {
                        cart_button.setEnabled(false);
                    } else {
                        // Area and location names are joined with a single space; for example,
                        // area "Pool" and location "Cabana 4" give "Pool Cabana 4".
                        deliverTo = CartManager.getDeliveryArea(mCart.outletCode).name + " " +
                                CartManager.getDeliveryLocation(mCart.outletCode).name;
                    }

                    break;
                default:
                    // With a signed-in user the room label is followed by a space and the room
                    // number; with none, the bare label is shown.
                    deliverTo = GuestManager.getUser() != null ?
                            TranslationUtils.getTranslatedString("valet_shared_label.my_room") + " " +
                                    GuestManager.getUser().roomNumber :
                            TranslationUtils.getTranslatedString("valet_shared_label.my_room");
                    // Associate builds replace the room text with the translated deliver-to prompt
                    // in the negative colour, which asks for an explicit location.
                    if (BuildConfig.IS_Associate_APP) {
                        SkinUtils.setTextColor(delivery_location, SkinColorType.StatusNegative);
                        deliverTo = TranslationUtils.getTranslatedString("valet_product_label.deliver_to");
                    }
                    break;
            }

            delivery_location.setText(deliverTo);
            // Recomputes the enabled state from both the location and the time, so it replaces the
            // setEnabled(false) above with the combined result.
            updateOrderButtonEnabled();
            // Listeners are set again on each call; only the animation is started here, and the
            // matching picker request is made when it ends.
            btn_delivery_location.setOnClickListener(v -> shrinkExpandView(btn_delivery_location, R.anim.quick_shrink_expand_button));
            btn_delivery_time.setOnClickListener(v ->
                    shrinkExpandView(btn_delivery_time, R.anim.quick_shrink_expand_button)
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Private twin of updateDeliverTo for the time row; it also reloads mCart and returns early
     * when there is no default cart.
     */
    private void updateDeliverTime() {
        mCart = CartManager.getDefaultCart();
        if (mCart == null)
            return;

        int deliverTimeOption = CartManager.getDeliveryTimeOption(mCart.outletCode);
        String deliverTime = null;

        // 11: scheduled delivery time, anything else: as soon as possible
        switch (deliverTimeOption) {
            // Listed first, but Java still takes default only when no case matches, so every value
            // other than DELIVERY_OPTION_LATER shows the "asap" text.
            default:
                if (!BuildConfig.IS_Table) {
                    lead_time.setVisibility(View.VISIBLE);
                }
                deliverTime = TranslationUtils.getTranslatedString("valet_product_button.asap");
                break;
            case DeliveryOption.DELIVERY_OPTION_LATER:
                lead_time.setVisibility(View.INVISIBLE);
                if (CartManager.getDeliveryTime(mCart.outletCode) == null) {
                    cart_button.setEnabled(false);
                } else {
                    // Pattern gives the abbreviated weekday, two-digit day, abbreviated month and
                    // 24-hour time in the device locale.
                    SimpleDateFormat format = new SimpleDateFormat("EEE dd MMM HH:mm", Locale.getDefault());
                    deliverTime = format.format(CartManager.getDeliveryTime(mCart.outletCode));
                }
                break;
        }
        // Associate builds always show the "asap" text, whatever the stored time option.
        if (BuildConfig.IS_Associate_APP) {
            deliverTime = TranslationUtils.getTranslatedString("valet_product_button.asap");
        }
        updateOrderButtonEnabled();
        // A null time (LATER with no time set) is written as an empty string.
        delivery_time.setText(deliverTime != null ? deliverTime : "");
    }

    /**
     * Only the enabled flag is set here; colour and click listener come from
     * displayItemsAvailability. Example: option DELIVER_TO with an area but no location makes
     * locationMissing true, so the button is disabled whatever the time option. mCart must be
     * non-null, which both callers ensure by returning early.
     */
    private void updateOrderButtonEnabled() {
        boolean locationMissing = CartManager.getDeliveryLocationOption(mCart.outletCode) == DeliveryOption.DELIVERY_OPTION_DELIVER_TO &&
                (CartManager.getDeliveryArea(mCart.outletCode) == null || CartManager.getDeliveryLocation(mCart.outletCode) == null);
        boolean timeMissing = CartManager.getDeliveryTimeOption(mCart.outletCode) == DeliveryOption.DELIVERY_OPTION_LATER &&
                CartManager.getDeliveryTime(mCart.outletCode) == null;
        cart_button.setEnabled(!locationMissing && !timeMissing);
    }

    /**
     * Order matters: time text and enabled state first, then the adapter's rows, then the button's
     * colour and listener, all recomputed for the new time.
     */
    public void notifyDeliveryTimeUpdated() {
        updateDeliverTime();
        if (mItemsAdapter != null) {
            mItemsAdapter.notifyDeliveryTimeUpdated();
        }
        displayItemsAvailability();
    }

    /**
     * An empty or null list returns early and leaves the button as the last call set it.
     */
    private void displayItemsAvailability() {
        if (mCart.items == null || mCart.items.size() <= 0)
            return;

        boolean isOrderingAllowed = true;
        Date deliveryTime = CartManager.getDeliveryTime(mCart.outletCode);
        // Null entries and entries without an item are skipped; the first NOT_AVAILABLE item ends
        // the loop, because one such item is enough to block ordering.
        for (ShoppingCartItem cartItem: mCart.items) {
            if (cartItem == null || cartItem.item == null)
                continue;

            AvailabilityUtils.Availability availability = AvailabilityUtils.isCategoryItemAvailable(
                    ContentManager.getSection(cartItem.item.sectionCode), cartItem.item, deliveryTime);
            if (availability == AvailabilityUtils.Availability.NOT_AVAILABLE) {
                isOrderingAllowed = false;
                break;
            }
        }

        // Blocked carts keep an enabled but dimmed button with no listener, so taps do nothing.
        // The analytics event is sent on every call that finds an unavailable item.
        if (isOrderingAllowed) {
            SkinUtils.setBackgroundColor(cart_button, SkinColorType.Primary);
            cart_button.setOnClickListener(v -> {
                shrinkExpandView(cart_button, R.anim.quick_shrink_expand_button);
            });
        }
        else {
            SkinUtils.setBackgroundColor(cart_button, SkinColorType.PrimaryVariant5);
            cart_button.setOnClickListener(null);
            Map<String, String> eventList = new HashMap<>();
            eventList.put("Type", "CartWithUnavailableItems");
            Analytics.trackEvent("CartInteraction", eventList);
        }
    }

    private void displayCartItems(String outletCode, ArrayList<ShoppingCartItem> cartItems) {
        recyclerViewItems.setVisibility(View.VISIBLE);
        // A new adapter is made on each call, over the list that was passed in.
        mItemsAdapter = new FnBShoppingCartItemsAdapter(mContext, outletCode, cartItems);
        recyclerViewItems.setAdapter(mItemsAdapter);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) recyclerViewItems.getLayoutParams();
        // A one-column grid lays the items out as a single vertical list.
        recyclerViewItems.setLayoutManager(new GridLayoutManager(mContext, 1));
        recyclerViewItems.setNestedScrollingEnabled(false);
        recyclerViewItems.setPadding(0,0,0,0);
        recyclerViewItems.setLayoutParams(lp);

    }

    private void hideCommentsArea() {
        areaComments.setVisibility(View.GONE);
    }

    private void displayCommentsArea() {

        areaComments.setVisibility(View.VISIBLE);
        SkinUtils.setTextColor(tv_comments, SkinColorType.SecondaryVariant1);
        SkinUtils.setTextColor(et_comments, SkinColorType.Tertiary3);
        SkinUtils.setTextColor(tv_count, SkinColorType.Tertiary3);

        // The counter starts from mComments, which keeps its text across refresh calls for as long
        // as this dialog exists.
        String length = "(" + String.valueOf(mComments.length()) + "/" + String.valueOf(maxLength) + ")";
        tv_count.setText(length);

        tv_comments.setText(TranslationUtils.getTranslatedString("valet_product_free_text_field_title_cart"));
        et_comments.setHint(TranslationUtils.getTranslatedString("valet_product_label.text_option_placeholder"));
        // Each change copies the whole text into mComments and redraws the counter; for example,
        // deleting one character from 20 shows "(19/255)".
        et_comments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mComments = s.toString();
                String length = "(" + String.valueOf(mComments.length()) + "/" + String.valueOf(maxLength) + ")";
                tv_count.setText(length);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The Done key hides the keyboard and drops focus; returning false lets the editor's
        // default handling run as well.
        et_comments.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_comments.getWindowToken(), 0);
                et_comments.clearFocus();
            }

            return false;
        });
    }

    /**
     * Each price row follows the same rule: a value above zero shows the row as the currency
     * symbol, a space and formatDecimalValue(value); zero or a negative value hides the row.
     */
    public void updateSubTotalValue(float value) {
        if (value > 0) {
            subTotalArea.setVisibility(View.VISIBLE);
            String strValue = PropertyManager.formatDecimalValue(value);
            strValue = PropertyManager.getDefaultCurrencySymbol() + " " + strValue;
            subTotalValue.setText(strValue);
        } else {
            subTotalArea.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as the subtotal row, for the tax line.
     */
    public void updateTaxValue(float value) {
        if (value > 0) {
            taxArea.setVisibility(View.VISIBLE);
            String strValue = PropertyManager.formatDecimalValue(value);
            strValue = PropertyManager.getDefaultCurrencySymbol() + " " + strValue;
            taxValue.setText(strValue);
        } else {
            taxArea.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule, for the delivery charge; a free delivery (0) removes the line instead of showing
     * a zero amount.
     */
    public void updateDeliveryValue(float value) {
        if (value > 0) {
            deliveryArea.setVisibility(View.VISIBLE);
            String strValue = PropertyManager.formatDecimalValue(value);
            strValue = PropertyManager.getDefaultCurrencySymbol() + " " + strValue;
            deliveryValue.setText(strValue);
        } else {
            deliveryArea.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule, for the service charge row.
     */
    public void updateServiceValue(float value) {
        if (value > 0) {
            serviceTaxArea.setVisibility(View.VISIBLE);
            String strValue = PropertyManager.formatDecimalValue(value);
            strValue = PropertyManager.getDefaultCurrencySymbol() + " " + strValue;
            serviceTaxValue.setText(strValue);
        } else {
            serviceTaxArea.setVisibility(View.GONE);
        }
    }

    /**
     * The total follows the same rule too, so a cart totalling 0 shows no total line at all.
     */
    public void updateTotalValue(float value) {
        if (value > 0) {
            totalArea.setVisibility(View.VISIBLE);
            String strValue = PropertyManager.formatDecimalValue(value);
            strValue = PropertyManager.getDefaultCurrencySymbol() + " " + strValue;
            totalValue.setText(strValue);
        } else {
            totalArea.setVisibility(View.GONE);
        }
    }

    /**
     * The action is chosen by the animated view's id once the animation ends. A view whose id has
     * no case, such as covers, only animates. A second tap during the animation starts it again.
     */
    private void shrinkExpandView(final View view, int animationId) {

        Animation shrinkExpandAnim = AnimationUtils.loadAnimation(mContext, animationId);
        shrinkExpandAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                Map<String, String> eventList;
                SimpleDateFormat format;
                Date deliveryTime;
                switch (view.getId()) {
                    // Comments and covers are stored before any branch, so they are saved even
                    // when the submit is then blocked by sign-in, staff confirmation or a
                    // validation error.
                    case R.id.cart_button:
                        error.setVisibility(View.GONE);
                        CartManager.setComments(mCart.outletCode, mComments);
                        CartManager.setNumberOfGuests(mCart.outletCode, mCoversCount);
                        OutletSettings settings = ContentManager.getOutletSettings(mCart.outletCode);
                        // Associate builds submit only when the option is DELIVER_TO and the
                        // location has a non-empty code; otherwise the change-location button
                        // turns the negative colour and nothing is sent.
                        if (BuildConfig.IS_Associate_APP) {
                            int deliveryType = CartManager.getDeliveryLocationOption(mCart.outletCode);
                            if (deliveryType != DeliveryOption.DELIVERY_OPTION_DELIVER_TO ||
                                    CartManager.getDeliveryLocation(mCart.outletCode) == null ||
                                    TextUtils.isEmpty(CartManager.getDeliveryLocation(mCart.outletCode).code)) {
                                SkinUtils.setTextColor(btn_delivery_location, SkinColorType.StatusNegative);
                                return;
                            } else {
                                SkinUtils.setTextColor(delivery_location, SkinColorType.Tertiary2);
                            }
                            showInProgress();
                            CartManager.submitBasket(mContext, mCart.outletCode);
                        } else if (BuildConfig.IS_Table) {
                            if (settings != null && settings.allowNonVerifiedGuests) {
                                if (!mPinVerified && Prefs.getBoolean("FnB_ORDER_PIN_PROTECTED", false)) {
                                    mContext.showStaffConfirmationDialog();
                                } else {
                                    showInProgress();
                                    CartManager.submitBasket(mContext, mCart.outletCode);
                                }
                            } else {
                                error.setVisibility(View.VISIBLE);
                                error.setText(TranslationUtils.getTranslatedString("valet_settings_outlet_non_verified_error"));
                            }
                        } else {
                            // Default builds send a guest with no user, and no approval flag, to
                            // sign in; otherwise the basket is submitted and an order analytics
                            // event follows.
                            if (!nonVerifiedGuestApproved && GuestManager.getUser() == null) {
                                mContext.signInToSubmitCart();
                            } else {
                                showInProgress();
                                CartManager.submitBasket(mContext, mCart.outletCode);
                                eventList = new HashMap<>();
                                if (mCart.items != null && mCart.items.size() > 0) {
                                    // Every pass writes the same keys, so the event carries one
                                    // DeliveryDate value and at most one DeliveryLocation,
                                    // whatever the item count.
                                    for (ShoppingCartItem cartItem: mCart.items) {
                                        if (CartManager.getDeliveryTimeOption(mCart.outletCode) == DeliveryOption.DELIVERY_OPTION_NOW) {
                                            eventList.put("DeliveryDate", "Now");
                                        } else {
                                            eventList.put("DeliveryDate", "Later");
                                        }

                                        if (CartManager.getDeliveryLocation(mCart.outletCode) != null) {
                                            eventList.put("DeliveryLocation", CartManager.getDeliveryLocation(mCart.outletCode).name);
                                        }
                                    }
                                    eventList.put("Verified", String.valueOf(GuestManager.isSignedIn()));
                                    Analytics.trackEvent("ProductOrderPlaced", eventList);
                                }
                            }
                        }
                        break;
                    case R.id.btn_covers_minus:
                        // The count never goes below 1; at 1 the tap only plays the button's own
                        // animation.
                        if (mCoversCount > 1) {
                            mCoversCount--;
                            shrinkExpandView(covers, R.anim.quick_shrink_expand);
                            covers.setText(String.valueOf(mCoversCount));
                            Prefs.putInt("FnB_NO_OF_COVERS", mCoversCount);
                            eventList = new HashMap<>();
                            eventList.put("Type", "NumberOfGuestDecreased");
                            Analytics.trackEvent("CartInteraction", eventList);
                        }
                        break;
                    case R.id.btn_covers_plus:
                        // Capped at 99: a tap at 99 changes nothing and sends no event.
                        if (mCoversCount < 99) {
                            mCoversCount++;
                            shrinkExpandView(covers, R.anim.quick_shrink_expand);
                            covers.setText(String.valueOf(mCoversCount));
                            Prefs.putInt("FnB_NO_OF_COVERS", mCoversCount);
                            eventList = new HashMap<>();
                            eventList.put("Type", "NumberOfGuestIncreased");
                            Analytics.trackEvent("CartInteraction", eventList);
                        }
                        break;
                    // Both the item panel's and the empty panel's close buttons end in dismiss(),
                    // which also resets the shared category selection.
                    case R.id.btnClose:
                    case R.id.btnClose1:
                        dismiss();
                        break;
                    case R.id.btnClear:
                        // The event is sent when the button is tapped, before the activity handles
                        // the request; the message passed depends on the shortlist pref.
                        eventList = new HashMap<>();
                        eventList.put("Type", "CartDeleted");
                        Analytics.trackEvent("CartInteraction", eventList);
                        if (!Prefs.getBoolean("FnB_ORDER_SETTINGS_CART_TYPE_SHORTLIST", false))
                            mContext.onClearCartSelected(mCart.outletCode, TranslationUtils.getTranslatedString("valet_shared_clear_cart_confirm"));
                        else
                            mContext.onClearCartSelected(mCart.outletCode, TranslationUtils.getTranslatedString("valet_shared_clear_shortlist_confirm"));
                        break;
                    case R.id.btn_delivery_location:
                        mContext.onUpdateDeliverToSelected(mCart.outletCode, 0);
                        break;
                    // Hands the picker request to the activity, then logs the time CartManager
                    // holds at that moment.
                    case R.id.btn_delivery_time:
                        mContext.onUpdateDeliveryTimeSelected(mCart.outletName, mCart.outletCode);
                        // The time is read after the picker request has been handed to the
                        // activity. With no time set, CartManager.getDeliveryTime gives the
                        // default time, so the date is never null.
                        format = new SimpleDateFormat("EEE dd MMM HH:mm", Locale.getDefault());
                        deliveryTime = CartManager.getDeliveryTime(mCart.outletCode);
                        eventList = new HashMap<>();
                        eventList.put("Type", "DeliveryTime");
                        eventList.put("ChangedOn", "Cart");
                        eventList.put("DeliveryTime", format.format(deliveryTime));
                        Analytics.trackEvent("DeliveryInformationChanged", eventList);
                        break;
                    default:
                        break;
                }
            }


            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        // Starting the animation is the only thing done at tap time; every effect happens in
        // onAnimationEnd above.
        view.startAnimation(shrinkExpandAnim);
    }

    /**
     * In shortlist mode the order button is hidden whatever text is passed.
     */
    public void updateButtonText(String text) {
        if (!Prefs.getBoolean("FnB_ORDER_SETTINGS_CART_TYPE_SHORTLIST", false)) {
            cart_button.setVisibility(View.VISIBLE);
            cart_button.setText(text);
        }
        else {
            cart_button.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves cart_button's visibility as it is; showInProgress and setPinVerified are what hide
     * it.
     */
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);

    }

    public void showError(String text) {
        error.setVisibility(View.VISIBLE);
        error.setText(text);
    }

    /**
     * Submits the basket whichever value is passed, and stores it so that a later order tap in
     * IS_Table builds skips staff confirmation until refresh resets it.
     */
    public void setPinVerified(boolean pinVerified) {
        mPinVerified = pinVerified;
        progressBar.setVisibility(View.VISIBLE);
        // GONE here, unlike showInProgress, which uses INVISIBLE and keeps the button's space.
        cart_button.setVisibility(View.GONE);
        CartManager.submitBasket(mContext, mCart.outletCode);
    }

    /**
     * When the adapter's removeItem returns true the dialog closes. Availability is recomputed in
     * either case, so the button's colour and listener follow the remaining items.
     */
    public void removeItem(ShoppingCartItem item) {
        if ( mItemsAdapter != null ) {
            if (mItemsAdapter.removeItem(item) == true) {
                dismiss();
            }
        }
        displayItemsAvailability();

    }

    public void onBasketSubmitted() {
    }

    /**
     * Only the covers buttons reach here, and both only start their animation; the count changes
     * in shrinkExpandView once it ends.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_covers_minus:
                shrinkExpandView(btn_covers_minus, R.anim.quick_shrink_expand);
                break;
            case R.id.btn_covers_plus:
                shrinkExpandView(btn_covers_plus, R.anim.quick_shrink_expand);
                break;
            default:
                break;
        }
    }

    /**
     * INVISIBLE keeps the button's layout space while the progress bar shows.
     */
    public void showInProgress() {
        progressBar.setVisibility(View.VISIBLE);
        cart_button.setVisibility(View.INVISIBLE);
    }

    /**
     * Nothing in this class sets the flag back to false.
     */
    public void setNonVerifiedGuestApproved() {
        nonVerifiedGuestApproved = true;
    }
}
