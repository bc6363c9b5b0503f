/*
 * Describes a button attached to a catalog item, filled by Gson or copied through the
 * package-private constructor.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

public class CategoryItemButton extends BaseObject {

    @SerializedName("name")
    public String name = null;
    @SerializedName("size")
    public String size = null;
    @SerializedName("displayOrder")
    public int displayOrder = 0;
    @SerializedName("type")
    public String type = null;
    @SerializedName("parameter")
    public String parameter = null;
    @SerializedName("showUrl")
    public boolean showUrl = false;
    @SerializedName("code")
    public String code = null;

    /**
     * Gson fills the fields by reflection after this constructor runs.
     */
    public CategoryItemButton() {
    }

    /**
     * Copy of CategoryItemButton; displayOrder and showUrl are reset
     */
    CategoryItemButton(CategoryItemButton source) {
        // Reached from CategoryItem's copy constructor; being package-private, only classes in
        // this package can call it.
        this.name = source.name;
        this.size = source.size;
        this.displayOrder = 0;
        this.type = source.type;
        this.parameter = source.parameter;
        this.showUrl = false;
        this.code = source.code;
    }
}
