/*
 * Supplies one row per modifier of a category item to a RecyclerView, inflating modifier_list_item
 * and passing each modifier to ViewHolderModifier.bind along with the activity and item.
 * updateRequiredModifier marks which modifiers are missing and redraws the whole list, which is
 * how those rows learn to tint their required badge.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.modifier

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.android.apps.mobilevalethelper.`object`.CategoryItem
import com.ixdarex.android.apps.mobilevalethelper.`object`.Modifier
import com.ixdarex.android.apps.nativemobilevalet.R
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity

class ModifiersAdapter(val context: BaseActivity, val item: CategoryItem, val modifiers: ArrayList<Modifier>?): RecyclerView.Adapter<ViewHolderModifier>() {

    override fun getItemCount(): Int {
        // A null modifier list counts as empty, so the list shows no rows.
        modifiers?.let {
            return it.size
        }
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderModifier {
        val view = LayoutInflater.from(context).inflate(R.layout.modifier_list_item, parent, false)
        return ViewHolderModifier(view)
    }

    override fun onBindViewHolder(holder: ViewHolderModifier, position: Int) {
        holder.bind(context, item, modifiers?.get(position))
    }

    /**
     * Clears isMissing on every modifier, then sets it wherever the modifier's position appears in
     * modifierIndices; null entries are skipped and out-of-range indices match nothing. For
     * indices [1, null, 3] over four modifiers, only positions 1 and 3 end up missing.
     */
    fun updateRequiredModifier(modifierIndices: ArrayList<Int?>) {
        modifiers?.let {
            var i = 0
            for(modifier in it) {
                modifier.isMissing = false
                modifierIndices.forEach {index: Int? ->
                    index?.let { indexValue ->
                        if(i == indexValue) {
                            modifier.isMissing = true
                        }
                    }
                }
                i++
            }
        }
        notifyDataSetChanged()
    }
}
