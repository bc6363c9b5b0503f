/*
 * Shows one multi-select modifier option as a coloured name-and-price line plus a tick box, and
 * toggles its quantity when the row is tapped. The holder is bound either for a top-level modifier
 * option or for a submodifier option. Both paths render through bind, then attach a click listener
 * that plays a shrink-expand animation on the tick. Only when that animation ends is the option's
 * quantity flipped and the owning adapter notified, so the redraw follows the animation.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.holders

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.android.apps.mobilevalethelper.PropertyManager
import com.ixdarex.android.apps.mobilevalethelper.`object`.CategoryItem
import com.ixdarex.android.apps.mobilevalethelper.`object`.Modifier
import com.ixdarex.android.apps.mobilevalethelper.`object`.ModifierOption
import com.ixdarex.android.apps.mobilevalethelper.`object`.SubModifier
import com.ixdarex.android.apps.nativemobilevalet.R
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils
import com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.modifier_options.ModifierOptionsAdapter
import com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.submodifier_options.SubModifierOptionsAdapter
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3
import com.ixdarex.android.apps.nativemobilevalet.utils.FontIconsUtils

internal class ViewHolderMultiSelectOption constructor(val context: Context, val view: View) : RecyclerView.ViewHolder(view) {

    // Modifier option
    private val title: TextViewBody3
    private val tick: TextView
    private val modifierOptionArea: View
    /**
     * This is read once when the holder is built, and the holder keeps this symbol for every later
     * bind.
     */
    private var mCurrencySymbol: String = PropertyManager.getDefaultCurrencySymbol()
    /**
     * These are the spans for the option name (fcs1) and for the price suffix (fcs2), created once
     * and reused on each bind.
     */
    private var fcs1: ForegroundColorSpan
    private var fcs2: ForegroundColorSpan

    // Multi Select Quantity options
    private var tickBackgroundDrawableSelected: Drawable?
    private var tickBackgroundDrawableNOTSelected: Drawable?
    private var strTick: String

    init {
        // Each !! lookup throws NullPointerException at construction if the row layout lacks that
        // id.
        title = view.findViewById<TextViewBody3>(R.id.title)!!
        tick = view.findViewById<TextView>(R.id.tick)!!
        modifierOptionArea = view.findViewById<ConstraintLayout>(R.id.modifier_option_area)!!
        fcs1 = ForegroundColorSpan(SkinUtils.getColor(SkinColorType.Tertiary2))
        fcs2 = ForegroundColorSpan(SkinUtils.getColor(SkinColorType.Tertiary3))

        // From Lollipop the white rectangle drawables load via Context.getDrawable; older versions
        // use Resources.getDrawable with the plain rectangles. Either pair is then tinted with the
        // skin's Primary colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tickBackgroundDrawableSelected = context.getDrawable(R.drawable.full_white_rectangle)
            tickBackgroundDrawableNOTSelected = context.getDrawable(R.drawable.empty_white_rectangle)
        } else {
            tickBackgroundDrawableSelected = context.resources.getDrawable(R.drawable.full_rectangle)
            tickBackgroundDrawableNOTSelected = context.resources.getDrawable(R.drawable.empty_rectangle)
        }
        SkinUtils.setColorFilter(tickBackgroundDrawableSelected, SkinColorType.Primary)
        SkinUtils.setColorFilter(tickBackgroundDrawableNOTSelected, SkinColorType.Primary)
        // The tick is a glyph from the icon font, so the view needs that typeface plus the
        // resolved icon string.
        tick.typeface = SkinUtils.iris_icons_font
        strTick = FontIconsUtils.resolveCharIcon(context, "i-f-ok-3")
        SkinUtils.setTextColor(tick, SkinColorType.Tertiary10)

    }

    fun bindModifier(adapter : ModifierOptionsAdapter, item: CategoryItem, option: ModifierOption) {
        // Passing the item lets bind pick the price format from isFromPrice.
        bind(item, option)
        modifierOptionArea.setOnClickListener(View.OnClickListener {
            shrinkExpandView(adapter, option, tick, R.anim.quick_shrink_expand)
        })
    }

    fun bindSubModifier(adapter : SubModifierOptionsAdapter, modifier: Modifier, modifierOption : ModifierOption, subModifier : SubModifier, option: ModifierOption) {
        // With no item, a priced submodifier option always shows the "+" price form.
        bind(null, option)
        modifierOptionArea.setOnClickListener(View.OnClickListener {
            shrinkExpandView(adapter, modifier, modifierOption, subModifier, option, tick, R.anim.quick_shrink_expand)
        })
    }

    private fun bind(item: CategoryItem?, option: ModifierOption) {


        val nametv : String = option.name
        var details = nametv
        // A price of zero or below leaves just the name. For example, name "Cheese" with a
        // positive price gives "Cheese +" then the currency symbol and formatted price. For a
        // from-price item the "+" is dropped, giving "Cheese " then symbol and price.
        if(option.price > 0F) {
            details = nametv +  " +" + mCurrencySymbol + PropertyManager.formatDecimalValue(option.price)
            if(item!=null&&item.isFromPrice)
                details = nametv + " " + mCurrencySymbol + PropertyManager.formatDecimalValue(option.price)
        }

        val wordtoSpan : Spannable = SpannableStringBuilder(details)
        // An empty name would give a zero-length span, so that span is skipped. The suffix span is
        // always set and is empty when no price was appended.
        if(nametv.length > 0) {
            wordtoSpan.setSpan(fcs1, 0, nametv.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        wordtoSpan.setSpan(fcs2, nametv.length, details.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        title.setText(wordtoSpan)

        // Only quantity 0 counts as unselected; any other value, such as 2, shows the tick glyph
        // on the filled background.
        if (option.quantity == 0) {
            tick.text = ""
            tick.background = tickBackgroundDrawableNOTSelected
        } else {
            tick.text = strTick
            tick.background = tickBackgroundDrawableSelected
        }
    }

    private fun shrinkExpandView(adapter : ModifierOptionsAdapter, option: ModifierOption, view: View, animation : Int) {
        val animListener: Animation.AnimationListener = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // Quantity changes only when the animated view is the tick, which both bind
                // methods pass. The toggle maps any non-zero quantity to 0 and 0 to 1, so 2
                // becomes 0.
                if(view.id==R.id.tick)
                    option.quantity = if(option.quantity != 0)0 else 1
                // The adapter is called after the possible quantity change, even when the view is
                // not the tick.
                adapter.onMultiSelectModifierOptionSelected()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        }
        val animS = AnimationUtils.loadAnimation(context, animation)
        animS.setAnimationListener(animListener)
        view.startAnimation(animS)
    }

    private fun shrinkExpandView(adapter : SubModifierOptionsAdapter, modifier: Modifier, modifierOption : ModifierOption, subModifier: SubModifier, option: ModifierOption, view: View, animation : Int) {
        val animListener: Animation.AnimationListener = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {


            }

            override fun onAnimationEnd(animation: Animation) {
                if(view.id==R.id.tick)
                    // Quantity 0 becomes 1 only if checkMaxQuantityOptions(modifier) returns true;
                    // otherwise it stays 0. Any non-zero quantity becomes 0 regardless.
                    option.quantity = if(option.quantity != 0 || !subModifier.checkMaxQuantityOptions(modifier)) {
                        0
                    } else {
                        1
                    }
                adapter.onMultiSelectModifierOptionSelected(modifierOption, subModifier)
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        }
        val animS = AnimationUtils.loadAnimation(context, animation)
        animS.setAnimationListener(animListener)
        view.startAnimation(animS)
    }

}
