/*
 * Presenter for the outlet screen. It drives an OutletInterface view from selection state kept in
 * PropertyUtils static fields (outlet, section, category, sub category, item and their indexes)
 * and from CartManager and ContentManager lookups keyed by the selected outlet's code. On resume
 * it renders the title, the delivery location and time, and the cart bar. It then cascades section
 * to category to sub category to items, picking each level by its stored index. mDeliveryTime is
 * shared by these steps and passed to the availability checks and item lists. Most methods
 * dereference PropertyUtils.mSelectedOutlet without a null check, so they need an outlet to be
 * selected first.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.outlet;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.PropertyManager;
import com.ixdarex.android.apps.mobilevalethelper.object.Category;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocation;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocationArea;
import com.ixdarex.android.apps.mobilevalethelper.object.OutletSettings;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.object.ShoppingCartItem;
import com.ixdarex.android.apps.mobilevalethelper.object.SubCategory;
import com.ixdarex.android.apps.mobilevalethelper.utils.AvailabilityUtils;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.DeliveryOption;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.BuildConfig;
import com.ixdarex.android.apps.nativemobilevalet.activity.table_pairing.TablePairingActivity;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import java.util.ArrayList;
import java.util.Date;

class OutletPresenter {

    private static final String TAG = "OutletPresenter";

    /**
     * Typed as the interface but cast to Context for CartManager calls, so the object passed to
     * the constructor must be both.
     */
    private OutletInterface mView;
    /**
     * Logo tap counter used only in the Table build; it resets to zero on the fifth tap.
     */
    private int mTap;

    /**
     * Stays null until onViewCreated, displayDeliveryLocationDetails or setDeliveryTime assigns it
     * from CartManager or the caller.
     */
    private Date mDeliveryTime = null;

    OutletPresenter(OutletActivity view) {
        mTap = 0;
        mView = view;
    }

    //// Callback events.

    /**
     * A view has been created.
     */
    public void onViewCreated() {
        // In the Table build back is consumed by onBackPressed, so the button is hidden to match.
        if (BuildConfig.IS_Table) {
            mView.hideBackButton();
        }

        // Without a selected outlet (after a process restore) onResume finishes the screen.
        if (PropertyUtils.mSelectedOutlet != null) {
            enableDeliverLaterOption();
            // Read here so the first build has a time; displayDeliveryLocationDetails reads it
            // again on every resume.
            mDeliveryTime = CartManager.getDeliveryTime(PropertyUtils.mSelectedOutlet.code);
        }
    }

    /**
     * Handle the Back button.
     *
     * @return Return true if this presenter consumed the event; return false to fall back to system behavior
     */
    public boolean onBackPressed() {
        // Clears every selection and index so the next outlet opens at its first section, category
        // and sub category. Returning false lets the system handle back as usual.
        if (!BuildConfig.IS_Table) {
            PropertyUtils.mSelectedOutlet = null;
            PropertyUtils.mSelectedOutletSections = null;
            PropertyUtils.mSelectedOutletIndex = 0;

            PropertyUtils.mSelectedSection = null;
            PropertyUtils.mSelectedSectionIndex = 0;
            PropertyUtils.mSelectedCategory = null;
            PropertyUtils.mSelectedCategoryIndex = 0;
            PropertyUtils.mSelectedSubCategory = null;
            PropertyUtils.mSelectedSubCategoryIndex = 0;

            return false;
        }

        // Table build: the event is consumed and the screen stays.
        return true;
    }

    /**
     * A view has been resumed.
     */
    void onViewResumed() {

        // Counts are refreshed even when no outlet is selected.
        mView.updateShoppingCartCount(CartManager.getNumberOfItemsInCart());
        mView.updateMessagesCount(GuestManager.getNumberOfUnreadMessages());

        if (PropertyUtils.mSelectedOutlet != null) {

            if (PropertyUtils.mSelectedOutlet.name != null) {
                mView.displayTitle(PropertyUtils.mSelectedOutlet.name);
            } else {
                mView.hideTitle();
            }

            if (PropertyUtils.mSelectedOutlet.description != null) {
                mView.displaySubTitle(PropertyUtils.mSelectedOutlet.description);
            } else {
                mView.hideSubTitle();
            }

            // Only the type "servicecentres" hides the delivery option area; a null type shows it.
            if(PropertyUtils.mSelectedOutlet.type != null && PropertyUtils.mSelectedOutlet.type.equals("servicecentres")){
                mView.hideDeliveryOptionArea();
            }else {
                mView.displayDeliveryOptionArea();
            }

            if (BuildConfig.IS_Table) {
                mView.hideChangeDeliveryOptionArea();
                mView.hideDeliveryTimeArea();
            }

            // This also reloads mDeliveryTime from CartManager, so the calls below use the stored
            // cart time.
            displayDeliveryLocationDetails();

            if (BuildConfig.IS_Associate_APP) {
                // Delivery Time Area.
                mView.hideDeliveryTimeArea();
            }else {

                // Associate builds skip the time area entirely; others show the per-outlet option
                // with the current mDeliveryTime.
                int timeOption = CartManager.getDeliveryTimeOption(PropertyUtils.mSelectedOutlet.code);
                mView.displayDeliveryTimeDetails(timeOption, mDeliveryTime);
            }

            // Build all the components.
            PropertyUtils.mSelectedOutletSections = ContentManager.getSections(PropertyUtils.mSelectedOutlet.code);
            // Sections are fetched again on each resume, so content changes appear without
            // restarting the screen.
            if (PropertyUtils.mSelectedOutletSections != null && PropertyUtils.mSelectedOutletSections.size() > 0) {
                mView.displaySections(PropertyUtils.mSelectedOutletSections, mDeliveryTime);

                // The stored index survives resumes and must be below the section count; after
                // onBackPressed it is 0.
                PropertyUtils.mSelectedSection = PropertyUtils.mSelectedOutletSections.get(PropertyUtils.mSelectedSectionIndex);
                if (PropertyUtils.mSelectedSection != null) {
                    AvailabilityUtils.Availability available = AvailabilityUtils.isSectionAvailable(PropertyUtils.mSelectedSection, mDeliveryTime);
                    displaySection(PropertyUtils.mSelectedSection, available);
                }
            } else {
                // With no sections the cart bar below is still updated.
                mView.hideCategories();
            }

            // Cart bar.
            updateCartBar();
        }
    }

    /**
     * Works out which delivery location to show. The outlet settings are loaded on first use and
     * cached on the outlet object, and NONE is replaced by MY_ROOM when room delivery is allowed.
     * The chosen option is only passed to the view; the shown code does not write it back to
     * CartManager.
     */
    void displayDeliveryLocationDetails() {

        int option = CartManager.getDeliveryLocationOption(PropertyUtils.mSelectedOutlet.code);
        mDeliveryTime = CartManager.getDeliveryTime(PropertyUtils.mSelectedOutlet.code);

        // The cache lives on the outlet object; onContentUpdated swaps in a fresh outlet, which
        // forces a reload.
        if (PropertyUtils.mSelectedOutlet.outletSettings == null) {
            // Check we have the settings.
            PropertyUtils.mSelectedOutlet.outletSettings = ContentManager.getOutletSettings(PropertyUtils.mSelectedOutlet.code);
        }

        if (PropertyUtils.mSelectedOutlet.outletSettings != null) {
            // Default to delivering to the room when no option has been chosen yet.
            if (PropertyUtils.mSelectedOutlet.outletSettings.allowDeliverToRoom && option == DeliveryOption.DELIVERY_OPTION_NONE) {
                option = DeliveryOption.DELIVERY_OPTION_MY_ROOM;
            }
        }

        // Area and location may be absent for the outlet; the view receives them as returned.
        DeliveryLocationArea area = CartManager.getDeliveryArea(PropertyUtils.mSelectedOutlet.code);
        DeliveryLocation location = CartManager.getDeliveryLocation(PropertyUtils.mSelectedOutlet.code);

        mView.displayDeliveryLocationDetails(option, area, location);
    }

    /**
     * A section is selected with the availability of the section.
     *
     * @param section Selected section.
     * @param availability Section's availability.
     */
    void onSectionSelected(Section section, AvailabilityUtils.Availability availability) {
        // A new section restarts at its first category and sub category, so indexes from the old
        // section are not reused.
        PropertyUtils.mSelectedCategory = null;
        PropertyUtils.mSelectedCategoryIndex = 0;
        PropertyUtils.mSelectedSubCategory = null;
        PropertyUtils.mSelectedSubCategoryIndex = 0;

        displaySection(section, availability);
    }

    /**
     * Build the categories and products or services, based on the selected section.
     *
     * @param section Selected section.
     * @param availability Section's availability.
     */
    private void displaySection(Section section, AvailabilityUtils.Availability availability) {
        // Hidden first so a section with no categories leaves no stale items on screen.
        mView.hideCategoryItems();

        if (section.categories != null && section.categories.size() > 0) {
            mView.displayCategories(section, section.categories, availability);

            // Display the items for the selected category.
            PropertyUtils.mSelectedCategory = section.categories.get(PropertyUtils.mSelectedCategoryIndex);
            displayCategory(PropertyUtils.mSelectedSection, PropertyUtils.mSelectedCategory, availability);
        } else {
            mView.hideCategories();
            mView.hideSubCategories();
            mView.hideCategoryItems();
        }
    }

    /**
     * A category is selected with the availability of the category.
     *
     * @param section  Section's object.
     * @param category Selected category object.
     * @param availability Category's availability.
     */
    void onCategorySelected(Section section, Category category, AvailabilityUtils.Availability availability) {
        // Logs name and code; category must be non-null here.
        DebugLog.d(TAG ,"onCategorySelected: " + category.name + "(" + category.code + ")");
        // A different category starts at its first sub category.
        PropertyUtils.mSelectedSubCategory = null;
        PropertyUtils.mSelectedSubCategoryIndex = 0;
        displayCategory(section, category, availability);
    }

    /**
     * Build the sub categories and products or services, based on the selected category.
     *
     * @param section  Section's object.
     * @param category Selected category object.
     * @param availability Category's availability.
     */
    private void displayCategory(Section section, Category category, AvailabilityUtils.Availability availability) {
        // Cleared first; if neither branch finds items, the item list stays hidden.
        mView.hideCategoryItems();

        if (category.subCategories != null && category.subCategories.size() > 0) {
            mView.displaySubCategories(section, category.subCategories, availability);

            // Display the items for the selected sub category.
            PropertyUtils.mSelectedSubCategory = category.subCategories.get(PropertyUtils.mSelectedSubCategoryIndex);
            onSubCategorySelected(PropertyUtils.mSelectedSection, PropertyUtils.mSelectedSubCategory, availability);
        } else {
            mView.hideSubCategories();

            // Display the items for the category.
            ArrayList<CategoryItem> items = getItems(category.code);
            // Null or empty items leave the list hidden by the call above.
            if (items != null && items.size() > 0) {
                mView.displayCategoryItems(section, items, availability, mDeliveryTime);
            }
        }
    }

    /**
     * A sub category is selected with the availability of the category.
     *
     * @param section     Section's object.
     * @param subCategory Selected sub category object.
     * @param availability Category's availability.
     */
    void onSubCategorySelected(Section section, SubCategory subCategory, AvailabilityUtils.Availability availability) {
        // Unlike displayCategory, nothing is hidden here, so with null or empty items the view is
        // left unchanged.
        ArrayList<CategoryItem> items = getItems(subCategory.code);
        if (items != null && items.size() > 0) {
            mView.displayCategoryItems(section, items, availability, mDeliveryTime);
        }
    }

    /**
     * Get the items for a parent.
     *
     * @param parentCode Code of the parent.
     * @return Return the items, or null.
     */
    private ArrayList<CategoryItem> getItems(String parentCode) {
        DebugLog.d(TAG ,"getItems for parent: " + parentCode);
        // The parent code may be a category or a sub category code; items are scoped to the
        // selected outlet.
        return ContentManager.getCategoryItems(PropertyUtils.mSelectedOutlet.code, parentCode);
    }

    /**
     * An item is selected.
     *
     * @param v         View's object.
     * @param item      Selected item object.
     * @param adapterPosition Item's position.
     */
    void onCategoryItemSelected(View v, CategoryItem item, int adapterPosition) {
        // A null item or an item with no name is ignored, so taps on blank rows do nothing.
        if (item == null || TextUtils.isEmpty(item.name)) {
            // Do nothing.
            return;
        }

        // Check what to do.
        if (item.type.equals("DirectContent") && item.directContentType != null && item.directContentParameter != null) {
            // DirectContent.
            mView.showGoToDirectContent(v, item.directContentType, item.directContentParameter, item.imageUrl);

        } else {
            // Show a popup based on the item's type
            PropertyUtils.mSelectedCategoryItemIndex = adapterPosition;
            // Stored in shared state before a dialog opens, because the show calls receive only
            // the view.
            PropertyUtils.mSelectedCategoryItem = item;

            // Any type other than "Product" or "Service" falls to the information dialog.
            switch (PropertyUtils.mSelectedCategoryItem.type) {
                case "Product":
                    mView.showProductItemDialog(v);
                    break;

                case "Service":
                    mView.showServiceItemDialog(v);
                    break;

                default:
                    mView.showInformationItemDialog(v);
                    break;
            }
        }
    }

    /**
     * Delivery option has been selected.
     *
     */
    void onBtnDeliveryLocationSelected() {

        // Settings are read fresh from ContentManager here, not from the cached outlet field.
        OutletSettings settings = ContentManager.getOutletSettings(PropertyUtils.mSelectedOutlet.code);
        ArrayList<DeliveryLocationArea> areas = ContentManager.getOutletDeliveryAreas(PropertyUtils.mSelectedOutlet.code);

        boolean allowDeliverToRoom = false, allowCollection = false;
        if (settings != null) {
            allowDeliverToRoom = settings.allowDeliverToRoom;
            allowCollection = settings.allowCollection;
        }

        // Associate App can only use collection or a delivery area.
        if (BuildConfig.IS_Associate_APP) {
            allowDeliverToRoom = false;
        }

        // If nothing is allowed the tap does nothing. Example: an associate build whose outlet
        // allows only room delivery and has no areas gets false, false and null or empty areas, so
        // no picker opens.
        if (allowDeliverToRoom || allowCollection || (areas != null && areas.size() > 0)) {
            mView.onBtnDeliveryLocationSelected(allowDeliverToRoom, allowCollection, areas);
        }
    }

    /**
     * Shows the delivery time toggle only when the outlet settings allow later delivery; missing
     * settings count as not allowed. The toggle starts on ASAP only when the cart's time option
     * for this outlet is NOW.
     */
    private void enableDeliverLaterOption(){
        OutletSettings settings = ContentManager.getOutletSettings(PropertyUtils.mSelectedOutlet.code);

        boolean isFromServiceCentre = (settings != null) ? settings.allowDeliverLater : false;

        if (isFromServiceCentre){
            boolean asapSelected = false;
            if (CartManager.getDeliveryTimeOption(PropertyUtils.mSelectedOutlet.code) == DeliveryOption.DELIVERY_OPTION_NOW){
                asapSelected = true;
            }
            mView.showDeliveryTimeOption(asapSelected);
        }
        else{
            mView.hideDeliveryTimeOption();
        }
    }

    /**
     * Delivery time has been selected.
     *
     */
    void onBtnDeliveryTimeSelected() {
        OutletSettings settings = ContentManager.getOutletSettings(PropertyUtils.mSelectedOutlet.code);
        // Same gate as enableDeliverLaterOption, so the time picker opens only where the toggle
        // was shown.
        if ((settings != null) ? settings.allowDeliverLater : false) {
            mView.onBtnDeliveryTimeSelected(PropertyUtils.mSelectedOutlet.name, PropertyUtils.mSelectedOutlet.code);
        }
    }

    /**
     * Add item to shopping cart.
     *
     * @param item      Selected item object.
     * @param quantity     Quantity selected.
     * @param comment   String comment.
     */
    boolean addToShoppingCart(CategoryItem item, int quantity, String comment) {
        // mSelectedSection must be set. The boolean comes straight from CartManager; failures
        // arrive through onAddToCartFailed.
        return CartManager.addItemToCart((Context)mView, PropertyUtils.mSelectedOutlet.code, PropertyUtils.mSelectedOutlet.name, PropertyUtils.mSelectedSection.code, item, quantity, comment);
    }

    void onItemAddToCartSucceeded() {
        mView.refreshItems();

        updateCartBar();
    }

    /**
     * Error codes other than these two are ignored here.
     */
    void onAddToCartFailed(int errorCode, ArrayList<Integer> errorIndexes, int errorType, ShoppingCartItem cartItem) {
        switch (errorCode) {
            case CartManager.ERROR_CODE_ANOTHER_OUTLET_BASKET_ALREADY_EXISTS:
                mView.showCartSwitchDialog(cartItem);
                break;

            case CartManager.ERROR_CODE_MANDATORY_MODIFIER_MISSING:
                mView.updateDialogModifierNotSelected(errorIndexes, errorType);
                break;
        }
    }

    /**
     * Called after the cart switch dialog: the existing cart is cleared, then the item that was
     * refused is added again with its original quantity and comment.
     */
    void startNewCart(ShoppingCartItem cartItem) {
        if (cartItem != null && PropertyUtils.mSelectedOutlet != null) {
            CartManager.clearCart(null);
            // The result of this add is not checked; counts and the bar refresh regardless.
            CartManager.addItemToCart((Context)mView, PropertyUtils.mSelectedOutlet.code, PropertyUtils.mSelectedOutlet.name, PropertyUtils.mSelectedSection.code, cartItem.item, cartItem.quantity, cartItem.comments);

            onQuantityInCartChanged();
        }
    }

    void onQuantityInCartChanged() {
        mView.refreshItems();

        updateCartBar();
    }

    /**
     * The badge count covers the whole cart, but the total is for the selected outlet only.
     */
    void updateCartBar() {
        int count = CartManager.getNumberOfItemsInCart();
        mView.updateShoppingCartText();
        mView.updateShoppingCartCount(count);

        if (count != 0 && PropertyUtils.mSelectedOutlet != null && PropertyUtils.mSelectedOutlet.code != null) {
            float total = CartManager.getTotal(PropertyUtils.mSelectedOutlet.code);
            String totalString = "";
            // A total of zero or less gives an empty label. Example: total 12.5 shows the currency
            // symbol followed by PropertyManager's formatting of 12.5.
            if (total > 0) {
                totalString = PropertyManager.getDefaultCurrencySymbol() + PropertyManager.formatDecimalValue(total);
            }

            mView.displayViewCartBar(count, totalString);
        } else {
            mView.hideViewCartBar();
        }
    }

    void onViewCartPressed(View v) {
        mView.showCartDialog(v);
    }

    /**
     * Only updates the view; neither mDeliveryTime nor CartManager changes here.
     */
    void setDeliveryLocation(int option, DeliveryLocationArea area, DeliveryLocation location) {
        mView.displayDeliveryLocationDetails(option, area, location);
    }

    /**
     * A null time means "use the outlet default". The result is saved to the cart for this outlet,
     * shown, and used to refresh availability for the current section.
     */
    void setDeliveryTime(int option, Date deliveryTime) {
        mDeliveryTime = deliveryTime;
        if (deliveryTime == null) {
            mDeliveryTime = CartManager.getDefaultDeliveryTime(PropertyUtils.mSelectedOutlet.code);
        }

        // Dereferences mDeliveryTime, so the default from CartManager must be non-null when null
        // is passed in.
        DebugLog.d (TAG ,"setDeliveryTime: " + mDeliveryTime.toString());

        CartManager.setDeliveryTime((Context)mView, PropertyUtils.mSelectedOutlet.code, option, mDeliveryTime);

        mView.displayDeliveryTimeDetails (option, mDeliveryTime);
        // mSelectedSection must be set for the availability check.
        mView.refreshAdapters(mDeliveryTime, AvailabilityUtils.isSectionAvailable (PropertyUtils.mSelectedSection, mDeliveryTime));
    }

    void displayDeliverTo(String text) {
        mView.displayDeliverToDetails(text);
    }

    /**
     * When the cart's time option for this outlet is NOW, the given time text is replaced by the
     * translated ASAP label and the ASAP flag is passed to the view.
     */
    void displayDeliverTime(String time) {

        DebugLog.d (TAG ,"displayDeliverTime: " + time);

        boolean isAsapSelected = false;
        if (CartManager.getDeliveryTimeOption(PropertyUtils.mSelectedOutlet.code) == DeliveryOption.DELIVERY_OPTION_NOW){
            isAsapSelected = true;
        }
        time = isAsapSelected ? TranslationUtils.getTranslatedString("valet_product_button.asap") : time;
        mView.displayDeliverTimeDetails(time, isAsapSelected);
    }

    /**
     * Only the Table build reacts. Taps accumulate with no time limit; on the fifth the counter
     * resets and the pairing screen replaces this one.
     */
    void onImageLogoTapped() {
        if (BuildConfig.IS_Table) {
            mTap++;

            if (mTap == 5) {
                mTap = 0;

                // Go to the Pairing page.
                mView.startNextActivity(TablePairingActivity.class);
                mView.finish();
            }
        }
    }


    //// Common.

    /**
     * The content has been updated, refresh the view.
     */
    private void onContentUpdated() {
        // Fetches the outlet again by code so its text and cleared settings cache are reloaded,
        // then re-runs the view's resume.
        if (PropertyUtils.mSelectedOutlet != null) {
            PropertyUtils.mSelectedOutlet = ContentManager.getOutlet(PropertyUtils.mSelectedOutlet.code);
            mView.onResume();
        }
    }

    /**
     * A language change reloads the outlet, because names and descriptions are translated content.
     */
    public void onLanguageUpdated() {
        onContentUpdated();
    }

    /**
     * After clearing the cart the bar is hidden directly rather than recomputed by updateCartBar.
     */
    void onClearCartConfirmationConfirmed() {
        mView.resetCartCounters();

        mView.refreshItems();
        mView.hideViewCartBar();
    }

    /**
     * The cart bar is left as is here; only counters and item rows are refreshed.
     */
    void onRemoveItemConfirmationConfirmed() {
        mView.resetCartCounters();

        mView.refreshItems();
    }

    void onPostServiceRequestFailed(int errorCode, ArrayList<Integer> errorIndexes) {
        if (errorCode == CartManager.ERROR_CODE_MANDATORY_MODIFIER_MISSING) {
            // -1 is passed as the position because service requests have no modifier dialog
            // position.
            mView.updateDialogModifierNotSelected(errorIndexes, -1);
        }
    }

    /**
     * Only the display is reset to NOW with no time; mDeliveryTime and the cart's stored time keep
     * their values.
     */
    void resetDeliveryTime() {
        mView.displayDeliveryTimeDetails(DeliveryOption.DELIVERY_OPTION_NOW, null);
    }
}
