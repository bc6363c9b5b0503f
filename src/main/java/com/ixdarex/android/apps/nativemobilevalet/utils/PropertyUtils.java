package com.ixdarex.android.apps.nativemobilevalet.utils;

import android.content.Context;

import com.ixdarex.android.apps.mobilevalethelper.object.Category;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocation;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocationArea;
import com.ixdarex.android.apps.mobilevalethelper.object.Outlet;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.object.SubCategory;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;

import java.util.ArrayList;

/**
 * Static state of the running property: the device class, set once by initialize(), and what the
 * guest has selected on the screens (outlet, section, category, item, delivery location and list
 * positions), shared between activities, dialogs and adapters.
 */
public class PropertyUtils {

    /**
     * This is set by initialize() and stays false until then.
     */
    public static boolean isTablet = false;
    /**
     * This is set only through setLowResTablet(), independently of isTablet.
     */
    public static boolean isLowResTablet = false;

    /**
     * This class never resets the selection fields. A new selection must overwrite the old one, or
     * stale values stay visible to every screen reading them.
     */
    public static Outlet mSelectedOutlet = null;
    public static int mSelectedOutletIndex = 0;
    public static ArrayList<Section> mSelectedOutletSections = null;
    public static Section mSelectedInteractiveSection = null;

    public static Section mSelectedSection = null;
    public static int mSelectedSectionIndex = 0;
    public static Category mSelectedCategory = null;
    public static int mSelectedCategoryIndex = 0;
    public static SubCategory mSelectedSubCategory = null;
    public static int mSelectedSubCategoryIndex = 0;
    public static int mSelectedSubCategoryItemIndex = 0;
    public static CategoryItem mSelectedCategoryItem = null;
    public static int mSelectedCategoryItemIndex = 0;
    public static CategoryItem mSelectedRelatedCategoryItem = null;
    public static int mSelectedRelatedCategoryItemIndex = 0;

    public static DeliveryLocationArea mSelectedDeliveryLocationArea = null;
    public static int mSelectedDeliveryLocationAreaIndex = 0;
    public static DeliveryLocation mSelectedDeliveryLocation = null;
    public static int mSelectedDeliveryLocationIndex = 0;

    public static int mSelectedConversationPosition = 0;
    public static int mSelectedMessagePosition = 0;
    public static int mSelectedOrderHistoryPosition = 0;

    /**
     * Records the device class and loads the property's skin; the skin reads the large text
     * styles on tablets.
     */
    public static void initialize(Context context, String propertyCode, boolean tablet) {
        isTablet = tablet;
        // isTablet is set before the skin loads, so anything that reads it during
        // SkinUtils.initialize sees the new value.
        SkinUtils.initialize(context, propertyCode, tablet);
    }

    public static void setLowResTablet(boolean lowResTablet) {
        isLowResTablet = lowResTablet;
    }

    /**
     * Brand builds keep a key per property as the string resource "<code>_api_management_key";
     * null when the property has none.
     */
    public static String getAPIManagementKey(Context context, String propertyCode) {
        return getPropertyString(context, propertyCode, "_api_management_key");
    }

    /**
     * Brand builds keep a token per property as the string resource "<code>_app_token"; null when
     * the property has none.
     */
    public static String getAppToken(Context context, String propertyCode) {
        return getPropertyString(context, propertyCode, "_app_token");
    }

    private static String getPropertyString(Context context, String propertyCode, String suffix) {
        // A null code gives null, the same as a property without the resource.
        if (propertyCode == null)
            return null;
        // The code is lower-cased to match resource names. For example, "ABC" with "_app_token"
        // looks up abc_app_token, and getIdentifier gives 0 when there is none.
        int id = context.getResources().getIdentifier(propertyCode.toLowerCase() + suffix, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
