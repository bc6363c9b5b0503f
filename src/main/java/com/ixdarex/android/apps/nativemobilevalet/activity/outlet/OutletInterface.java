/*
 * Declares the operations a view for the outlet screen must offer, so other code can drive the
 * screen without touching its widgets. Many methods come in display and hide pairs for one region
 * each: title, subtitle, delivery location and time, sections, categories, subcategories, item
 * list and cart bar. Menu data is handed down level by level. Sections arrive with a starter date,
 * then categories, subcategories or items arrive for a given Section together with an availability
 * value. The remaining calls open dialogs, update cart and message counters, show toasts and start
 * activities.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.outlet;

import android.view.View;

import com.ixdarex.android.apps.mobilevalethelper.object.Category;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocation;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocationArea;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.object.ShoppingCartItem;
import com.ixdarex.android.apps.mobilevalethelper.object.SubCategory;
import com.ixdarex.android.apps.mobilevalethelper.utils.AvailabilityUtils;

import java.util.ArrayList;
import java.util.Date;

public interface OutletInterface {

    /**
     * An Activity that implements this interface already satisfies this method with its inherited
     * public finish().
     */
    void finish();

    void displaySubTitle(String subtitle);

    void hideSubTitle();

    void displayDeliverTo(String deliverTo);

    void displayDeliverToDetails(String deliverTo);

    void hideDeliverTo();

    void displayTitle(String title);

    void hideTitle();

    void displayDeliverTime(String deliverTime);

    void displayDeliverTimeDetails(String timeText, boolean showLeadTime);

    void hideDeliverTime();

    void showDeliveryTimeOption(boolean showLeadTime);

    /**
     * starterDate is passed again to displayCategoryItems and refreshAdapters, so the same date
     * reaches every level that takes it.
     */
    void displaySections(ArrayList<Section> sections, Date starterDate);

    void hideSections();

    void displayCategories(Section section, ArrayList<Category> categories, AvailabilityUtils.Availability availability);

    void hideCategories();

    void displaySubCategories(Section section, ArrayList<SubCategory> subcategories, AvailabilityUtils.Availability availability);

    void hideSubCategories();

    void displayCategoryItems(Section section, ArrayList<CategoryItem> items, AvailabilityUtils.Availability availability, Date starterDate);

    /**
     * Receives the starter date and availability pair that the display calls also take, so an
     * implementation can re-apply new values to lists already shown.
     */
    void refreshAdapters(Date starterDate, AvailabilityUtils.Availability availability);

    void hideCategoryItems();

    void hideBackButton();

    void showProductItemDialog(View view);

    void showServiceItemDialog(View view);

    void showInformationItemDialog(View view);

    void showCartSwitchDialog(ShoppingCartItem shoppingCartItem);

    void showCartDialog(View view);

    void resetCartCounters();

    void updateShoppingCartCount(int count);

    void updateShoppingCartText();

    void showGoToDirectContent(View view, String actionType, String actionParameter, String actionUrl);

    /**
     * errorIndexes lists the positions of required modifiers left unselected.
     */
    void updateDialogModifierNotSelected(ArrayList<Integer> errorIndexes, int position);

    void showToastMessage(String message);

    /**
     * Takes a Class rather than an instance, leaving the implementation to build whatever is
     * needed to launch it.
     */
    void startNextActivity(Class<?> activity);

    void updateMessagesCount(int count);

    void refreshItems();

    void onBtnDeliveryTimeSelected(String outletName, String outletCode);

    void onBtnDeliveryLocationSelected(boolean allowDeliverToRoom, boolean allowCollection, ArrayList<DeliveryLocationArea> areas);

    /**
     * Activity declares onResume as protected. An Activity implementing this interface must
     * therefore override it with public access for the code to compile.
     */
    void onResume();

    void displayDeliveryOptionArea();

    void hideDeliveryOptionArea();

    void hideChangeDeliveryOptionArea();

    void hideViewCartBar();

    /**
     * total arrives as a String, so any formatting of the amount happens before this call.
     */
    void displayViewCartBar(int count, String total);

    void setOutletDeliveryLocation(int fromTile, int deliveryType, DeliveryLocationArea area, DeliveryLocation deliveryLocation);

    void hideDeliveryTimeOption();

    void hideDeliveryTimeArea();

    /**
     * Mirrors displayDeliveryLocationDetails below: both take the selected option as an int
     * together with the chosen value.
     */
    void displayDeliveryTimeDetails(int deliveryTimeSelected, Date deliverySelectedTime);

    void displayDeliveryLocationDetails(int deliveryTypeSelected, DeliveryLocationArea areaSelected, DeliveryLocation locationSelected);
}
