/*
 * Builds a cart line either from a catalogue item or from another line. Each constructor gives the
 * line a fresh random id, copies the CategoryItem through its copy constructor, and then scans the
 * given item's modifiers for options with a quantity above zero. That scan fills a private list,
 * which is null when nothing is chosen.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.UUID;

public class ShoppingCartItem extends BaseObject
{
    @SerializedName("id")
    public String id = null;
    @SerializedName("item")
    public CategoryItem item = null;
    @SerializedName("price")
    public float price = 0;
    @SerializedName("quantity")
    public int quantity = 0;
    @SerializedName("comments")
    public String comments = "";

    public boolean selectedToRemove = false;
    /**
     * Holds the option objects taken from the item passed to createSelectedModifiersOptions; it is
     * null when the item has no modifiers or no chosen option.
     */
    private ArrayList<ModifierOption> selectedModifierOptions;

    public ShoppingCartItem(ShoppingCartItem source)
    {
        this.id = UUID.randomUUID().toString();
        this.item = new CategoryItem(source.item);
        this.price = source.price;
        this.quantity = source.quantity;
        this.selectedToRemove = false;
        this.comments = source.comments;

        // Create Selected Mofiders Options
        createSelectedModifiersOptions(source.item);
    }

    /**
     * Treats a null list as size 0.
     */
    private int getSelectedModifierOptionsSize()
    {
        return this.selectedModifierOptions == null ? 0 : this.selectedModifierOptions.size();
    }

    /**
     * price is not set here and keeps its 0; sectionCode is written on the new CategoryItem, not
     * on the argument.
     */
    public ShoppingCartItem(String sectionCode, CategoryItem item, int quantity, String comments)
    {
        this.id = UUID.randomUUID().toString();
        this.item = new CategoryItem(item);
        this.item.sectionCode = sectionCode;
        this.quantity = quantity;
        this.comments = comments;

        // Create Selected Mofiders Options
        createSelectedModifiersOptions(item);
    }
    
    private void createSelectedModifiersOptions(CategoryItem item)
    {
        if (item.modifiers != null && item.modifiers.size() > 0)
        {
            this.selectedModifierOptions = new ArrayList<ModifierOption>();
            
            for (Modifier modifier : item.modifiers)
            {
                if (modifier.modifierOptions != null && modifier.modifierOptions.size() > 0)
                {
                    for (ModifierOption modifierOption : modifier.modifierOptions)
                    {
                        // Only options with a quantity above zero count; for example, options with
                        // quantities 0, 2 and 1 add two entries.
                        if (modifierOption.quantity > 0)
                        {
                            this.selectedModifierOptions.add(modifierOption);
                        }
                    }
                }
            }
            
            // An empty result becomes null, matching the case where the item has no modifiers.
            if (this.selectedModifierOptions.size() == 0)
            {
                this.selectedModifierOptions = null;
            }
        }
    }

}
