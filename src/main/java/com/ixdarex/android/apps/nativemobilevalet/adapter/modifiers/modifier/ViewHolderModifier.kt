/*
 * Binds one modifier row: it skins the divider, title and required badge, shows the badge's state
 * for select, multi and text types, then builds a fresh nested ModifierOptionsAdapter over the
 * modifier's options inside rv_options. The isMissing flag read here is set by
 * ModifiersAdapter.updateRequiredModifier. Bind may add an option to the modifier before the
 * nested adapter reads its options, so it changes the model as well as the view.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.modifier

import android.os.Build
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.android.apps.mobilevalethelper.`object`.CategoryItem
import com.ixdarex.android.apps.mobilevalethelper.`object`.Modifier
import com.ixdarex.android.apps.mobilevalethelper.`object`.ModifierOption
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils
import com.ixdarex.android.apps.nativemobilevalet.R
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity
import com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.modifier_options.ModifierOptionsAdapter
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody1

import java.util.Locale

class ViewHolderModifier(val view: View): RecyclerView.ViewHolder(view) {

    /**
     * The !! makes construction throw if the inflated layout lacks this id; the same holds for
     * title and required.
     */
    val divider = view.findViewById<View>(R.id.divider)!!
    val title = view.findViewById<TextViewHeader2>(R.id.tv_title)!!
    val required = view.findViewById<TextViewSmallBody1>(R.id.tv_required)!!
    val rvOptions: RecyclerView = view.findViewById<RecyclerView>(R.id.rv_options)

    /**
     * Does nothing when modifier is null.
     */
    fun bind(context: BaseActivity, item: CategoryItem, modifier: Modifier?) {
        modifier?.let { modifierValue ->

            SkinUtils.setBackgroundColor(divider, SkinColorType.Tertiary6)
            SkinUtils.setTextColor(title, SkinColorType.Tertiary1)

            SkinUtils.setTextColor(required, SkinColorType.Tertiary10)
            required.text = TranslationUtils.getTranslatedString("valet_shared_label.requiredfield")


            // Context.getDrawable exists only from API 21, so older devices go through
            // Resources.getDrawable.
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) { // Lollipop
                required.background = context.getDrawable(R.drawable.full_rectangle)
            } else {
                required.background = context.resources.getDrawable(R.drawable.full_rectangle)
            }


            title.text = modifierValue.name

            // The badge is handled only when the type equals select ignoring case or, once
            // lowercased, contains multi or text; other types leave the badge's visibility and
            // tint as they were. INVISIBLE rather than GONE keeps the badge's space in the layout.
            modifierValue.type.let { type ->
                if(type.equals("select", true) || type.lowercase(Locale.getDefault()).contains("multi") || type.lowercase(Locale.getDefault()).contains("text")) {
                    required.visibility = if(modifierValue.isRequired) View.VISIBLE else View.INVISIBLE
                    // isMissing tints the badge with the negative status colour; otherwise it gets
                    // the Tertiary3 tint.
                    if(modifierValue.isMissing) {
                        SkinUtils.setColorFilter(required.background, SkinColorType.StatusNegative)
                    } else {
                        SkinUtils.setColorFilter(required.background, SkinColorType.Tertiary3)
                    }
                }
            }


            // Handle modifier options empty here
            if(modifierValue.modifierOptions.size == 0) {
                // Prepare for text input
                modifierValue.modifierOptions.add(
                    ModifierOption("", "text", "")
                )
            }

            // A new one-column adapter is built on every bind, so the nested list reflects the
            // modifier as it is now; an empty option list was given one text option just above, so
            // the nested list always has at least one row.
            modifierValue.modifierOptions?.let {
                rvOptions.layoutManager = GridLayoutManager(context, 1)
                rvOptions.setHasFixedSize(false)
                rvOptions.isNestedScrollingEnabled = true
                rvOptions.adapter = ModifierOptionsAdapter(context, item, modifierValue)
            }
        }
    }
}
