/*
 * Renders one modifier option row with a quantity counter and plus/minus icon buttons, for either
 * a top-level modifier or a sub-modifier. init loads the skin colours, the tinted circle
 * backgrounds and the icon glyphs once for each holder. bindModifier or bindSubModifier then fills
 * in the title and count through bind, colours the buttons from the current quantity and the limit
 * check, and sets the click listeners. A click plays a shrink/expand animation, and the option's
 * quantity changes only when that animation ends; the owning adapter is then notified.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.holders

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.android.apps.mobilevalethelper.PropertyManager
import com.ixdarex.android.apps.mobilevalethelper.`object`.CategoryItem
import com.ixdarex.android.apps.mobilevalethelper.`object`.Modifier
import com.ixdarex.android.apps.mobilevalethelper.`object`.ModifierOption
import com.ixdarex.android.apps.mobilevalethelper.`object`.SubModifier
import com.ixdarex.android.apps.nativemobilevalet.R
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType.*
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils
import com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.modifier_options.ModifierOptionsAdapter
import com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.submodifier_options.SubModifierOptionsAdapter
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1
import com.ixdarex.android.apps.nativemobilevalet.utils.FontIconsUtils

class ViewHolderMultiSelectWithLimitOption
    (val context: Context, val view: View) : RecyclerView.ViewHolder(view)
{
    // The elvis throw makes construction fail at once if the row layout has no R.id.title, rather
    // than failing on a later bind.
    private val title: TextViewBody3 = view.findViewById(R.id.title) ?: throw NullPointerException()
    // The default currency symbol is read once, when the holder is built, so a later change to the
    // default does not reach rows that already exist.
    private var mCurrencySymbol = PropertyManager.getDefaultCurrencySymbol()
    // fcs1 colours the option name and fcs2 colours the price suffix; both are created once in
    // init and reused on every bind.
    private var fcs1: ForegroundColorSpan
    private var fcs2: ForegroundColorSpan

    // There are four separate drawables so that each can carry its own SRC_IN colour filter: empty
    // and full circles, each in Primary and in PrimaryVariant5.
    private var emptyCirclePrimary : Drawable? = null
    private var emptyCirclePrimaryVariant5 : Drawable? = null
    private var fullCirclePrimary : Drawable? = null
    private var fullCirclePrimaryVariant5 : Drawable? = null

    // These views are declared nullable, but init and the click handlers use !!, so the layout
    // must contain quantity, btn_plus and btn_minus.
    private var quantity: TextViewHeader1? = null
    private var btnPlus : TextView? = null
    private var btnMinus : TextView? = null

    init {
        fcs1 = ForegroundColorSpan(SkinUtils.getColor(Tertiary2))
        fcs2 = ForegroundColorSpan(SkinUtils.getColor(Tertiary3))

        emptyCirclePrimary = context.resources.getDrawable(R.drawable.circle_empty)
        emptyCirclePrimaryVariant5 = context.resources.getDrawable(R.drawable.circle_empty)
        fullCirclePrimary = context.resources.getDrawable(R.drawable.circle_full)
        fullCirclePrimaryVariant5 = context.resources.getDrawable(R.drawable.circle_full)

        emptyCirclePrimary!!.setColorFilter(SkinUtils.getColor(Primary), PorterDuff.Mode.SRC_IN)
        emptyCirclePrimaryVariant5!!.setColorFilter(SkinUtils.getColor(PrimaryVariant5), PorterDuff.Mode.SRC_IN)
        fullCirclePrimary!!.setColorFilter(SkinUtils.getColor(Primary), PorterDuff.Mode.SRC_IN)
        fullCirclePrimaryVariant5!!.setColorFilter(SkinUtils.getColor(PrimaryVariant5), PorterDuff.Mode.SRC_IN)

        quantity = itemView.findViewById(R.id.quantity)
        SkinUtils.setTextColor(quantity, Tertiary1)

        // Icon font buttons
        btnPlus = itemView.findViewById(R.id.btn_plus)
        btnMinus = itemView.findViewById(R.id.btn_minus)

        btnPlus!!.typeface = SkinUtils.iris_icons_font
        // The button text is the character that resolveCharIcon returns for the named icon, drawn
        // in the icon typeface set on the line above.
        btnPlus!!.text = FontIconsUtils.resolveCharIcon(context, "i-f-plus-3")

        btnMinus!!.typeface = SkinUtils.iris_icons_font
        btnMinus!!.text = FontIconsUtils.resolveCharIcon(context, "i-f-minus-3")
    }

    // Chooses button looks from the quantity and from modifier.checkMaxQuantityOptions(). A true
    // result is what lets plus add one more. At quantity 0, minus is an empty PrimaryVariant5
    // circle. At quantity 2 with the check false, minus is a full Primary circle and plus is a
    // full PrimaryVariant5 circle. A null modifier leaves a recycled holder's old look unchanged.
    private fun applyButtonsColours(modifier: Modifier?, option: ModifierOption)
    {
        if (modifier != null)
        {
            if (option.quantity == 0)
            {
                btnMinus?.background = emptyCirclePrimaryVariant5
                SkinUtils.setTextColor(btnMinus, PrimaryVariant5)

                if (modifier.checkMaxQuantityOptions())
                {
                    btnPlus?.background = emptyCirclePrimary
                    SkinUtils.setTextColor(btnPlus, Primary)
                }
                else
                {
                    btnPlus?.background = fullCirclePrimaryVariant5
                    SkinUtils.setTextColor(btnPlus, Tertiary10)
                }
            }
            else // qty > 0
            {
                btnMinus?.background = fullCirclePrimary
                SkinUtils.setTextColor(btnMinus, Tertiary10)

                if (modifier.checkMaxQuantityOptions())
                {
                    btnPlus?.background = fullCirclePrimary
                    SkinUtils.setTextColor(btnPlus, Tertiary10)
                }
                else
                {
                    btnPlus?.background = fullCirclePrimaryVariant5
                    SkinUtils.setTextColor(btnPlus, Tertiary10)
                }
            }
        }
    }

    // This follows the same table as the modifier overload, but the limit comes from
    // subModifier.checkMaxQuantityOptions(modifier). A null subModifier changes nothing.
    private fun applyButtonsColours(modifier: Modifier?, subModifier: SubModifier?, option: ModifierOption)
    {
        if (subModifier != null)
        {
            if (option.quantity == 0)
            {
                btnMinus?.background = emptyCirclePrimaryVariant5
                SkinUtils.setTextColor(btnMinus, PrimaryVariant5)

                if (subModifier.checkMaxQuantityOptions(modifier))
                {
                    btnPlus?.background = emptyCirclePrimary
                    SkinUtils.setTextColor(btnPlus, Primary)
                }
                else
                {
                    btnPlus?.background = fullCirclePrimaryVariant5
                    SkinUtils.setTextColor(btnPlus, Tertiary10)
                }
            }
            else // qty > 0
            {
                btnMinus?.background = fullCirclePrimary
                SkinUtils.setTextColor(btnMinus, Tertiary10)

                if (subModifier.checkMaxQuantityOptions(modifier))
                {
                    btnPlus?.background = fullCirclePrimary
                    SkinUtils.setTextColor(btnPlus, Tertiary10)
                }
                else
                {
                    btnPlus?.background = fullCirclePrimaryVariant5
                    SkinUtils.setTextColor(btnPlus, Tertiary10)
                }
            }
        }
    }

    // A null option skips all work, so a recycled holder keeps its previous text and listeners.
    // Otherwise each call replaces both click listeners, which capture this adapter, modifier and
    // option.
    fun bindModifier(adapter: ModifierOptionsAdapter, item: CategoryItem, modifier: Modifier, option: ModifierOption?)
    {
        if (option != null)
        {
            bind(item, option)

            // Apply buttons colours
            applyButtonsColours(modifier, option)

            // Minus
            btnMinus?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?)
                {
                    // The button and the quantity text each get their own animation and listener.
                    // Only the button's listener changes the count, because onAnimationEnd
                    // branches on the animated view's id. Both listeners call the adapter, so one
                    // click notifies it twice.
                    shrinkExpandView(adapter, modifier, option, btnMinus!!, R.anim.quick_shrink_expand)
                    shrinkExpandView(adapter, modifier, option, quantity!!, R.anim.quick_shrink_expand)
                }
            })

            // Plus
            btnPlus?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?)
                {
                    shrinkExpandView(adapter, modifier, option, btnPlus!!, R.anim.quick_shrink_expand)
                    shrinkExpandView(adapter, modifier, option, quantity!!, R.anim.quick_shrink_expand)
                }
            })
        }
    }

    // bind gets a null item here, so the from-price format is never used for sub-modifier options.
    // modifierOption is the parent option, and it is passed on to the adapter callback.
    fun bindSubModifier(adapter: SubModifierOptionsAdapter, modifier: Modifier, modifierOption: ModifierOption, subModifier: SubModifier, option: ModifierOption?)
    {
        if (option != null)
        {
            bind(null, option)

            // Apply buttons colours
            applyButtonsColours(modifier, subModifier, option)

            // Minus
            btnMinus?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?)
                {
                    shrinkExpandView(adapter, modifier, modifierOption, subModifier, option, btnMinus!!, R.anim.quick_shrink_expand)
                    shrinkExpandView(adapter, modifier, modifierOption, subModifier, option, quantity!!, R.anim.quick_shrink_expand)
                }
            })

            // Plus
            btnPlus?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?)
                {
                    shrinkExpandView(adapter, modifier, modifierOption, subModifier, option, btnPlus!!, R.anim.quick_shrink_expand)
                    shrinkExpandView(adapter, modifier, modifierOption, subModifier, option, quantity!!, R.anim.quick_shrink_expand)
                }
            })
        }
    }

    // Builds the title as name plus an optional price suffix. For example, with name "Cheese",
    // symbol "$" and a formatted price of 0.50, the text is "Cheese +$0.50". fcs1 covers
    // characters 0 to 6, and fcs2 covers 6 to 13, which is " +$0.50". For a from-price item the
    // text is "Cheese $0.50".
    private fun bind(item: CategoryItem?, option: ModifierOption)
    {
        val name = option.name

        var text = name
        // A price of zero or less leaves the text as just the name, so the fcs2 span below covers
        // zero characters.
        if (option.price > 0F)
        {
            val price = PropertyManager.formatDecimalValue(option.price)
            text = "$name +$mCurrencySymbol$price"

            // Check active from price
            if (item != null && item.isFromPrice())
            {
                text = "$name $mCurrencySymbol$price"
            }
        }

        // Name and price in different colours
        val spannable = SpannableStringBuilder(text)
        // With an empty name the fcs1 span would cover no characters, so it is skipped.
        if (name.isNotEmpty())
        {
            spannable.setSpan(fcs1, 0, name.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }

        // This span starts at the name's end, so it also covers the space and the plus sign before
        // the price.
        spannable.setSpan(fcs2, name.length, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        title.text = spannable

        // Quantity
        quantity?.text = option.quantity.toString()
    }

    // The quantity changes only when the animation ends, after the shrink/expand has played. Plus
    // adds one only if modifier.checkMaxQuantityOptions() is true at that moment. Minus stops at
    // zero. The adapter is notified even when the count did not change. Button colours are not
    // recomputed here; they are set only in bind.
    private fun shrinkExpandView(adapter: ModifierOptionsAdapter, modifier: Modifier, option: ModifierOption, view : View, animationId : Int)
    {
        val animationListener: Animation.AnimationListener = object : Animation.AnimationListener
        {
            override fun onAnimationRepeat(animation: Animation?)
            {
            }

            override fun onAnimationEnd(animation2: Animation?)
            {
                when (view.id)
                {
                    // Example: at quantity 0 a minus tap changes nothing, but the adapter is still
                    // notified below.
                    R.id.btn_minus ->
                    {
                        // Never go below zero
                        if (option.quantity > 0)
                        {
                            option.quantity--
                            quantity?.text = option.quantity.toString()
                        }
                    }

                    // For the quantity view, whose id matches neither branch, nothing changes
                    // here; only the adapter call below runs.
                    R.id.btn_plus ->
                    {
                        // Check max quantity
                        if (modifier.checkMaxQuantityOptions())
                        {
                            option.quantity++
                            quantity?.text = option.quantity.toString()
                        }
                    }
                }

                // Inform modifier option selected
                adapter.onMultiSelectModifierOptionSelected()
            }
            override fun onAnimationStart(animation: Animation?) {
            }
        }
        // A new Animation is loaded for each call, so the button and the quantity text never share
        // one listener.
        val animation: Animation = AnimationUtils.loadAnimation(context, animationId)
        animation.setAnimationListener(animationListener)
        view.startAnimation(animation)
    }

    // This mirrors the modifier version, but the limit comes from
    // subModifier.checkMaxQuantityOptions(modifier). The adapter also receives the parent
    // modifierOption and the subModifier, so it can tell which sub-modifier changed.
    private fun shrinkExpandView(adapter: SubModifierOptionsAdapter, modifier: Modifier, modifierOption: ModifierOption, subModifier: SubModifier, option: ModifierOption, view: View, animationId: Int)
    {
        val animationListener: Animation.AnimationListener = object : Animation.AnimationListener
        {
            override fun onAnimationRepeat(animation: Animation?)
            {
            }

            override fun onAnimationEnd(animation2: Animation?)
            {
                when (view.id)
                {
                    R.id.btn_minus ->
                    {
                        // Never go below zero
                        if (option.quantity > 0)
                        {
                            option.quantity--
                            quantity?.text = option.quantity.toString()
                        }
                    }

                    R.id.btn_plus ->
                    {
                        // Check max quantity
                        if (subModifier.checkMaxQuantityOptions(modifier))
                        {
                            option.quantity++
                            quantity?.text = option.quantity.toString()
                        }
                    }
                }

                // Inform sub-modifier option selected
                adapter.onMultiSelectModifierOptionSelected(modifierOption, subModifier)
            }
            override fun onAnimationStart(animation: Animation?) {
            }
        }
        val animation: Animation = AnimationUtils.loadAnimation(context, animationId)
        animation.setAnimationListener(animationListener)
        view.startAnimation(animation)
    }
}
