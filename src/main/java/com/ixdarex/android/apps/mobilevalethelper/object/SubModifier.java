/*
 * Models a group of modifier options with a required flag and a per-group quantity limit. The
 * group can be copied with fresh option objects and passed through an Android Parcel.
 * checkMaxQuantityOptions works together with a parent Modifier to decide whether one more option
 * may be chosen.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubModifier extends BaseObject implements Parcelable
{

    @SerializedName("name")
    public String name = null;
    @SerializedName("code")
    public String code = null;
    @SerializedName("type")
    public String type = null;
    @SerializedName("isRequired")
    public boolean isRequired = false;
    @SerializedName("maximumQuantity")
    public int  maximumQuantity = 0;

    @SerializedName("modifierOptions")
    public ArrayList<ModifierOption> modifierOptions = null;

    public String value = null; 
    
    
    public boolean expanded = false;

    public SubModifier()
    {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later read.
     */
    protected SubModifier(Parcel in)
    {
        name = in.readString();
        code = in.readString();
        type = in.readString();
        isRequired = in.readByte() != 0;
        maximumQuantity = in.readInt();
        // A null list written with writeTypedList reads back as null, and each entry is rebuilt
        // through ModifierOption.CREATOR.
        modifierOptions = in.createTypedArrayList(ModifierOption.CREATOR);
        value = in.readString();
    }

    public static final Creator<SubModifier> CREATOR = new Creator<SubModifier>() {
        @Override
        public SubModifier createFromParcel(Parcel in) {
            return new SubModifier(in);
        }

        @Override
        public SubModifier[] newArray(int size) {
            return new SubModifier[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(type);
        dest.writeByte((byte) (isRequired ? 1 : 0));
        dest.writeInt(maximumQuantity);
        dest.writeTypedList(modifierOptions);
        dest.writeString(value);
    }

    /**
     * The copy's list holds new ModifierOption objects rather than the source's; a null or empty
     * source list leaves the copy's list null, and expanded restarts as false.
     */
    public SubModifier(SubModifier subModifier)
    {
        this.name = subModifier.name;
        this.code = subModifier.code;
        this.type = subModifier.type;
        this.isRequired = subModifier.isRequired;
        this.value = subModifier.value;
        this.expanded = false;
        this.maximumQuantity = subModifier.maximumQuantity;

        if (subModifier.modifierOptions != null && subModifier.modifierOptions.size() > 0)
        {
            this.modifierOptions = new ArrayList<ModifierOption>();

            for (ModifierOption modifierOption : subModifier.modifierOptions)
            {
                ModifierOption newModifierOption = new ModifierOption(modifierOption);
                this.modifierOptions.add(newModifierOption);
            }
        }
    }

    /**
     * Returns whether one more option may be chosen. An existing selection in a group with a
     * maximum of 1 always allows a change.
     * Otherwise the parent's limit is checked while nothing in this group is chosen, as the parent
     * counts a group in use once, then this group's limit, where 0 means no limit. Example: with
     * max 3 and quantities summing to 2, the result is true.
     */
    public boolean checkMaxQuantityOptions(Modifier parentModifier)
    {
        if (this.maximumQuantity == 1 && this.optionAlreadySelected())
        {
            return true;
        }

        // parentModifier is only called when this group has no chosen option, and it must then be
        // non-null.
        if (!this.optionAlreadySelected() && !parentModifier.checkMaxQuantityOptions())
        {
            return false;
        }
        
        if (this.maximumQuantity == 0)
        {
            return true;
        }

        // With a positive limit the quantities are summed; for example, a max of 2 with quantities
        // 1 and 1 gives a sum of 2, which is not below 2, so the result is false.
        if (this.modifierOptions != null && this.modifierOptions.size() != 0 )
        {
            int quantitySum = 0;
            for (ModifierOption modifierOption : this.modifierOptions)
            {
                quantitySum += modifierOption.quantity;
            }

            return (quantitySum < this.maximumQuantity);
        }
        
        // A positive limit with a null or empty option list returns false.
        return false;
    }
    
    /**
     * True once any option has a quantity above zero; a null or empty list gives false.
     */
    private boolean optionAlreadySelected()
    {
        if (this.modifierOptions != null && this.modifierOptions.size() > 0)
        {
            for (ModifierOption modOption : this.modifierOptions)
            {
                if (modOption.quantity > 0)
                {
                    return true;
                }
            }
        }
        return false;
    }
    
}
