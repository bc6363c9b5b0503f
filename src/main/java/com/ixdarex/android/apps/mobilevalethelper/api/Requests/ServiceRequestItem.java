/*
 * Builds the single item of a service request from a CategoryItem, with a quantity of 1 by
 * default. Its options come from the item's modifiers by the same rules the basket line uses, but
 * its JSON key is comment rather than comments, and it has no related parent code.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.Modifier;
import com.ixdarex.android.apps.mobilevalethelper.object.ModifierOption;

import java.util.ArrayList;

public class ServiceRequestItem {
    @SerializedName("categoryItemCode")
    public String categoryItemCode = null;
    
    @SerializedName("comment")
    public String comment = null;
    
    @SerializedName("quantity")
    public int quantity = 1;
    
    @SerializedName("posItemCode")
    public String posItemCode = null;

    @SerializedName("options")
    public ArrayList<ServiceRequestItemOption> options = new ArrayList<>();

    /**
     * A null item leaves every field at its default: a null code, quantity 1 and an empty option
     * list.
     */
    public ServiceRequestItem (CategoryItem i) {
        if (i != null) {
            this.categoryItemCode = i.code;

            if (i.modifiers != null && i.modifiers.size() > 0) {
                for (Modifier modifier : i.modifiers) {
                    // For a text modifier, the typed value itself becomes the option code. A null
                    // or empty value is skipped.
                    if (modifier.type != null && modifier.type.equalsIgnoreCase("text")) {
                        if (!TextUtils.isEmpty(modifier.value)) {
                            this.options.add(new ServiceRequestItemOption(modifier.code, modifier.value));
                        }
                    } else if (modifier.type != null && (modifier.type.equalsIgnoreCase("select") || modifier.type.toLowerCase().contains("multi")) && modifier.modifierOptions != null && modifier.modifierOptions.size() > 0) {
                        // This branch takes any type equal to select, or containing multi in any
                        // case. Each option with quantity above zero and a non-empty code adds one
                        // entry under the same modifier code.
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
     * Leaves the defaults in place. comment and posItemCode are never set by either constructor.
     */
    public ServiceRequestItem () {
    }
}
