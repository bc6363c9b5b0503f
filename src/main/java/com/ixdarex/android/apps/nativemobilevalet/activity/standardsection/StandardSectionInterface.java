/*
 * Lists the calls a standard section screen accepts. These cover navigation and badge counts,
 * showing or hiding each block of the page (images, title, subtitle, categories, subcategories and
 * items), the information dialog and the direct-content action.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.standardsection;

import android.view.View;

import com.ixdarex.android.apps.mobilevalethelper.object.Category;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.object.SubCategory;

import java.util.ArrayList;
import java.util.Date;

public interface StandardSectionInterface {

    /**
     * StandardSectionActivity does not declare this method or the two count updates, so it gets
     * them from its base class.
     */
    void startNextActivity(Class<?> cls);

    void updateMessagesCount(int count);
    void updateShoppingCartCount(int count);

    void displayImages(ArrayList<String> images);
    void hideImages();

    void displayTitle(String txt);
    void hideTitle();
    void displaySubTitle(String txt);
    void hideSubTitle();

    void displayCategories(Section section, ArrayList<Category> categories);
    void hideCategories();

    void displaySubCategories(Section section, ArrayList<SubCategory> subCategories);
    void hideSubCategories();

    void displayCategoryItems(Section section, ArrayList<CategoryItem> categoryItems, Date expiryDate);
    void hideCategoryItems();

    void showInformationItemDialog();
    void showGoToDirectContent (View view, String actionType, String actionParameter, String actionUrl);
}
