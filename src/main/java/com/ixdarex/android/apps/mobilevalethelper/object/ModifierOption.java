/*
 * Models one selectable modifier option, mapped from JSON by Gson and passed between Android
 * components as a Parcelable. Options nest: each may hold sub-modifiers, which in turn hold
 * further options. Both the copy constructor and the parcel methods carry that tree down through
 * SubModifier. The parcel constructor must read fields in exactly the order writeToParcel writes
 * them, because a Parcel stores values without names.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModifierOption extends BaseObject implements Parcelable {
	@SerializedName("value") public String value = null;
	@SerializedName("code") public String code = null;
	@SerializedName("price") public float price = 0;
	@SerializedName("modifierOptionCode") public String modifierOptionCode = null;
	@SerializedName("subModifiers") public ArrayList<SubModifier> subModifiers = null;
	@SerializedName("timeValue") public int timeValue = 0;
	@SerializedName("name") public String name = null;
	@SerializedName("optionType") public String optionType = null;
	@SerializedName("modifierCode") public String modifierCode = null;
	@SerializedName("parentOptionType") public String parentOptionType = null;
	@SerializedName("parentCode") public String parentCode = null;
	@SerializedName("quantity") public int quantity = 0;

	@SerializedName("internalName") public String internalName;
	@SerializedName("posItemCode") public String posItemCode;

	public ModifierOption() {

	}

	/**
	 * Package-private copy used by Modifier. It copies each field listed here and clones every
	 * sub-modifier through SubModifier's copy constructor.
	 */
	ModifierOption(ModifierOption copyFrom) {
		this.value = copyFrom.value;
		this.code = copyFrom.code;
		this.price = copyFrom.price;
		this.modifierOptionCode = copyFrom.modifierOptionCode;
		this.timeValue = copyFrom.timeValue;
		this.name = copyFrom.name;
		this.internalName = copyFrom.internalName;
		this.optionType = copyFrom.optionType;
		this.modifierCode = copyFrom.modifierCode;
		this.posItemCode = copyFrom.posItemCode;
		this.parentCode = copyFrom.parentCode;
		this.parentOptionType = copyFrom.parentOptionType;
		this.quantity = copyFrom.quantity;

		// A null or empty source list leaves subModifiers null in the copy.
		if (copyFrom.subModifiers != null && copyFrom.subModifiers.size() > 0) {
			this.subModifiers = new ArrayList<SubModifier>();
			for (SubModifier subModifier : copyFrom.subModifiers) {
				SubModifier subModifierClone = new SubModifier(subModifier);
				this.subModifiers.add(subModifierClone);
			}
		}
	}

	/**
	 * Builds a bare option from a name, type and value; every other field keeps its default.
	 */
	public ModifierOption(String name, String optionType, String value) {
		this.name = name;
		this.optionType = optionType;
		this.value = value;
	}

	/**
	 * Reads values in the same order writeToParcel writes them: value, code, price,
	 * modifierOptionCode, subModifiers, timeValue, name, internalName, optionType, posItemCode,
	 * modifierCode, parentOptionType, parentCode, quantity. A new field must go at the same
	 * position in both methods, or every later read is shifted.
	 */
	protected ModifierOption(Parcel in) {
		this.value = in.readString();
		this.code = in.readString();
		this.price = in.readFloat();
		this.modifierOptionCode = in.readString();
		// createTypedArrayList pairs with writeTypedList, so a list written as null reads back as
		// null.
		this.subModifiers = in.createTypedArrayList(SubModifier.CREATOR);
		this.timeValue = in.readInt();
		this.name = in.readString();
		this.internalName = in.readString();
		this.optionType = in.readString();
		this.posItemCode = in.readString();
		this.modifierCode = in.readString();
		this.parentOptionType = in.readString();
		this.parentCode = in.readString();
		this.quantity = in.readInt();
	}

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.value);
		dest.writeString(this.code);
		dest.writeFloat(this.price);
		dest.writeString(this.modifierOptionCode);
		dest.writeTypedList(this.subModifiers);
		dest.writeInt(this.timeValue);
		dest.writeString(this.name);
		dest.writeString(this.internalName);
		dest.writeString(this.optionType);
		dest.writeString(this.posItemCode);
		dest.writeString(this.modifierCode);
		dest.writeString(this.parentOptionType);
		dest.writeString(this.parentCode);
		dest.writeInt(quantity);
	}

	/**
	 * Factory required by the Parcelable contract. createFromParcel delegates to the parcel
	 * constructor, and newArray only allocates an array of empty slots.
	 */
	public static final Parcelable.Creator<ModifierOption> CREATOR = new Parcelable.Creator<ModifierOption>() {
		@Override
		public ModifierOption createFromParcel(Parcel source) {
			return new ModifierOption(source);
		}

		@Override
		public ModifierOption[] newArray(int size) {
			return new ModifierOption[size];
		}
	};
}
