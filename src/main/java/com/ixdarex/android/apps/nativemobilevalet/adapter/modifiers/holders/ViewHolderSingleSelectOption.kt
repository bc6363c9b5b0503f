/*
 * Shows one row of a single-select option list, used both for a modifier's own options and for
 * options inside a sub modifier. Both bind entry points render the row through one shared bind
 * step, which builds a two-colour title with an optional price and picks a radio icon from the
 * option's quantity. A tap on the row plays a shrink-expand animation on the icon. Only when that
 * animation ends is the option's quantity changed and the owning adapter told, so selection state
 * updates after the animation rather than at the tap.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.holders

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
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

class ViewHolderSingleSelectOption(val context: Context, val view: View) :
    RecyclerView.ViewHolder(view) {
    private val title: TextViewBody3 = view.findViewById(R.id.title)
    private val image: ImageView = view.findViewById(R.id.image)
    private val modifierOptionArea: View = view.findViewById(R.id.modifier_option_area)
    /**
     * These are read once per holder, so the currency symbol and both colour spans are fixed when
     * the holder is created and reused on every bind.
     */
    private var mCurrencySymbol = PropertyManager.getDefaultCurrencySymbol()
    private var fcs1 = ForegroundColorSpan(SkinUtils.getColor(SkinColorType.Tertiary2))
    private var fcs2 = ForegroundColorSpan(SkinUtils.getColor(SkinColorType.Tertiary3))

    fun bindModifier(
        adapter: ModifierOptionsAdapter,
        item: CategoryItem,
        modifier: Modifier,
        option: ModifierOption?
    ) {
        option?.let {
            bind(item, it)
            // The listener sits on the whole option area while the animation runs on the icon;
            // rebinding replaces the previous listener, so a recycled row acts on the option it
            // was last bound to.
            modifierOptionArea.setOnClickListener {
                shrinkExpandView(adapter, modifier, option, image, R.anim.quick_shrink_expand)
            }
        }
    }

    fun bindSubModifier(
        adapter: SubModifierOptionsAdapter,
        modifier: Modifier,
        modifierOption: ModifierOption,
        subModifier: SubModifier,
        option: ModifierOption?
    ) {
        option?.let {
            bind(null, option)
            modifierOptionArea.setOnClickListener {
                shrinkExpandView(
                    adapter,
                    modifier,
                    modifierOption,
                    subModifier,
                    option,
                    image,
                    R.anim.quick_shrink_expand
                )
            }
        }
    }

    /**
     * A null item, as passed for sub modifier options, always gets the plus-sign price format.
     */
    private fun bind(item: CategoryItem?, option: ModifierOption) {

        var customizedOptionName = option.name

        var price = ""
        // Example: with name "Cheese", symbol "$" and formatted price "1.50" the text is "Cheese
        // +$1.50", or "Cheese $1.50" when the item reports a from-price; a price of zero or less
        // leaves just the name.
        if (option.price > 0) {
            price = PropertyManager.formatDecimalValue(option.price)
            customizedOptionName = option.name + " +" + mCurrencySymbol + price
            if (item?.isFromPrice() == true)
                customizedOptionName =
                    option.name + " " + mCurrencySymbol + price
        }
        val spannable: Spannable = SpannableStringBuilder(customizedOptionName)

        // The name gets the first colour and everything after it the second; for "Cheese +$1.50"
        // that is 0 to 6 and 6 to 13. An empty name skips the first span, and with no price the
        // second span covers an empty range.
        if (option.name.isNotEmpty())
            spannable.setSpan(
                fcs1,
                0,
                option.name.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        spannable.setSpan(
            fcs2,
            option.name.length,
            customizedOptionName.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        title.text = spannable


        // Any quantity above zero shows as selected.
        val optionDrawable = if (option.quantity <= 0) {
            R.drawable.ic_radio_not_selected
        } else {
            R.drawable.ic_radio_selected
        }

        image.setImageResource(optionDrawable)
        SkinUtils.setColorFilter(image, SkinColorType.Primary)

    }

    private fun shrinkExpandView(
        adapter: ModifierOptionsAdapter,
        modifier: Modifier,
        option: ModifierOption,
        view: View,
        animation: Int
    ) {
        val listener = object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            // The callers here pass image, whose id is R.id.image, so the option is marked
            // selected; this method never sets the quantity back to zero.
            override fun onAnimationEnd(animation: Animation) {
                if (view.id == R.id.image) {
                    option.quantity = 1
                }
                adapter.onSingleSelectModifierOptionSelected(modifier, option)
            }

            override fun onAnimationStart(animation: Animation) {
            }
        }

        val shrinkExpandAnimation = AnimationUtils.loadAnimation(context, animation)
        shrinkExpandAnimation.setAnimationListener(listener)
        view.startAnimation(shrinkExpandAnimation)
    }

    private fun shrinkExpandView(
        adapter: SubModifierOptionsAdapter,
        modifier: Modifier,
        modifierOption: ModifierOption,
        subModifier: SubModifier,
        option: ModifierOption,
        view: View,
        animation: Int
    ) {
        val listener = object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                if (view.id == R.id.image) {
                    // Toggles the option, selecting it only while the sub modifier still allows more
                    option.quantity = when {
                        option.quantity == 0 && subModifier.checkMaxQuantityOptions(modifier) -> 1
                        else -> 0
                    }
                }
                // The adapter is told even when the option was just cleared or could not be
                // selected because the sub modifier had no room, and it receives the parent option
                // along with the sub modifier.
                adapter.onSingleSelectModifierOptionSelected(modifierOption, subModifier, option)
            }

            override fun onAnimationStart(animation: Animation) {
            }
        }

        val shrinkExpandAnimation = AnimationUtils.loadAnimation(context, animation)
        shrinkExpandAnimation.setAnimationListener(listener)
        view.startAnimation(shrinkExpandAnimation)
    }
}
