/*
 * Shows a confirmation dialog with a message and OK and cancel buttons tied to an outlet code. The
 * constructor inflates the layout and binds its views. onCreate sizes the window from the screen
 * width, and show styles and labels the views through refresh, but only while the owning activity
 * is not finishing. Tapping either button plays a shrink-expand animation and acts when it ends:
 * OK hands the outlet code to the activity's onClearCartConfirmationConfirmed, and both buttons
 * then dismiss the dialog.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody6;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

public class ClearCartConfirmationDialog extends Dialog {
    /**
     * Typed as BaseActivity rather than plain Context because the dialog needs both its window
     * manager for sizing and its confirmation callback.
     */
    private BaseActivity mContext;
    private String mMessage;
    /**
     * Never displayed; it is only passed back to the activity when OK is tapped.
     */
    private String mOutletCode;

    @BindView(R.id.top_layout)
    LinearLayout top_layout;

    @BindView(R.id.tvMessage)
    TextViewBody6 tvMessage;

    @BindView(R.id.btn_ok)
    TextViewBody1 btn_ok;

    @BindView(R.id.btn_cancel)
    TextViewBody1 btn_cancel;

    public ClearCartConfirmationDialog(BaseActivity context, String outletCode, String message) {
        super(context);
        this.mContext = context;
        this.mMessage = message;
        this.mOutletCode = outletCode;
        // Must come before setContentView, since Android rejects window features requested after
        // content is added; ButterKnife.bind follows setContentView so the views it looks up
        // already exist.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(R.layout.dialog_confirmation);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // Dialog width is a share of the screen width, depending on device type and orientation
        int dialogWidth = (int)(PropertyUtils.isTablet ? mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? width * 0.65f : width * 0.45f : width * 0.85f);
        // The (int) cast truncates; for example, a 1080 px wide phone gives 918, a 1600 px tablet
        // in landscape gives 720, and a 1200 px tablet in portrait gives 780, while the height
        // wraps the content.
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show() {
        // Skips showing when the activity is finishing, because attaching a dialog window to a
        // finishing activity can fail; refresh then runs only when the dialog was actually shown.
        if (mContext != null && !mContext.isFinishing()) {
            super.show();
            refresh();
        }
    }

    /**
     * Reapplies skin colours, translated labels and click listeners on every call, so calling it
     * again only overwrites the same state; it does nothing when there is no activity.
     */
    public void refresh() {
        if (mContext != null) {
            SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary10);
            SkinUtils.setTextColor(tvMessage, SkinColorType.Tertiary1);

            // Context.getDrawable(int) exists only from API 21, so older devices go through
            // Resources.getDrawable; both paths load empty_rectangle, which the colour filter
            // below then tints.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                btn_ok.setBackground(mContext.getDrawable(R.drawable.empty_rectangle));
                btn_cancel.setBackground(mContext.getDrawable(R.drawable.empty_rectangle));
            }
            else {
                btn_ok.setBackground(mContext.getResources().getDrawable(R.drawable.empty_rectangle));
                btn_cancel.setBackground(mContext.getResources().getDrawable(R.drawable.empty_rectangle));
            }
            SkinUtils.setColorFilter(btn_ok.getBackground(), SkinColorType.Tertiary6);
            SkinUtils.setColorFilter(btn_cancel.getBackground(), SkinColorType.Tertiary6);

            SkinUtils.setTextColor(btn_ok, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(btn_cancel, SkinColorType.Tertiary1);

            tvMessage.setText(mMessage);
            // Labels are looked up by translation key on each refresh rather than fixed in the
            // layout.
            btn_ok.setText(TranslationUtils.getTranslatedString("valet_shared_button.ok"));
            btn_cancel.setText(TranslationUtils.getTranslatedString("valet_shared_label.cancel"));

            btn_ok.setOnClickListener(view -> ClearCartConfirmationDialog.this.shrinkExpandView(btn_ok, R.anim.quick_shrink_expand));
            btn_cancel.setOnClickListener(view -> ClearCartConfirmationDialog.this.shrinkExpandView(btn_cancel, R.anim.quick_shrink_expand));
        }
    }

    /**
     * Defers the button's action until the animation ends, so the press feedback is visible before
     * the dialog closes; the tapped view's id decides whether the confirmation callback runs.
     */
    private void shrinkExpandView(final View view, final int animId) {
        Animation clearAnim = AnimationUtils.loadAnimation(mContext, animId);
        clearAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {}

            @Override
            public void onAnimationRepeat(Animation arg0) {}

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Only OK triggers the callback, with the outlet code given to the constructor;
                // cancel reaches just the dismiss below.
                if (view.getId() == R.id.btn_ok) {
                    mContext.onClearCartConfirmationConfirmed(mOutletCode);
                    ClearCartConfirmationDialog.this.dismiss();
                }
                ClearCartConfirmationDialog.this.dismiss();
            }
        });
        view.startAnimation(clearAnim);
    }
}
