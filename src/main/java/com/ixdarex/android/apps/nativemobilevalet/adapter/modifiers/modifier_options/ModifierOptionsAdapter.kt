/*
 * Lists the options of one modifier in a nested RecyclerView, picking a row layout and holder per
 * position from the modifier's type, its maximum quantity and whether that option has
 * sub-modifiers. The selection methods reset quantities on sibling options where the type allows
 * only one choice, refresh every row and then tell the activity through onModifierOptionSelected.
 * onModifierOptionExpanded updates which sub-modifiers are open across the other options before
 * redrawing.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.modifier_options

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.android.apps.mobilevalethelper.`object`.CategoryItem
import com.ixdarex.android.apps.mobilevalethelper.`object`.Modifier
import com.ixdarex.android.apps.mobilevalethelper.`object`.ModifierOption
import com.ixdarex.android.apps.mobilevalethelper.`object`.SubModifier
import com.ixdarex.android.apps.nativemobilevalet.R
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity
import com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.holders.ViewHolderMultiSelectOption
import com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.holders.ViewHolderMultiSelectWithLimitOption
import com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.holders.ViewHolderNotSupportedOption
import com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.holders.ViewHolderSingleSelectOption
import com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.holders.ViewHolderSubModifierOption
import com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.holders.ViewHolderTextModifier

class ModifierOptionsAdapter(val context: BaseActivity, val item: CategoryItem, val modifier: Modifier) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; any id not matched falls to the not-supported layout, and -1 is returned
     * for types that pass none of the checks.
     */
    private val typeNotSupported = -1
    private val typeSingleSelect = 100
    private val typeMultiSelect = 101
    private val typeMultiSelectWithLimit = 102
    private val typeText = 200
    private val typeSubModifiers = 300

    private var options: ArrayList<ModifierOption>? = modifier.modifierOptions

    /**
     * Sub-modifiers take precedence per row: an option with at least one sub-modifier under a type
     * containing select gets its own view type, while other rows follow the modifier's type. multi
     * is tested before select, so a type containing both is treated as multi-select, and
     * maximumQuantity 0 picks the holder without a limit. For a select-type modifier with options
     * A (two sub-modifiers) and B (none), A gets 300 and B gets 100.
     */
    override fun getItemViewType(position: Int): Int {
        // Check for sub-modifiers
        options?.let {
            val modifierOption = it[position]
            if(modifierOption != null) {
                modifierOption.subModifiers?.let {
                    if(modifier.type.contains("select", true) && it.size > 0) {
                        return typeSubModifiers
                    }
                }
            }
        }

        if(modifier.type.contains("multi", true)) {
            return if(modifier.maximumQuantity == 0) typeMultiSelect else typeMultiSelectWithLimit
        } else if(modifier.type.contains("select", true)) {
            return typeSingleSelect
        } else if(modifier.type.contains("text", true)) {
            return typeText
        }

        return typeNotSupported
    }

    /**
     * A null options list yields no rows.
     */
    override fun getItemCount(): Int {
        options?.let {
            return it.size
        }
        return 0
    }

    /**
     * Each view type inflates its own layout; the sub-modifier holder also receives this adapter
     * and the modifier.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        var viewHolder: RecyclerView.ViewHolder

        if(viewType == typeSingleSelect) {
            val view = LayoutInflater.from(context).inflate(R.layout.modifier_option_single_select_list_item, parent, false)
            viewHolder = ViewHolderSingleSelectOption(context, view)
        } else if(viewType == typeMultiSelect) {
            val view = LayoutInflater.from(context).inflate(R.layout.modifier_option_multi_select_list_item, parent, false)
            viewHolder = ViewHolderMultiSelectOption(context, view)
        } else if(viewType == typeMultiSelectWithLimit) {
            val view = LayoutInflater.from(context).inflate(R.layout.modifier_option_multi_select_with_limit_list_item, parent, false)
            viewHolder = ViewHolderMultiSelectWithLimitOption(context, view)
        } else if(viewType == typeText) {
            val view = LayoutInflater.from(context).inflate(R.layout.modifier_option_text_list_item, parent, false)
            viewHolder = ViewHolderTextModifier(view)
        } else if(viewType == typeSubModifiers) {
            val view = LayoutInflater.from(context).inflate(R.layout.modifier_option_sub_modifiers_list_item, parent, false)
            viewHolder = ViewHolderSubModifierOption(context, this, modifier, view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.modifier_option_not_supported_list_item, parent, false)
            viewHolder = ViewHolderNotSupportedOption(view)
        }
        return viewHolder
    }

    /**
     * Casts by the holder's view type, which onCreateViewHolder paired with the same holder class;
     * text rows are bound with the modifier alone, not the option at that position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        options?.let {
            val modifierOption = it[position]
            modifierOption?.let {
                val type = holder.itemViewType
                if(type == typeSingleSelect) {
                    (holder as ViewHolderSingleSelectOption).bindModifier(this, item, modifier, modifierOption)
                } else if(type == typeMultiSelect) {
                    (holder as ViewHolderMultiSelectOption).bindModifier(this, item, modifierOption)
                } else if(type == typeMultiSelectWithLimit) {
                    (holder as ViewHolderMultiSelectWithLimitOption).bindModifier(this, item, modifier, modifierOption)
                } else if(type == typeText) {
                    (holder as ViewHolderTextModifier).bindModifier(modifier)
                } else if(type == typeSubModifiers) {
                    (holder as ViewHolderSubModifierOption).bind(modifierOption)
                } else if(type == typeNotSupported) {
                    (holder as ViewHolderNotSupportedOption).bind(modifierOption)
                }
            }
        }
    }

    /**
     * Unlike the single-select path, no quantities are reset here; all rows are refreshed and the
     * activity is notified.
     */
    fun onMultiSelectModifierOptionSelected() {
        notifyDataSetChanged()

        // Fire on complete order option
        context.onModifierOptionSelected()
    }

    /**
     * Zeroes the quantity of every option whose code differs from option's, and zeroes every
     * sub-modifier option quantity under all options, the chosen one included. With options A, B
     * and C and B chosen, A and C drop to 0, B keeps its quantity, and any sub-modifier choices
     * under A, B or C are cleared.
     */
    fun onSingleSelectModifierOptionSelected(modifier: Modifier, option: ModifierOption) {
        modifier.modifierOptions?.let { options ->
            options.forEach { opt ->
                if(opt.code != option.code) {
                    opt.quantity = 0
                }
                opt.subModifiers?.let {
                    it.forEach { subModifier ->
                        subModifier.modifierOptions?.let { modifierOptions ->
                            modifierOptions.forEach { subModifierOption ->
                                subModifierOption.quantity = 0
                            }
                        }
                    }
                }
                notifyDataSetChanged()

                // Fire on complete order option
                context.onModifierOptionSelected()
            }
        }
    }

    /**
     * The reset runs only when the modifier type equals select ignoring case: other options are
     * zeroed along with their sub-modifier option quantities, while the chosen option's
     * sub-modifier choices are kept, unlike onSingleSelectModifierOptionSelected. For any other
     * type only the refresh and the activity callback happen.
     */
    fun onSubModifierOptionSelected(modifier: Modifier, modifierOption: ModifierOption) {
        if(modifier.type.equals("select", true)) {
            modifier.modifierOptions?.let { options ->
                options.forEach { opt ->
                    if(opt.code != modifierOption.code) {
                        opt.quantity = 0
                        opt.subModifiers?.let {
                            it.forEach { subModifier ->
                                subModifier.modifierOptions?.let { modifierOptions ->
                                    modifierOptions.forEach { subModifierOption ->
                                        subModifierOption.quantity = 0
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        notifyDataSetChanged()

        // Fire on complete order option
        context.onModifierOptionSelected()
    }

    /**
     * Works on this adapter's own modifier, not a passed one. On every option other than
     * modifierOption, a sub-modifier with the same code as subModifier takes subModifier.expanded
     * and every other sub-modifier is collapsed; the sub-modifiers of modifierOption itself are
     * not changed here. The refresh then redraws all rows with the new state.
     */
    fun onModifierOptionExpanded(modifierOption: ModifierOption, subModifier: SubModifier) {
        modifier.modifierOptions?.let { options ->
            options.forEach { opt ->
                if(opt.code != modifierOption.code) {
                    // Close all expanded first
                    opt.subModifiers?.let {
                        it.forEach { subModifierValue: SubModifier ->
                            subModifierValue.expanded = if(subModifierValue.code == subModifier.code) subModifier.expanded else false
                        }
                    }
                }
            }
        }
        notifyDataSetChanged()
    }
}
