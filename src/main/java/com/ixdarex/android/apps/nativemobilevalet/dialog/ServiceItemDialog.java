package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.ServiceManager;
import com.ixdarex.android.apps.mobilevalethelper.library.ServiceManagerListener;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.OutletSettings;
import com.ixdarex.android.apps.mobilevalethelper.utils.AvailabilityUtils;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;

import java.util.Date;

/**
 * Service detail dialog: adds a comments field and a request button to the base item dialog. The
 * request goes to ServiceManager; the host activity reports the result back through
 * hideProgressBar, showButton and showError, or dismisses the dialog on success.
 */
public class ServiceItemDialog extends CategoryItemDialog {

    /**
     * Null until the first refresh with an item; showButton and hideProgressBar check for that.
     */
    private View mRequestButton;
    private ProgressBar mProgressBar;

    public ServiceItemDialog(BaseActivity context) {
        super(context);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Without a context or an item, only the base dialog's refresh runs.
        if (mContext != null && mItem != null) {
            displayCommentsArea();
            displayButtonArea();
        }
    }

    private void displayButtonArea() {
        areaButtons.setVisibility(View.VISIBLE);
        // Cleared first so repeated refreshes keep a single button.
        areaButtons.removeAllViews();

        // Inflated with attachToRoot false, then added explicitly below.
        View itemView = mContext.getLayoutInflater().inflate(R.layout.layout_add_to_cart_button, areaButtons, false);
        // A request has no quantity or price.
        itemView.findViewById(R.id.quantity).setVisibility(View.GONE);
        itemView.findViewById(R.id.total).setVisibility(View.GONE);
        TextViewHeader10 text = (TextViewHeader10) itemView.findViewById(R.id.cart_button);
        mRequestButton = itemView.findViewById(R.id.cart_button_top_layout);

        // An unavailable service gets the PrimaryVariant5 background and no click listener, so
        // pressing it does nothing.
        boolean available = availability != AvailabilityUtils.Availability.NOT_AVAILABLE;
        SkinUtils.setBackgroundColor(mRequestButton, available ? SkinColorType.Primary : SkinColorType.PrimaryVariant5);
        SkinUtils.setTextColor(text, SkinColorType.Tertiary10);
        text.setText(TranslationUtils.getTranslatedString("valet_service_button.request"));
        if (available) {
            mRequestButton.setOnClickListener(view -> onRequestPressed());
        }

        // A new progress bar is made on every refresh. The fields always point at the views now in
        // areaButtons.
        mProgressBar = new ProgressBar(mContext);
        mProgressBar.setVisibility(View.GONE);

        areaButtons.addView(itemView);
        areaButtons.addView(mProgressBar);
    }

    /**
     * A guest who is neither signed in nor on a paired device signs in first, or gives the
     * outlet's non-verified guest details, after which setNonVerifiedGuestApproved sends the
     * request.
     */
    private void onRequestPressed() {
        // Hides the error left from an earlier attempt.
        error.setVisibility(View.GONE);
        // The item is handed to ServiceManager before the sign-in branch, so it is already set
        // when the request is sent after sign-in.
        ServiceManager.setServiceItem(mItem);
        if (!ContentManager.isGV() && !GuestManager.isSignedIn() && !nonVerifiedGuestApproved) {
            OutletSettings outletSettings = ContentManager.getOutletSettings(mItem.outletCode);
            boolean allowGuests = outletSettings != null && outletSettings.allowNonVerifiedGuests;
            mContext.showSignInDialog(allowGuests, 706, TranslationUtils.getTranslatedString("valet_service_button.request"));
            return;
        }
        submitRequest();
    }

    private void submitRequest() {
        // INVISIBLE keeps the button's space while the progress bar shows, and showButton makes it
        // visible again.
        mRequestButton.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        // A screen that is a ServiceManagerListener marks a required choice left out and shows the
        // button again; the request's result comes back as the application's broadcast.
        Context listener = mContext instanceof ServiceManagerListener ? mContext : mContext.getApplicationContext();
        // The request carries the current time and whatever comments were typed.
        ServiceManager.submitServiceRequest(listener, mItem.outletCode, new CategoryItem(mItem), true, new Date(), mComments);
    }

    @Override
    public void showButton() {
        if (mRequestButton != null)
            mRequestButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void setNonVerifiedGuestApproved() {
        // Set before submitting, so later presses in this dialog skip the sign-in check.
        nonVerifiedGuestApproved = true;
        submitRequest();
    }
}
