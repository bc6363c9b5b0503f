/*
 * Builds one guest service request from static state and hands it to one of three intent services.
 * The asset service is used when ContentManager.isGV() is true, the guest service for a signed-in
 * guest, and the non-verified guest service when the outlet allows it. Outcomes are reported
 * through ServiceManagerListener, which is always the passed Context cast to that type and kept in
 * a static field. The class also keeps non-verified guest search fields per outlet code, loaded
 * from and saved through ContentManager. The static fields hold the last submitted item, time and
 * comments until clear runs.
 */
package com.ixdarex.android.apps.mobilevalethelper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixdarex.android.apps.mobilevalethelper.api.Responses.RegisterAssetResponseDetailsAssetContent;
import com.ixdarex.android.apps.mobilevalethelper.library.ServiceManagerListener;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.Modifier;
import com.ixdarex.android.apps.mobilevalethelper.object.ModifierOption;
import com.ixdarex.android.apps.mobilevalethelper.object.NonVerifiedGuestField;
import com.ixdarex.android.apps.mobilevalethelper.object.OutletSettings;
import com.ixdarex.android.apps.mobilevalethelper.service.AssetApiIntentService;
import com.ixdarex.android.apps.mobilevalethelper.service.GuestApiIntentService;
import com.ixdarex.android.apps.mobilevalethelper.service.NonGuestApiIntentService;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ServiceManager {

    private static final String TAG = "ServiceManager";

    /**
     * Not reset by clear, so it keeps the last submitted value.
     */
    public static boolean mIsASAP = true;
    private static String mDeliveryLocationCode, mComments;
    private static CategoryItem mServiceItem;
    private static Date mDeliveryTime;
    private static OutletSettings mOutletSettings;
    /**
     * Can be swapped for the map ContentManager restores when this one is empty.
     */
    private static Map<String /*OutletCode*/, ArrayList<NonVerifiedGuestField>> mNonVerifiedGuestFieldsMap = new HashMap<>();

    private static ServiceManagerListener serviceManagerListener;


    public static Date getDeliveryTime(){

        // A first read with nothing set stores the current time, which then stays fixed until
        // clear.
        if(mDeliveryTime == null)
            mDeliveryTime = new Date();

        return mDeliveryTime;
    }

    public static void setOutletSettings(OutletSettings outletSettings){

        mOutletSettings = outletSettings;
    }

    public static OutletSettings getOutletSettings(){

        return mOutletSettings;
    }

    public static String getDeliveryLocationCode(){

        return mDeliveryLocationCode;
    }

    public static void setServiceItem(CategoryItem serviceItem){

        mServiceItem = serviceItem;
    }

    public static CategoryItem getServiceItem(){

        return mServiceItem;
    }

    public static void clear(){

        // mIsASAP and the guest fields map are left as they are.
        mServiceItem = null;
        mDeliveryTime = null;
        mOutletSettings = null;
        mDeliveryLocationCode = null;
        mComments = null;
    }


    public static void submitServiceRequest(Context context, String outletCode, CategoryItem serviceItem, boolean isASAP, Date deliveryTime,
                                            String comments) {

        // The context must implement ServiceManagerListener, or the cast below throws
        // ClassCastException.
        if(context.getApplicationContext() == null) {
            return;
        }
        else
            serviceManagerListener = (ServiceManagerListener)context;

        String errorMessage;
        ArrayList<Integer> indexes = new ArrayList<>();
        // checkMandatoryModifiers returns -1 for a null item, so a null item passes this check and
        // reaches the "Unknown error" branch.
        int modifierIndex = checkMandatoryModifiers(serviceItem);
        indexes.add(0);

        // The failure goes through the listener with the mandatory-modifier error code, and no
        // intent service starts.
        if(modifierIndex >= 0) {
            // Mandatory modifier is not filled.
            serviceManagerListener.onPostServiceRequestFailed(CartManager.ERROR_CODE_MANDATORY_MODIFIER_MISSING, indexes, serviceItem);
        }
        else {

            if (serviceItem != null) {

                mServiceItem = serviceItem;
                // Time and ASAP flag are kept in static state only; none of the extras below carry
                // them.
                mDeliveryTime = deliveryTime;
                mComments = comments;
                mIsASAP = isASAP;

                Intent intent;

                if(!ContentManager.isGV()) {

                    if (!GuestManager.isSignedIn()) {

                        //non-verified guest intentService
                        OutletSettings outletSettings = ContentManager.getOutletSettings(outletCode);

                        // Missing outlet settings count as not allowing non-verified guests; the
                        // translated invalid-credentials message is reported and nothing is sent.
                        if (outletSettings == null || !outletSettings.allowNonVerifiedGuests) {
                            errorMessage = TranslationUtils.getTranslatedString("valet_shared_message.invalid_credentials");
                            onPostServiceRequestFailed(context, errorMessage);
                            return;
                        }
                        intent = new Intent(context, NonGuestApiIntentService.class);

                    }
                    else {

                        intent = new Intent(context, GuestApiIntentService.class);
                        // Signed-in guests are identified to the service by last name and room
                        // number.
                        intent.putExtra("LAST_NAME", GuestManager.getUser().lastName);
                        intent.putExtra("ROOM", GuestManager.getUser().roomNumber);
                    }
                }
                else {

                    // In GV mode the registered asset's id, key and room take the place of guest
                    // details.
                    RegisterAssetResponseDetailsAssetContent assetRegistration = ContentManager.getAssetRegistration();

                    if (assetRegistration == null) {
                        errorMessage = TranslationUtils.getTranslatedString("valet_shared_message.invalid_credentials");
                        onPostServiceRequestFailed(context, errorMessage);
                        return;
                    }

                    intent = new Intent(context, AssetApiIntentService.class);
                    intent.putExtra("DEVICE_ID", assetRegistration.assetId);
                    intent.putExtra("ASSET_KEY", assetRegistration.assetKey);
                    intent.putExtra("ROOM", assetRegistration.roomNumber);
                }

                intent.putExtra("OUTLET_CODE", outletCode);
                intent.putExtra("GUEST_COMMENTS", mComments);

                // Every branch shares the outlet code, comments and this action name.
                intent.putExtra("ACTION", "placeGuestServiceRequest");
                // The outcome arrives later, when onPostServiceRequestSuccess or
                // onPostServiceRequestFailed is called with a listener context.
                context.startService(intent);

            }
            else {
                String errorMessage2 = "Unknown error";
                onPostServiceRequestFailed(context, errorMessage2);
            }
        }
    }

    /**
     * Returns the list position of the first required modifier left unfilled, or -1. A text
     * modifier fails when its value is empty. A select modifier, or any type containing "multi",
     * fails when it has options and none has quantity above 0. Required choice modifiers with no
     * options pass. For modifiers [optional text, required select with quantities 0 and 0], the
     * result is 1.
     */
    private static int checkMandatoryModifiers(CategoryItem serviceItem) {
        int index = 0;

        if (serviceItem != null && serviceItem.modifiers != null && serviceItem.modifiers.size() > 0) {
            for (Modifier modifier: serviceItem.modifiers) {
                if (modifier != null && modifier.type != null) {
                    if (modifier.type.equalsIgnoreCase("text")) {
                        if (modifier.isRequired && TextUtils.isEmpty(modifier.value)) {
                            return index;
                        }
                    }
                    else if (modifier.type.equalsIgnoreCase("select") || modifier.type.toLowerCase().contains("multi")) {
                        if (modifier.isRequired && modifier.modifierOptions != null && modifier.modifierOptions.size() > 0) {
                            boolean selected = false;

                            for (ModifierOption option: modifier.modifierOptions) {
                                if (option.quantity > 0) {
                                    selected = true;
                                    break;
                                }
                            }

                            if (!selected) {
                                return index;
                            }
                        }
                    }
                }
                
                // Counted for null or typeless modifiers too, so the index matches the list
                // position.
                index++;
            }
        }

        return -1;
    }


    /**
     * ServiceManager Listener Activity
     * @param context
     * @param nonVerifiedGuest
     */
    public static void onPostServiceRequestSuccess(Context context, boolean nonVerifiedGuest) {

        // Each callback recasts the given context and replaces the stored listener.
        serviceManagerListener = (ServiceManagerListener) context;
        serviceManagerListener.onPostServiceRequestSuccess(nonVerifiedGuest);
    }

    public static void onPostServiceRequestFailed(Context context, String message) {

        serviceManagerListener = (ServiceManagerListener) context;
        serviceManagerListener.onPostServiceRequestFailed(message);
    }

    public static void onNonVerifiedOrderSucceed(Context context) {
        serviceManagerListener = (ServiceManagerListener) context;
        serviceManagerListener.onNonVerifiedOrderSucceed();
    }

    // Getting guests (non-verified) search fields.
    public static ArrayList<NonVerifiedGuestField> getNonVerifiedGuestsFields(String outlet) {
        // Restores from ContentManager only when the map is empty.
        restoreNonVerifiedGuestFields();

        if (mNonVerifiedGuestFieldsMap.size() > 0) {
            // An outlet with no entry returns null.
            return mNonVerifiedGuestFieldsMap.get(outlet);
        }

        return null;
    }

    // Setting/Saving guests (non-verified) search fields.
    public static void setNonVerifiedGuestsFields(String outlet, ArrayList<NonVerifiedGuestField> guestFields) {
        // The entry is kept in memory even when null, but only a non-null list is saved.
        mNonVerifiedGuestFieldsMap.put(outlet, guestFields);
        saveNonVerifiedGuestFields(outlet);
    }

    private static void saveNonVerifiedGuestFields(String outlet) {
        // Only the given outlet's list is written.
        if (mNonVerifiedGuestFieldsMap.size() > 0) {
            ArrayList<NonVerifiedGuestField> guestFields = mNonVerifiedGuestFieldsMap.get(outlet);

            if (guestFields != null) {
                ContentManager.saveNonVerifiedGuestFields(outlet, guestFields);
            }
        }
    }

    private static void restoreNonVerifiedGuestFields() {
        if (mNonVerifiedGuestFieldsMap == null || mNonVerifiedGuestFieldsMap.size() == 0) {
            mNonVerifiedGuestFieldsMap = ContentManager.restoreNonVerifiedGuestFields();
        }
    }
}
