/*
 * Lists the options of one SubModifier inside an opened sub-modifier row. It picks one of four
 * holder types from the sub-modifier's type text and maximumQuantity, so every row in one list
 * gets the same type. Holders get this adapter in bindSubModifier and call the two select methods.
 * Those redraw the list, then notify the parent ModifierOptionsAdapter and then the activity.
 * Single-select also zeroes the other options' quantities before the redraw.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.submodifier_options

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.android.apps.mobilevalethelper.`object`.Modifier
import com.ixdarex.android.apps.mobilevalethelper.`object`.ModifierOption
import com.ixdarex.android.apps.mobilevalethelper.`object`.SubModifier
import com.ixdarex.android.apps.nativemobilevalet.R
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity
import com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.holders.ViewHolderMultiSelectOption
import com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.holders.ViewHolderMultiSelectWithLimitOption
import com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.holders.ViewHolderNotSupportedOption
import com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.holders.ViewHolderSingleSelectOption
import com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.modifier_options.ModifierOptionsAdapter

import java.util.ArrayList

class SubModifierOptionsAdapter(private val context: BaseActivity,
                                private val modifierOptionsAdapter: ModifierOptionsAdapter,
                                private val modifier: Modifier,
                                private val modifierOption: ModifierOption,
                                private val subModifier: SubModifier): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the same list object as subModifier.modifierOptions at construction, so quantity
     * changes made through either are seen by both.
     */
    private var options: ArrayList<ModifierOption>? = subModifier.modifierOptions

    /**
     * View-type codes; they only need to be distinct from each other.
     */
    private val typeNotSupported = -1
    private val typeSingleSelect = 100
    private val typeMultiSelect = 101
    private val typeMultiSelectWithLimit = 102


    /**
     * The position is ignored. Matching ignores case and tests "multi" first, so a type such as
     * "MultiSelect" becomes a multi type even though it also contains "select". Within multi, a
     * maximumQuantity of 0 picks typeMultiSelect, and any other value, such as 3, picks
     * typeMultiSelectWithLimit.
     */
    override fun getItemViewType(position: Int): Int {
        if (subModifier.type.contains("multi", true)) {
            return if (subModifier.maximumQuantity == 0)
                typeMultiSelect
            else
                typeMultiSelectWithLimit
        }
        else if (subModifier.type.contains("select", true)) {
            return typeSingleSelect
        }
        else return typeNotSupported
    }

    override fun getItemCount(): Int {
        return options?.size ?: 0
    }


    /**
     * Every code without its own branch, typeNotSupported included, falls to else.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            typeSingleSelect -> {
                val view = LayoutInflater.from(context).inflate(R.layout.modifier_option_single_select_list_item, parent, false)
                ViewHolderSingleSelectOption(context, view)
            }
            typeMultiSelect -> {
                val view = LayoutInflater.from(context).inflate(R.layout.modifier_option_multi_select_list_item, parent, false)
                ViewHolderMultiSelectOption(context, view)
            }
            typeMultiSelectWithLimit -> {
                val view = LayoutInflater.from(context).inflate(R.layout.modifier_option_multi_select_with_limit_list_item, parent, false)
                ViewHolderMultiSelectWithLimitOption(context, view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.modifier_option_not_supported_list_item, parent, false)
                ViewHolderNotSupportedOption(view)
            }
        }
    }

    /**
     * No branch handles the not-supported type, so that holder shows only its inflated layout. A
     * null list or null entry skips binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        options?.get(position)?.let { option ->
            when (holder.itemViewType) {
                typeSingleSelect -> {
                    val singleSelectOption = holder as ViewHolderSingleSelectOption
                    singleSelectOption.bindSubModifier(this, modifier, modifierOption, subModifier, option)
                }
                typeMultiSelect -> {
                    val multiSelectOption = holder as ViewHolderMultiSelectOption
                    multiSelectOption.bindSubModifier(this, modifier, modifierOption, subModifier, option)
                }
                typeMultiSelectWithLimit -> {
                    val multiSelectWithLimitOption = holder as ViewHolderMultiSelectWithLimitOption
                    multiSelectWithLimitOption.bindSubModifier(this, modifier, modifierOption, subModifier, option)
                }
            }
        }
    }

    /**
     * The modifierOption parameter shadows the constructor property, so the caller's value is what
     * the parent adapter receives. Nothing happens when the sub-modifier's options are null.
     */
    fun onMultiSelectModifierOptionSelected(modifierOption: ModifierOption, subModifier: SubModifier) {
        subModifier.modifierOptions?.let {
            notifyDataSetChanged()
            modifierOptionsAdapter.onSubModifierOptionSelected(modifier, modifierOption)
            context.onModifierOptionSelected()
        }
    }

    /**
     * Sets quantity to 0 on every option whose code differs from the chosen one, and leaves the
     * chosen option's own quantity as it is. For example, with A at 1 and chosen C at 1, A becomes
     * 0 and C stays 1.
     */
    fun onSingleSelectModifierOptionSelected(modifierOption: ModifierOption, subModifier: SubModifier, option: ModifierOption) {
        subModifier.modifierOptions?.let {
            it.forEach { subOption ->
                if (subOption.code != option.code) {
                    subOption.quantity = 0
                }
            }

            // Called after the loop so the rows cleared above are redrawn along with the chosen
            // one.
            notifyDataSetChanged()
            modifierOptionsAdapter.onSubModifierOptionSelected(modifier, modifierOption)
            context.onModifierOptionSelected()
        }
    }

}
