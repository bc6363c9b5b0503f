/*
 * Holds two lists read from one content object, Section objects and CategoryItem objects; each
 * list is null when its JSON key is missing.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;

import java.util.ArrayList;

public class SectionsResponseDetailsSectionsContent extends BaseObject {
    @SerializedName("sections")
    public ArrayList<Section> sections = null;
    @SerializedName("categoryItems")
    public ArrayList<CategoryItem> categoryItems = null;
}
