/*
 * Shows a modifier option as a name-only row, with no quantity or selection controls. bind applies
 * the Tertiary1 skin colour and the option's name. Construction throws if the layout lacks
 * R.id.title.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.holders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.android.apps.mobilevalethelper.`object`.ModifierOption
import com.ixdarex.android.apps.nativemobilevalet.R
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3

class ViewHolderNotSupportedOption
    (val view: View) : RecyclerView.ViewHolder(view)
{
    val title: TextViewBody3 = view.findViewById(R.id.title) ?: throw NullPointerException()

    fun bind(option: ModifierOption)
    {
        SkinUtils.setTextColor(title, SkinColorType.Tertiary1)
        title.text = option.name
    }
}
