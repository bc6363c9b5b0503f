/*
 * Shows a ringing-alarm dialog with the pulsing alarm time and a cancel button, and tells the
 * owning activity to stop the guest alarm. It follows the same sequence as the set dialog. The
 * constructor binds the layout, onCreate sizes the window, and show() calls refresh() to apply the
 * skin, translations and listeners. Both the close icon and the cancel button end in
 * stopGuestAlarm followed by dismiss, once their press animation finishes.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader15;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

public class AlarmStopDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "AlarmSetDialog";

    @BindView(R.id.top_layout)
    LinearLayout top_layout;
    @BindView(R.id.area_title)
    RelativeLayout area_title;
    @BindView(R.id.time)
    TextViewHeader15 time;
    @BindView(butterknife.R.id.title)
    TextViewHeader2 title;
    @BindView(R.id.btn_close)
    ImageButton btn_close;

    @BindView(R.id.divider1)
    View divider1;
    @BindView(R.id.btn_stop)
    TextViewHeader10 btn_stop;

    /**
     * Preformatted time text, displayed as given with no parsing.
     */
    private String strTime;
    /**
     * Any BaseActivity can host this dialog, since only its window manager, finishing state and
     * stopGuestAlarm are used.
     */
    private BaseActivity mContext;

    /**
     * The layout is set and the views bound here, so the fields exist before show() calls refresh.
     */
    public AlarmStopDialog(BaseActivity activity, String time) {
        super(activity);
        mContext = activity;
        strTime = time;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(R.layout.dialog_alarm_stop);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Uses the same width fractions as the set dialog. For example, a tablet in landscape 2000
        // px wide gets (int)(2000 * 0.45) = 900 px.
        int dialogWidth = 0;
        if (PropertyUtils.isTablet) {
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                dialogWidth = (int) (width * 0.65f);
            } else {
                dialogWidth = (int) (width * 0.45f);
            }
        } else {
            dialogWidth = (int) (width * 0.85f);
        }

        getWindow().setLayout(dialogWidth, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show() {
        // Skips showing on a finishing activity, where adding the window would fail. refresh
        // follows super.show() so that onCreate has already sized the window.
        if (mContext != null && !mContext.isFinishing()) {
            getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            super.show();

            refresh();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void refresh() {

        if (mContext != null) {

            // Mirrors the title row for right-to-left languages and uses left-to-right when no
            // language is selected.
            if (LanguagesManager.getSelectedLanguage()!=null
                && LanguagesManager.getSelectedLanguage().rightToLeft)
                area_title.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            else
                area_title.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            SkinUtils.setBackgroundColor(area_title, SkinColorType.Tertiary6);
            SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary10);

            SkinUtils.setColorFilter(btn_close, SkinColorType.Tertiary1);

            SkinUtils.setBackgroundColor(divider1, SkinColorType.Tertiary5);

            SkinUtils.setTextColor(title, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(time, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(btn_stop, SkinColorType.Tertiary10);

            SkinUtils.setBackgroundColor(btn_stop, SkinColorType.Primary);

            // Labels come from translation keys, so the text follows the currently selected
            // language each time refresh runs.
            title.setText(TranslationUtils.getTranslatedString("valet_dashboard_labels.alarm"));
            btn_stop.setText(TranslationUtils.getTranslatedString("valet_shared_cancel_alarm"));
            time.setText(strTime);

            btn_close.setOnClickListener(this);
            btn_stop.setOnClickListener(this);

            // The repeat count is forced to INFINITE so the time keeps pulsing while the dialog
            // shows. Each refresh starts a fresh animation, which replaces any running one on the
            // view.
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.pulse);
            anim.setRepeatCount(Animation.INFINITE);
            time.startAnimation(anim);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons go through the press animation first; the real action happens in its end
        // callback.
        switch (v.getId()) {
            case R.id.btn_close:
                shrinkExpandView(v, R.anim.quick_shrink_expand);
                break;

            case R.id.btn_stop:
                shrinkExpandView(v, R.anim.quick_shrink_expand_button);
                break;
        }
    }


    private void shrinkExpandView(final View v, int animId) {
        Animation scale = AnimationUtils.loadAnimation(mContext, animId);
        scale.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Close and Cancel share one branch, so closing with the icon also stops the
                // alarm. Back-button or outside-tap cancellation calls dismiss directly and does
                // not call stopGuestAlarm.
                switch (v.getId()) {

                    case R.id.btn_close:
                    case R.id.btn_stop:
                        mContext.stopGuestAlarm();
                        break;
                }

                dismiss();
            }
        });

        v.startAnimation(scale);
    }
}
