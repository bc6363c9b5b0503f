/*
 * Shows a dialog that, when confirmed, passes a stored cart item to the owning activity's
 * startNewCart. The constructor sets the layout and binds the views, and onCreate sizes the window
 * to the screen width. show does nothing for a null or finishing activity. Otherwise it sets the
 * entrance animation and calls refresh, which applies layout direction, skin colors, translated
 * text and click listeners. A click on either button plays a short shrink-expand animation, and
 * the dialog acts only when that animation ends. The confirm button calls startNewCart with the
 * item, and both buttons then dismiss the dialog.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.object.ShoppingCartItem;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.outlet.OutletActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

public class CartNewDialog extends Dialog implements View.OnClickListener {
    private final static String TAG = CartNewDialog.class.getSimpleName();

    /**
     * The owning activity, used for display metrics, animation loading and the startNewCart
     * callback.
     */
    private OutletActivity mContext;

    /**
     * Item handed to startNewCart when the confirm button's animation ends; it is stored as given
     * and never replaced.
     */
    private ShoppingCartItem mShoppingCartItem;

    @BindView(R.id.top_layout)
    LinearLayout top_layout;
    @BindView(R.id.area_title)
    RelativeLayout area_title;
    @BindView(butterknife.R.id.title)
    TextViewHeader2 title;
    @BindView(R.id.btn_close)
    ImageButton btn_close;
    @BindView(R.id.divider1)
    View divider1;
    @BindView(R.id.message)
    TextViewHeader2 message;
    @BindView(R.id.button)
    TextViewHeader10 button;

    public CartNewDialog(OutletActivity context, ShoppingCartItem shoppingCartItem) {
        super(context);

        this.mContext = context;
        this.mShoppingCartItem = shoppingCartItem;

        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(true);
        this.setContentView(R.layout.dialog_start_new_cart);

        // Binding looks the annotated views up in the window, so it must follow setContentView; a
        // missing required view throws here.
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        // Screen size comes from the activity's default display, e.g. a 1080 by 1920 pixel screen
        // gives width 1080; only the width is used below.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        if (PropertyUtils.isTablet) {
            int orientation = mContext.getResources().getConfiguration().orientation;
        }

        // full screen width
        int dialogWidth = (int) (width * 1.00f);

        // The width is fixed while the height wraps the content, e.g. a 1080 pixel wide screen
        // gives a dialog 1080 pixels wide.
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

   @Override
    public void show() {
        // Showing a dialog on an activity that is finishing can fail with a window token error, so
        // the call is dropped instead.
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        int animation = R.style.DialogAnimation;
        // The animation style is placed on the window attributes before super.show so that it
        // applies to the entrance.
        getWindow().getAttributes().windowAnimations = animation;
        super.show();
        // refresh runs on every show, so a language or skin change made between shows is picked
        // up.
        refresh();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void refresh() {
        if (mContext != null) {
            // A null selected language falls back to left-to-right.
            if (LanguagesManager.getSelectedLanguage() != null && LanguagesManager.getSelectedLanguage().rightToLeft) {
                area_title.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                area_title.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }

            // colors
            SkinUtils.setBackgroundColor(area_title, SkinColorType.Tertiary6);
            SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary10);
            SkinUtils.setColorFilter(btn_close, SkinColorType.Tertiary1);
            SkinUtils.setBackgroundColor(divider1, SkinColorType.Tertiary5);
            SkinUtils.setTextColor(title, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(message, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(button, SkinColorType.Tertiary10);
            SkinUtils.setBackgroundColor(button, SkinColorType.Primary);

            // The texts are looked up by translation key each time refresh runs.
            title.setText(TranslationUtils.getTranslatedString("valet_shared_label.start_net_cart"));
            message.setText(TranslationUtils.getTranslatedString("valet_shared_label.clear_cart_message"));
            button.setText(TranslationUtils.getTranslatedString("valet_shared_button.ok"));

            // The listeners are set again on every refresh; setting them again only replaces the
            // same listener.
            btn_close.setOnClickListener(this);
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // A click only starts the animation; the real action waits for the animation's end in
        // shrinkExpandView.
        switch(view.getId()) {
            case R.id.btn_close:
                shrinkExpandView(view, R.anim.quick_shrink_expand);
                break;
            case R.id.button:
                shrinkExpandView(view, R.anim.quick_shrink_expand_button);
                break;
        }
    }

    private void shrinkExpandView(final View view, int animation) {
        // The animation is loaded through the activity context and plays on the clicked view.
        Animation anim = AnimationUtils.loadAnimation(mContext, animation);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The close button only dismisses; the confirm button first hands the stored item
                // to the activity.
                switch(view.getId()) {
                    case R.id.btn_close:

                        break;
                    case R.id.button:
                        mContext.startNewCart(mShoppingCartItem);
                        break;
                }
                // dismiss runs after either button's animation ends, so the dialog stays visible
                // for the length of the animation.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);
    }

}
