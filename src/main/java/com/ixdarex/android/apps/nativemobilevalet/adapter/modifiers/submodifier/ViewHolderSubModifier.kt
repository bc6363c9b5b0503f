/*
 * Draws one sub-modifier row: the option name as title, the sub-modifier name as subtitle, a tick
 * when any of its options has a positive quantity, and a nested list of those options in a
 * SubModifierOptionsAdapter. The open or closed state is stored on the SubModifier's expanded
 * flag, so bind can restore visibility, scale and arrow rotation from it when the row is recycled.
 * A click flips the flag and starts two animations. The holder listens only to the arrow's
 * rotation: it shows the list when that starts, and when it ends it sets the final visibility and
 * reports to the ModifierOptionsAdapter. bind must run before any click or animation callback,
 * since those read the stored fields.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.submodifier

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.android.apps.mobilevalethelper.`object`.Modifier
import com.ixdarex.android.apps.mobilevalethelper.`object`.ModifierOption
import com.ixdarex.android.apps.mobilevalethelper.`object`.SubModifier
import com.ixdarex.android.apps.nativemobilevalet.R
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity
import com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.modifier_options.ModifierOptionsAdapter
import com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.submodifier_options.SubModifierOptionsAdapter
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody3
import com.ixdarex.android.apps.nativemobilevalet.utils.FontIconsUtils

class ViewHolderSubModifier(val context: BaseActivity,
                            private val modifierOptionsAdapter: ModifierOptionsAdapter,
                            private val modifier: Modifier,
                            val view: View): RecyclerView.ViewHolder(view), Animator.AnimatorListener {
    /**
     * The !! throws at construction if the inflated layout lacks one of these views.
     */
    private val divider = view.findViewById<View>(R.id.divider)!!
    private val title = view.findViewById<TextViewBaselineBody3>(R.id.tv_title)!!
    private val subtitle = view.findViewById<TextViewBaselineBody3>(R.id.tv_subtitle)!!
    private val btnExpand = view.findViewById<ImageView>(R.id.btn_expand)!!
    private val tick = view.findViewById<TextView>(R.id.tick)!!
    private val rvSubModifiers = view.findViewById<RecyclerView>(R.id.rv_options)

    /**
     * Kept so onAnimationEnd can reach this row's data; both stay null until the first bind.
     */
    private var subModifier: SubModifier? = null
    private var option: ModifierOption? = null

    private var strTick: String? = null

    fun bind(option: ModifierOption, subModifier: SubModifier?) {
        this.subModifier = subModifier
        this.option = option

        // A null sub-modifier skips every step below, so the views keep what an earlier bind set.
        subModifier?.let {
            SkinUtils.setBackgroundColor(divider, SkinColorType.Tertiary6)
            SkinUtils.setTextColor(title, SkinColorType.Tertiary1)
            SkinUtils.setTextColor(subtitle, SkinColorType.Tertiary1)

            title.text = option.name
            subtitle.text = subModifier.name
            SkinUtils.setColorFilter(btnExpand, SkinColorType.Tertiary1)
            tick.typeface = SkinUtils.iris_icons_font
            // The tick typeface is set first so this glyph is drawn with the icon font.
            strTick = FontIconsUtils.resolveCharIcon(context, "i-f-ok-3")
            SkinUtils.setTextColor(tick, SkinColorType.Primary)
            // Setting an empty string when nothing is selected clears a tick left over from a
            // recycled row.
            val isSelected = isSelected(subModifier)
            tick.text = if (isSelected) strTick else ""

            // Toggle expansion; visibility is finalized in onAnimationEnd
            btnExpand.setOnClickListener {
                subModifier.expanded = !subModifier.expanded
                // Scale animates toward 1 when opening and 0 when closing. Only the rotation
                // animation below has this holder as listener, so visibility follows the arrow's
                // timing.
                rvSubModifiers.animate().scaleY(if (subModifier.expanded) 1f else 0f).start()
                btnExpand.animate().rotation(if (subModifier.expanded) 180f else 0f)
                    .setListener(this).start()
            }

            // The title repeats the arrow's toggle, so tapping either one opens or closes the
            // list.
            title.setOnClickListener {
                subModifier.expanded = !subModifier.expanded
                rvSubModifiers.animate().scaleY(if (subModifier.expanded) 1f else 0f).start()
                btnExpand.animate().rotation(if (subModifier.expanded) 180f else 0f)
                    .setListener(this).start()
            }

            // A fresh adapter is made on each bind, capturing the current option and sub-modifier.
            subModifier.modifierOptions?.let {
                rvSubModifiers.layoutManager = LinearLayoutManager(context)
                rvSubModifiers.setHasFixedSize(false)
                rvSubModifiers.isNestedScrollingEnabled = true

                val subModifierOptionsAdapter = SubModifierOptionsAdapter(context, modifierOptionsAdapter, modifier, option, subModifier)
                rvSubModifiers.adapter = subModifierOptionsAdapter
            }

            // Applied without animation so a recycled row shows its stored state at once; for
            // example, expanded true gives VISIBLE, scale 1 and rotation 180.
            rvSubModifiers.visibility = if (subModifier.expanded) View.VISIBLE else View.GONE
            rvSubModifiers.scaleY = if (subModifier.expanded) 1f else 0f
            btnExpand.rotation = if (subModifier.expanded) 180f else 0f

        }
    }

    /**
     * Returns true at the first option with quantity above 0; a null or empty list gives false.
     */
    private fun isSelected(subModifier: SubModifier): Boolean {
        subModifier.modifierOptions?.let {
            for (option in it)
                if (option.quantity > 0) return true
        }

        return false
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    /**
     * Acts only when a bind has stored both fields. After a close, the list has reached scale 0
     * and is set to GONE here. The parent adapter is told in either direction.
     */
    override fun onAnimationEnd(animation: Animator) {
        option?.let { modifierOption ->
            subModifier?.let { subModifier ->
                rvSubModifiers.visibility = if (subModifier.expanded) View.VISIBLE else View.GONE
                modifierOptionsAdapter.onModifierOptionExpanded(modifierOption, this.subModifier!!)
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    /**
     * Makes the list visible before an opening scale runs. When closing, it stays visible until
     * onAnimationEnd hides it.
     */
    override fun onAnimationStart(animation: Animator) {
        rvSubModifiers.visibility = View.VISIBLE
    }

}
