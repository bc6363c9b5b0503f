/*
 * Feeds a RecyclerView with one row per sub-modifier of a single modifier option. Each row
 * inflates submodifier_list_item and is bound by ViewHolderSubModifier. The activity, the parent
 * ModifierOptionsAdapter and the Modifier go unchanged into every holder's constructor, while the
 * option and that row's SubModifier go to bind.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.submodifier

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.android.apps.mobilevalethelper.`object`.Modifier
import com.ixdarex.android.apps.mobilevalethelper.`object`.ModifierOption
import com.ixdarex.android.apps.mobilevalethelper.`object`.SubModifier
import com.ixdarex.android.apps.nativemobilevalet.R
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity
import com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.modifier_options.ModifierOptionsAdapter

import java.util.ArrayList

class SubModifiersAdapter(val context: BaseActivity,
                          private val modifierOptionsAdapter: ModifierOptionsAdapter,
                          private val modifier: Modifier,
                          val option: ModifierOption,
                          val subModifiers: ArrayList<SubModifier>?): RecyclerView.Adapter<ViewHolderSubModifier>() {


    override fun getItemCount(): Int {
        // A null list reports zero rows, so onBindViewHolder is never reached for it.
        return subModifiers?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderSubModifier {
        val view = LayoutInflater.from(context).inflate(R.layout.submodifier_list_item, parent, false)
        return ViewHolderSubModifier(context, modifierOptionsAdapter, modifier, view)
    }

    override fun onBindViewHolder(holder: ViewHolderSubModifier, position: Int) {
        // Positions stay below getItemCount, so get stays in range as long as the list isn't
        // changed without notifying the adapter.
        holder.bind(option, subModifiers?.get(position))
    }

}
