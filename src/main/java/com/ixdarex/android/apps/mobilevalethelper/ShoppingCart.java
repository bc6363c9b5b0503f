/*
 * Holds a cart of ShoppingCartItem lines, with Gson-mapped charges, total, payment records and
 * outlet details. add either inserts a line or merges it into an existing line. It merges only
 * when the new item has no comments and its code and modifier options match an uncommented line,
 * and the merged quantity is capped at 10. After changing lines, add, both update methods and
 * remove call calculateTotal, which reprices every line and rebuilds total. remove sets items to
 * null once the list empties, and add recreates it on the next insert.
 */
package com.ixdarex.android.apps.mobilevalethelper;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.Modifier;
import com.ixdarex.android.apps.mobilevalethelper.object.ModifierOption;
import com.ixdarex.android.apps.mobilevalethelper.object.PaymentRecord;
import com.ixdarex.android.apps.mobilevalethelper.object.ShoppingCartItem;

import java.util.ArrayList;
import java.util.Iterator;

public class ShoppingCart extends BaseObject {
    private static final String TAG = "ShoppingCart";
    /**
     * Set by the constructor, set to null by remove when the last line goes, and recreated by add.
     */
    @SerializedName("items")
    public ArrayList<ShoppingCartItem> items;
    @SerializedName("paymentRecords")
    public ArrayList<PaymentRecord> paymentRecords;
    @SerializedName("propertyCode")
    public String propertyCode;
    @SerializedName("tax")
    public float tax = 0;
    @SerializedName("serviceCharge")
    public float serviceCharge = 0;
    @SerializedName("deliveryCharge")
    public float deliveryCharge = 0;
    @SerializedName("total")
    public float total = 0;
    @SerializedName("outletCode")
    public String outletCode = null;
    @SerializedName("outletName")
    public String outletName = null;
    @SerializedName("paymentType")
    public int paymentType;

    @SerializedName("comments")
    public String comments;

    ShoppingCart(String propertyCode) {
        this.propertyCode = propertyCode;
        this.items = new ArrayList<>();
    }

