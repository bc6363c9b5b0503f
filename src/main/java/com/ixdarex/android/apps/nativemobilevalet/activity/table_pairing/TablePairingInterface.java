/*
 * The calls TablePairingPresenter makes on the screen: titles and the device id when the view is
 * created, the outlet's delivery areas on resume, the PIN check result on each text change, toasts
 * when the PIN or table is lacking, and the next screen.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.table_pairing;

import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocationArea;

import java.util.ArrayList;

/**
 * View contract for TablePairingPresenter.
 */
public interface TablePairingInterface {

    void displayDeliveryAreas(ArrayList<DeliveryLocationArea> deliveryLocationAreas);

    void displayPinTitle(String pinTitle);

    void displayNoOfCoversTitle(String noOfCoversTitle);

    void displayOrderSettingsTitle(String orderSettingsTitle, String toggleCartTypeTextOn, String toggleCartTypeTextOff, String togglePinTitle);

    void displayDeviceId(String deviceIdTitle, String deviceId);

    void displayBtnTitle(String btnTitle);

    /**
     * Receives whether the PIN typed so far is the property's PIN.
     */
    void dismissKeyboard(boolean isPinVerified);

    void makeToast(String text);

    /**
     * Receives OutletActivity only once the PIN is verified and a delivery location is selected.
     */
    void startNextActivity(Class<?> activity);
}
