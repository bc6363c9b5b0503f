/*
 * Models a menu modifier read by Gson, holding its options plus local state for the chosen value,
 * a missing flag and multi-select availability. The copy constructor clones each option through
 * ModifierOption's copy constructor, so the copy holds its own option objects.
 * checkMaxQuantityOptions counts the selections already made against maximumQuantity to decide
 * whether another one may be added.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Modifier extends BaseObject {
	@SerializedName("name") public String name = null;
	@SerializedName("code") public String code = null;
	@SerializedName("parentModifierOptionCode") public String parentModifierOptionCode = null;
	@SerializedName("type") public String type = null;
	@SerializedName("isRequired") public boolean isRequired = false;
	@SerializedName("sortOrder") public int sortOrder = 0;
	@SerializedName("maximumQuantity") public int maximumQuantity = 0;
	@SerializedName("modifierOptions") public ArrayList<ModifierOption> modifierOptions = null;

	public String value = null;
	public boolean isMissing = false;
	public boolean multiSelectAvailable = false;

	public Modifier() {

	}

	public Modifier(Modifier copyFrom) {
		this.name = copyFrom.name;
		this.code = copyFrom.code;
		this.parentModifierOptionCode = copyFrom.parentModifierOptionCode;
		this.type = copyFrom.type;
		this.isRequired = copyFrom.isRequired;
		this.value = copyFrom.value;
		// A copy always starts with isMissing false. multiSelectAvailable is not copied at all, so
		// it keeps its default of false.
		this.isMissing = false;
		this.sortOrder = copyFrom.sortOrder;
		this.maximumQuantity = copyFrom.maximumQuantity;

		// A null or empty source list leaves modifierOptions null in the copy rather than empty.
		if (copyFrom.modifierOptions != null && copyFrom.modifierOptions.size() > 0) {
			this.modifierOptions = new ArrayList<ModifierOption>();
			for (ModifierOption modifierOption : copyFrom.modifierOptions) {
				ModifierOption modifierOptionClone = new ModifierOption(modifierOption);
				this.modifierOptions.add(modifierOptionClone);
			}
		}
	}

	/**
	 * Returns true while more selections are allowed and false once the limit is reached. Each
	 * option adds its quantity, and each sub-modifier with at least one option above zero adds
	 * one. Example: maximumQuantity 3 and option quantities 1 and 0, where the second option has
	 * one sub-modifier with a chosen option, gives 1 + 1 = 2. That is under 3, so the result is
	 * true; one more selection makes 3 and returns false.
	 */
	public boolean checkMaxQuantityOptions() {

		// Maximum quantity has not been enabled
		if (maximumQuantity == 0)
			return true;

		// No options
		if (modifierOptions == null || modifierOptions.size() == 0)
			return false;

		int currentCount = 0;
		int subModifiersCount = 0;

		for (ModifierOption mo : modifierOptions) {

			if (mo.subModifiers != null && mo.subModifiers.size() > 0) {
				for (SubModifier sm : mo.subModifiers) {
					if (sm.modifierOptions != null && sm.modifierOptions.size() > 0) {
						for (ModifierOption smo : sm.modifierOptions) {
							// The break stops at the first chosen option, so a sub-modifier counts
							// once however many of its options are chosen.
							if (smo.quantity > 0) {
								subModifiersCount++;
								break;
							}
						}
					}
				}
			}

			currentCount += mo.quantity;
		}

		currentCount = currentCount + subModifiersCount;

		if (currentCount >= maximumQuantity)
			return false;
		else
			return true;
	}
}
