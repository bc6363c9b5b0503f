/*
 * Presenter for a section screen: it pushes cart and message counts, the section's image, title,
 * subtitle, categories, subcategories and category items to a StandardSectionInterface view.
 * Selection state lives in static fields on PropertyUtils, where the stored category and
 * subcategory indexes decide which entry is shown. onSectionUpdated flows into displayCategory,
 * which either shows subcategories and hands the selected one to onSubCategorySelected, or loads
 * the category's own items from ContentManager by code. onBackPressed resets the stored outlet,
 * section, category and subcategory selection to null and index zero.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.standardsection;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.object.Category;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.object.SubCategory;
import com.ixdarex.android.apps.nativemobilevalet.activity.room_pairing.RoomPairingActivity;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import java.util.ArrayList;

public class StandardSectionPresenter {

    private static final String TAG = "StandardSectionPresenter";

    private StandardSectionInterface mView;

    /**
     * The activity is kept as the view interface, and every display or hide call goes through it.
     */
    StandardSectionPresenter(StandardSectionActivity view) {
        mView = view;
    }

    public void onViewResumed() {
        // Both counts are read again on every resume, so the badges show the values current at
        // that moment.
        mView.updateShoppingCartCount(CartManager.getNumberOfItemsInCart());
        mView.updateMessagesCount(GuestManager.getNumberOfUnreadMessages());
    }

    public void onViewCreated() {
    }

    public void onLanguageUpdated() {

    }

    public void onBackPressed() {
        // Indexes go back to zero, not null, so the next section opened starts at its first
        // category and subcategory.
        PropertyUtils.mSelectedOutlet = null;
        PropertyUtils.mSelectedOutletSections = null;
        PropertyUtils.mSelectedOutletIndex = 0;

        PropertyUtils.mSelectedSection = null;
        PropertyUtils.mSelectedSectionIndex = 0;

        PropertyUtils.mSelectedCategory = null;
        PropertyUtils.mSelectedCategoryIndex = 0;

        PropertyUtils.mSelectedSubCategory = null;
        PropertyUtils.mSelectedSubCategoryIndex = 0;
    }

    void onSectionUpdated(Section section) {
        if (section != null) {

            // Only a null URL hides the image area; otherwise the single URL is wrapped in a
            // one-element list for displayImages.
            if (section.imageUrl != null) {
                ArrayList<String> images = new ArrayList<>();
                images.add(section.imageUrl);
                mView.displayImages(images);

            } else {
                mView.hideImages();
            }

            if (!TextUtils.isEmpty(section.name)) {
                // Html.fromHtml strips markup and decodes entities, so a name like
                // "&lt;b&gt;Spa&lt;/b&gt;" or "<b>Spa</b>" is shown as plain text; trim drops
                // whitespace left by block tags.
                mView.displayTitle(Html.fromHtml(section.name).toString().trim());
            } else {
                mView.hideTitle();
            }

            if (!TextUtils.isEmpty(section.headerTitle)) {
                // The subtitle gets the same markup stripping and trimming as the title.
                mView.displaySubTitle(Html.fromHtml(section.headerTitle).toString().trim());
            } else {
                mView.hideSubTitle();
            }

            if (section.categories != null && section.categories.size() > 0) {
                // Display Categories.
                PropertyUtils.mSelectedCategory = section.categories.get(PropertyUtils.mSelectedCategoryIndex);
                mView.displayCategories(section, section.categories);

                // Display the selected Category (The first one by default).
                displayCategory(section, section.categories.get(PropertyUtils.mSelectedCategoryIndex));

            } else {
                mView.hideCategories();
            }

        }
    }

    /**
     * The subcategory index is reset first so a newly chosen category opens at its first
     * subcategory instead of reusing the previous category's index.
     */
    public void onCategorySelected(Section section, Category category) {
        PropertyUtils.mSelectedSubCategory = null;
        PropertyUtils.mSelectedSubCategoryIndex = 0;
        displayCategory(section, category);
    }

    private void displayCategory(Section section, Category category) {
        // Clearing items first stops the previous category's list from staying visible when the
        // new one has nothing to show.
        mView.hideCategoryItems();

        // Subcategories take precedence; a category's own items are looked up only when it has no
        // subcategories.
        if (category.subCategories != null && category.subCategories.size() > 0) {
            // Display SubCategories.
            mView.displaySubCategories(section, category.subCategories);

            // Display the selected SubCategory (The first one by default).
            PropertyUtils.mSelectedSubCategory = category.subCategories.get(PropertyUtils.mSelectedSubCategoryIndex);
            // Delegating here keeps item loading identical for a stored selection and a user tap.
            onSubCategorySelected(section, PropertyUtils.mSelectedSubCategory);

        } else {
            // Do not display the SubCategories.
            mView.hideSubCategories();

            // Display Items.
            ArrayList<CategoryItem> items = getItems(category.code);
            // A null or empty result hides the list rather than showing an empty one.
            if (items != null && items.size() > 0) {
                mView.displayCategoryItems(section, items, null);
            } else {
                mView.hideCategoryItems();
            }
        }
    }

    void onSubCategorySelected(Section section, SubCategory subCategory) {
        ArrayList<CategoryItem> items = getItems(subCategory.code);
        if (items != null && items.size() > 0) {
            mView.displayCategoryItems(section, items, null);
        } else {
            mView.hideCategoryItems();
        }
    }

    private ArrayList<CategoryItem> getItems(String code) {
        // Category and subcategory items both come from this one lookup, keyed only by the code.
        return ContentManager.getCategoryItems(null, code);
    }

    public void onCategoryItemSelected(View clickedView, CategoryItem categoryItem, int categoryItemIndex) {
        // Items with an empty or null name are ignored entirely.
        if (categoryItem != null && !TextUtils.isEmpty(categoryItem.name)) {
            // A DirectContent item missing its content type or parameter is not sent to direct
            // content; it falls through and opens the information dialog.
            if (categoryItem.type.equals("DirectContent") && categoryItem.directContentType != null
                    && categoryItem.directContentParameter != null) {
                mView.showGoToDirectContent(clickedView, categoryItem.directContentType, categoryItem.directContentParameter, categoryItem.imageUrl);
                return;
            }

            // The index and item are stored before showInformationItemDialog is called, so they
            // are in place when the dialog opens.
            PropertyUtils.mSelectedCategoryItemIndex = categoryItemIndex;
            PropertyUtils.mSelectedCategoryItem = categoryItem;
            mView.showInformationItemDialog();
        }
    }

    void onPairingRevoked(String pairingId) {
        // When a pairing is revoked, the view is asked to start RoomPairingActivity.
        mView.startNextActivity(RoomPairingActivity.class);
    }

}