    /**
     * index must lie between 0 and the current size, or ArrayList throws. A non-empty comments
     * value skips the match search, so commented lines never merge. On a match, item itself is not
     * added and quantity goes to the existing line; otherwise quantity is not read. Returns false
     * only when the merge hit the cap of 10.
     */
    protected boolean add(ShoppingCartItem item, int quantity, int index, String comments) {
        boolean result = true;
        String itemId = null;
        if(TextUtils.isEmpty(comments)) {
            itemId = getSameItemIdInCart(item.item);
        }
        if (itemId == null) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.add(index, item);
        } else {
            result = update(itemId, quantity);
        }
        calculateTotal();
        return result;
    }

    /**
     * Adds to the line whose id equals id, clamped to 10. A line at 8 plus 4 gives 12, so the line
     * is set to 10 and false is returned; 8 plus 2 returns true. An unknown id changes nothing and
     * returns true.
     */
    private boolean update(String id, int quantity) {
        boolean result = true;
        if (items != null && items.size() > 0) {
            for (ShoppingCartItem item : items) {
                if (item.id.equals(id)) {
                    if(item.quantity + quantity > 10){
                        result = false;
                    }
                    item.quantity = Math.min(item.quantity + quantity, 10);
                    break;
                }
            }
            calculateTotal();
        }
        return result;
    }

    /**
     * Sets the quantity rather than adding to it, and clamps only from above at 10. A quantity of
     * 0 or less is stored as given, and calculateTotal then prices that line at 0.
     */
    void update(ShoppingCartItem cartItem, int quantity) {
        if (items != null && items.size() > 0) {
            for (ShoppingCartItem item : items) {
                if (item.id.equals(cartItem.id)) {
                    item.quantity = Math.min(quantity, 10);
                    break;
                }
            }
            calculateTotal();
        }
    }

    /**
     * Drops the first element equal to item. countItems runs only for its side effect of zeroing
     * the charges and total once the list is empty; its count is discarded.
     */
    void remove(ShoppingCartItem item) {
        if (item != null && items != null && items.size() > 0) {
            items.remove(item);
            if (items.size() == 0) {
                items = null;
            }
            countItems();
            calculateTotal();
        }
    }

    /**
     * Any exception while comparing, such as a null item code, is logged and counts as no match,
     * so add inserts a new line.
     */
    private String getSameItemIdInCart(CategoryItem sourceItem) {
        String result = null;
        if (this.items != null && this.items.size() != 0) {
            try {
                result = isSameItemInCart(sourceItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;

    }

    /**
     * Only the first uncommented line with the same code is examined, because the loop breaks
     * there whatever the modifiers. If both sides lack modifiers, they match. If exactly one side
     * has modifiers, the nested conditions fail and null is returned. If both have modifiers,
     * isSameModifiers decides.
     */
    private String isSameItemInCart(CategoryItem item) {
        String itemId = null;
        for(ShoppingCartItem cartItem:items){
            if(cartItem.item.code.equals(item.code) && TextUtils.isEmpty(cartItem.comments)){
                if ((item.modifiers == null || item.modifiers.size() == 0) && (cartItem.item.modifiers == null || cartItem.item.modifiers.size() == 0)) {
                    itemId = cartItem.id;
                } else {
                    if ((item.modifiers != null && item.modifiers.size() != 0) || cartItem.item.modifiers == null || cartItem.item.modifiers.size() <= 0) {
                        if (item.modifiers == null || item.modifiers.size() <= 0 || (cartItem.item.modifiers != null && cartItem.item.modifiers.size() != 0)) {
                            if (isSameModifiers(cartItem.item.modifiers, item.modifiers)) {
                                itemId = cartItem.id;
                            }
                        }
                    }
                }
                break;
            }
        }
        return itemId;
    }

    /**
     * Checks in one direction only. Each cart modifier (source) that has options needs a target
     * modifier with the same code, and that target's options must hold every source option code at
     * an equal quantity. Extra target modifiers or options are not checked. A source option with
     * sub-modifiers, or any exception, gives false. Example: a cart option at quantity 2 against
     * the new item's at 1 returns false, so the item gets its own line.
     */
    private boolean  isSameModifiers(ArrayList<Modifier> sourceModifiers, ArrayList<Modifier> targetModifiers) {
        boolean result;
        try {
            for (Modifier sourceModifier : sourceModifiers) {
                if (sourceModifier.modifierOptions != null) {
                    boolean itemIdFound = false;
                    for (Modifier targetModifier : targetModifiers) {
                        if (targetModifier.modifierOptions != null) {
                            if (sourceModifier.code.equals(targetModifier.code)) {
                                itemIdFound = false;
                                for (ModifierOption sourceModifierOption : sourceModifier.modifierOptions) {
                                    itemIdFound = false;
                                    if (sourceModifierOption.subModifiers != null) {
                                        if (sourceModifierOption.subModifiers.size() > 0){
                                            return false;
                                        }
                                    }
                                    for (ModifierOption targetModifierOption : targetModifier.modifierOptions) {
                                        if (sourceModifierOption.code.equals(targetModifierOption.code)) {
                                            if (sourceModifierOption.quantity != targetModifierOption.quantity){
                                                return false;
                                            }
                                            itemIdFound = true;
                                        }
                                    }
                                    if (!itemIdFound){
                                        return false;
                                    }
                                }
                                // Reached with the flag still false when the source option list is
                                // empty, so such a modifier never matches.
                                if (!itemIdFound){
                                    return false;
                                }
                            }
                        }
                    }
                    if(!itemIdFound){
                        return false;
                    }
                }
            }
            result = true;
        } catch (Exception ex) {
            result = false;
        }
        return result;
    }

    /**
     * Each line's price is reset to 0 and reloaded from item.getPrice() only for a line that has
     * an item and a positive quantity. Example: lines at 3.50 x 2 and 5.00 x 1 give a subtotal of
     * 12.00, plus tax and the two charges.
     */
    private void calculateTotal() {
        if (items != null && items.size() > 0) {
            float subTotal = 0;
            for (ShoppingCartItem cartItem : items) {
                cartItem.price = 0;
                if (cartItem.item != null && cartItem.quantity > 0) {
                    cartItem.price = cartItem.item.getPrice();
                }
                subTotal += cartItem.price * cartItem.quantity;
            }
            // Total is rebuilt only for a positive subtotal; if every line prices at 0, the
            // previous total stays.
            if (subTotal > 0)
                total = subTotal + tax + serviceCharge + deliveryCharge;
        } else {
            // An empty or null list zeroes the charges as well as the total.
            tax = 0;
            serviceCharge = 0;
            deliveryCharge = 0;
            total = 0;
        }
    }

    /**
     * Sums quantities, not lines: lines at 2 and 3 give 5. An empty or null list returns 0 and
     * also zeroes the charges and total.
     */
    int countItems() {
        int itemCount = 0;
        if (this.items != null && this.items.size() > 0) {
            for (ShoppingCartItem item : this.items) {
                itemCount += item.quantity;
            }
        } else {
            tax = 0;
            serviceCharge = 0;
            deliveryCharge = 0;
            total = 0;
        }
        return itemCount;
    }

    /**
     * For each record with a non-empty reference, appends a segment "Ref: ..., Paid: ..., Tips:
     * ...|" using PropertyManager's currency symbol and number format. The joined text is then cut
     * to 99 characters, which may split a segment. Returns null when there are no records or a
     * step throws, and an empty string when every record is skipped.
     */
    public String parsePaymentRecords() {
        try {
            if (paymentRecords != null && paymentRecords.size() > 0) {
                StringBuilder builder = new StringBuilder("");
                for (PaymentRecord paymentRecord : paymentRecords) {
                    if (paymentRecord != null && !TextUtils.isEmpty(paymentRecord.paymentReference)) {
                        String paidAmount = PropertyManager.getDefaultCurrencySymbol() + PropertyManager.formatDecimalValue(paymentRecord.valuePaid);
                        String tipAmount = PropertyManager.getDefaultCurrencySymbol() + PropertyManager.formatDecimalValue(paymentRecord.valueTips);
                        String rpn = "Ref: " + paymentRecord.paymentReference + ", Paid: " + paidAmount + ", Tips: " + tipAmount + "|";
                        builder.append(rpn);
                    }
                }
                String result = builder.toString();
                if (result.length() > 99) {
                    result = result.substring(0, 99);
                }
                return result;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
