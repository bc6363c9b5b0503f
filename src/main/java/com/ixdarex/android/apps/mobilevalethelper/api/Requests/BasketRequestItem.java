/*
 * Builds one basket line from a CategoryItem, with a quantity of 1 by default and a list of
 * options taken from the item's modifiers. The constructor turns each filled-in text modifier, and
 * each chosen option of a select or multi modifier, into a ServiceRequestItemOption keyed by the
 * modifier code.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.Modifier;
import com.ixdarex.android.apps.mobilevalethelper.object.ModifierOption;

import java.util.ArrayList;

public class BasketRequestItem {
    @SerializedName("categoryItemCode")
    public String categoryItemCode = null;

    @SerializedName("comments")
    public String comments = null;

    @SerializedName("quantity")
    public int quantity = 1;

    @SerializedName("posItemCode")
    public String posItemCode = null;

    @SerializedName("relatedParentCategoryItemCode")
    public String relatedParentCategoryItemCode = null;

    @SerializedName("options")
    public ArrayList<ServiceRequestItemOption> options = new ArrayList<>();

    /**
     * A null item leaves every field at its default: a null code, quantity 1 and an empty option
     * list.
     */
    public BasketRequestItem (CategoryItem i) {
        if (i != null) {
            this.categoryItemCode = i.code;

            if (i.modifiers != null && i.modifiers.size() > 0) {
                for (Modifier modifier : i.modifiers) {
                    // For a text modifier, the typed value is sent as the option code. A null or
                    // empty value adds nothing.
                    if (modifier.type != null && modifier.type.equalsIgnoreCase("text")) {
                        if (!TextUtils.isEmpty(modifier.value)) {
                            this.options.add(new ServiceRequestItemOption(modifier.code, modifier.value));
                        }
                    } else if (modifier.type != null && (modifier.type.equalsIgnoreCase("select") || modifier.type.toLowerCase().contains("multi")) && modifier.modifierOptions != null && modifier.modifierOptions.size() > 0) {
                        // This branch takes any type equal to select, or containing multi in any
                        // case, such as MultiSelect. One entry is added for each option with
                        // quantity above zero and a non-empty code, so one modifier can yield
                        // several entries. Other types and null types add nothing.
                        for (ModifierOption option : modifier.modifierOptions) {
                            if (option.quantity > 0 && !TextUtils.isEmpty(option.code)) {
                                this.options.add(new ServiceRequestItemOption(modifier.code, option.code));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This constructor, like the other one, never sets comments, posItemCode or
     * relatedParentCategoryItemCode.
     */
    public BasketRequestItem () {
    }
}
