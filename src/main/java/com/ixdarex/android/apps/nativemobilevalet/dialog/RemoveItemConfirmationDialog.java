/*
 * Asks the user to confirm removing one shopping-cart item, showing a given message with OK and
 * Cancel buttons. The constructor sets the layout and binds the views before onCreate sizes the
 * window to the screen. show then applies colours, texts and click listeners. A button tap plays a
 * shrink-expand animation; when it ends, OK calls onRemoveItemConfirmationConfirmed on the
 * activity with the stored item, and either button dismisses the dialog.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.object.ShoppingCartItem;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody6;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import static com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType.*;

/**
 * The activity passed in must be a BaseActivity, because confirming calls its
 * onRemoveItemConfirmationConfirmed.
 */
public class RemoveItemConfirmationDialog extends Dialog {
    //=====ui components =================
    @BindView(R.id.top_layout) LinearLayout top_layout;
    @BindView(R.id.tvMessage) TextViewBody6 tvMessage;
    @BindView(R.id.btn_ok) TextViewBody1 btn_ok;
    @BindView(R.id.btn_cancel) TextViewBody1 btn_cancel;

    //=====variables =====================
    private BaseActivity mContext;
    private String mMessage;
    /**
     * The cart item that is handed back to the activity unchanged when OK is confirmed.
     */
    private ShoppingCartItem mItem;

    //===== constructors =================
    public RemoveItemConfirmationDialog(BaseActivity context, ShoppingCartItem shoppingCartItem, String message) {
        super(context);
        mContext = context;
        mMessage = message;
        mItem = shoppingCartItem;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        // The layout is set and bound in the constructor, so the bound views exist before onCreate
        // and refresh use them.
        setContentView(R.layout.dialog_confirmation);
        //butterknife binding
        ButterKnife.bind(this);
    }

    //=====overrides ================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //resize dialog width according to screen and size type
        DisplayMetrics dm = new DisplayMetrics();
        // The width comes from the display's pixel metrics. The height is read but not used in the
        // calculation.
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dialogWidth;
        // Tablets use 65% of the width in portrait and 45% in landscape, and phones use 85%. For
        // example, a 1080 px wide phone gets a 918 px dialog, with height wrapping its content.
        if (PropertyUtils.isTablet) {
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                dialogWidth = (int) (((float) width) * 0.65f);
            else
                dialogWidth = (int) (((float)width) * 0.45f);
        } else {
            dialogWidth = (int) (((float) width) * 0.85f);
        }
        getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show() {
        // The dialog is not shown for an activity that is finishing; in that case refresh is
        // skipped too.
        if(mContext != null && !mContext.isFinishing()) {
            super.show();
            // refresh runs after super.show, so onCreate has already sized the window when the
            // content is filled in.
            refresh();
        }
    }

    //=====public methods ================
    public void refresh() {
        if (mContext != null) {
            SkinUtils.setBackgroundColor(top_layout, Tertiary10);

            SkinUtils.setTextColor(tvMessage, Tertiary1);

            //use button background drawable resource with API >= 21
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Both buttons get the same rectangle drawable as background, taken from the
                // activity on API 21 and later and from its resources on older versions.
                btn_ok.setBackground(mContext.getDrawable(R.drawable.empty_rectangle));
                btn_cancel.setBackground(mContext.getDrawable(R.drawable.empty_rectangle));
            } else {
                btn_ok.setBackground(mContext.getResources().getDrawable(R.drawable.empty_rectangle));
                btn_cancel.setBackground(mContext.getResources().getDrawable(R.drawable.empty_rectangle));
            }

            //setup button colors
            SkinUtils.setColorFilter(btn_ok.getBackground(), Tertiary6);
            // The tint is applied to each button's background drawable after it has been set
            // above.
            SkinUtils.setColorFilter(btn_cancel.getBackground(), Tertiary6);
            SkinUtils.setTextColor(btn_ok, Tertiary1);
            SkinUtils.setTextColor(btn_cancel, Tertiary1);

            //setup content
            tvMessage.setText(mMessage);
            btn_ok.setText(TranslationUtils.getTranslatedString("valet_shared_button.ok"));
            btn_cancel.setText(TranslationUtils.getTranslatedString("valet_shared_label.cancel"));
            // Clicks only start the animation; the confirm and dismiss logic runs when it ends.
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shrinkExpandView(btn_ok, R.anim.quick_shrink_expand);
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shrinkExpandView(btn_cancel, R.anim.quick_shrink_expand);
                }
            });
        }
    }


    //=====private methods===============
    //zoom-in/zoon-out view animation
    private void shrinkExpandView(final View view, int animId) {
        // Defers the button's action to the end of its animation. OK notifies the activity first,
        // and both buttons then dismiss the dialog.
        Animation animation = AnimationUtils.loadAnimation(mContext, animId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int viewId = view.getId();
                // Only OK reports the confirmation; Cancel just closes the dialog.
                if (viewId == R.id.btn_ok) {
                    mContext.onRemoveItemConfirmationConfirmed(mItem);
                }
                RemoveItemConfirmationDialog.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

}
