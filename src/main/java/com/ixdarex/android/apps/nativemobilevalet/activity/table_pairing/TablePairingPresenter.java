package com.ixdarex.android.apps.nativemobilevalet.activity.table_pairing;

import android.content.Context;
import android.view.View;

import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocation;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocationArea;
import com.ixdarex.android.apps.mobilevalethelper.utils.DeliveryOption;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.outlet.OutletActivity;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

/**
 * Drives the table pairing screen of table builds: staff pick the table (a delivery location of
 * the selected outlet) that this device serves and confirm with the property PIN; the outlet's
 * menu then opens with orders going to that table.
 */
class TablePairingPresenter {

    /**
     * CartManager's delivery option for delivery to a location of an area.
     */

    private TablePairingInterface mView = null;

    /**
     * The activity also serves as the Context in onItemSelected.
     */
    TablePairingPresenter(TablePairingActivity view) {
        mView = view;
    }

    void onViewCreated() {
        mView.displayPinTitle(TranslationUtils.getTranslatedString("valet_settings_enter_pin"));
        mView.displayNoOfCoversTitle(TranslationUtils.getTranslatedString("valet_fnb_no_of_covers"));
        // The cart toggle is on for a shortlist and off for ordering.
        mView.displayOrderSettingsTitle(TranslationUtils.getTranslatedString("valet_settings_order_settings"),
                TranslationUtils.getTranslatedString("valet_settings_cart_type_shortlist"),
                TranslationUtils.getTranslatedString("valet_settings_cart_type_order"),
                TranslationUtils.getTranslatedString("valet_settings_pin_protected"));
        mView.displayDeviceId(TranslationUtils.getTranslatedString("valet_settings_device_id"), MobileValetApp.getDeviceId_2());
        mView.displayBtnTitle(TranslationUtils.getTranslatedString("valet_shared_button.continue"));
    }

    void onViewResumed() {
        // With no outlet selected, the area list is not filled in.
        if (PropertyUtils.mSelectedOutlet != null) {
            mView.displayDeliveryAreas(ContentManager.getOutletDeliveryAreas(PropertyUtils.mSelectedOutlet.code));
        }
    }

    void onPinTextChanged(String pin) {
        // True only on an exact match with the property PIN; pin must not be null.
        mView.dismissKeyboard(pin.equals(GuestManager.getPropertyPIN()));
    }

    /**
     * The area adapter has already made the location the selected one; the outlet's cart now
     * delivers there.
     */
    void onItemSelected(View view, DeliveryLocationArea area, DeliveryLocation location, int position) {
        if (PropertyUtils.mSelectedOutlet != null) {
            // Without a selected outlet, the selection is not passed to the cart.
            CartManager.setDeliveryLocation((Context) mView, PropertyUtils.mSelectedOutlet.code, DeliveryOption.DELIVERY_OPTION_DELIVER_TO, area, location);
        }
    }

    void onBtnContinuePressed(boolean pinVerified) {
        // The PIN is checked first, so its message wins when both the PIN and the table are
        // missing.
        if (!pinVerified) {
            mView.makeToast(TranslationUtils.getTranslatedString("valet_settings_enter_pin"));
        } else if (PropertyUtils.mSelectedDeliveryLocation == null) {
            mView.makeToast(TranslationUtils.getTranslatedString("valet_settings_select_table"));
        } else {
            mView.startNextActivity(OutletActivity.class);
        }
    }
}
