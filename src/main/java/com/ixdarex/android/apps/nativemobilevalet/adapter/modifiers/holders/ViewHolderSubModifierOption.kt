/*
 * Hosts a nested list of sub modifiers under one modifier option. Binding builds a fresh
 * SubModifiersAdapter for the option's sub modifiers and hands it the activity, the outer options
 * adapter and the modifier, so nested rows can report back up.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.holders

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.android.apps.mobilevalethelper.`object`.Modifier
import com.ixdarex.android.apps.mobilevalethelper.`object`.ModifierOption
import com.ixdarex.android.apps.nativemobilevalet.R
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity
import com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.modifier_options.ModifierOptionsAdapter
import com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.submodifier.SubModifiersAdapter

class ViewHolderSubModifierOption(
    val context: BaseActivity,
    private val modifierOptionsAdapter: ModifierOptionsAdapter,
    private val modifier: Modifier,
    val view: View
) :
    RecyclerView.ViewHolder(view) {
    @JvmField
    val rvSubModifiers: RecyclerView = view.findViewById(R.id.rv_sub_modifiers)

    fun bind(option: ModifierOption?) {
        option?.let {
            val subModifiers = it.subModifiers
            // When the option or its sub modifiers are null nothing is set, so the nested list
            // keeps whatever layout and adapter it had before.
            subModifiers?.let {
                // A grid with one column lays the sub modifiers out as a single vertical list.
                rvSubModifiers.layoutManager = GridLayoutManager(context, 1)
                rvSubModifiers.setHasFixedSize(false)
                rvSubModifiers.isNestedScrollingEnabled = true
                rvSubModifiers.adapter =
                    SubModifiersAdapter(context, modifierOptionsAdapter, modifier, option, subModifiers)
            }
        }
    }
}
