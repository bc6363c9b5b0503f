/*
 * Shows a dialog with three wheel pickers for a guest alarm time: hour 00–11, minute in 5-minute
 * steps, and AM/PM. The choice goes back to HomePageActivity through setGuestAlarm. The
 * constructor inflates and binds the layout, onCreate sizes the window and fills the three option
 * lists, and show() then calls refresh(), which skins the views and calls setTimes() to load the
 * lists into the wheels. Wheel positions come in through the constructor and are handed back with
 * every result. Close and Set both play a press animation first, and the activity is called and
 * the dialog dismissed only when that animation ends.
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

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.WheelPicker.OnItemSelectedListener;
import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AlarmSetDialog extends Dialog implements View.OnClickListener, OnItemSelectedListener {

    private static final String TAG = "AlarmSetDialog";

    @BindView(R.id.top_layout)
    LinearLayout top_layout;
    @BindView(R.id.area_title)
    RelativeLayout area_title;
    @BindView(R.id.area_times)
    LinearLayout area_times;
    @BindView(R.id.wheel_hours)
    WheelPicker wheel_hours;
    @BindView(R.id.wheel_minutes)
    WheelPicker wheel_minutes;
    @BindView(R.id.wheel_ampm)
    WheelPicker wheel_ampm;

    @BindView(butterknife.R.id.title)
    TextViewHeader2 title;
    @BindView(R.id.btn_close)
    ImageButton btn_close;

    @BindView(R.id.divider1)
    View divider1;

    @BindView(R.id.btn_set)
    TextViewHeader2 btn_set;

    /**
     * Typed as HomePageActivity rather than a plain Context because results go to its
     * setGuestAlarm method and its window manager is read for sizing.
     */
    private HomePageActivity mContext;

    /**
     * Indexes into set0, set1 and ampmSet. They are seeded by the constructor, updated on each
     * wheel selection, and passed back to the activity on both Close and Set.
     */
    private int leftWheelPosition = 0;
    private int rightWheelPosition = 0;
    private int ampmWheelPosition = 0;

    /**
     * set0 holds the hours "00" to "11" and set1 the minutes "00" to "55", 12 entries each. They
     * stay empty until onCreate fills them, so they must not be read before the dialog is first
     * shown.
     */
    private ArrayList<String> set0 = new ArrayList<>();
    private ArrayList<String> set1 = new ArrayList<>();
    private ArrayList<String> ampmSet = new ArrayList<>();

    /**
     * Text of the current hour and minute wheels, parsed to int only when Set finishes animating.
     */
    private String mSelectedHour = "00";
    private String mSelectedMinute = "00";

    /**
     * The content view is set and the views bound here, before onCreate, so the bound fields exist
     * as soon as the object does. Positions must be valid indexes for the lists built in onCreate
     * (0–11, 0–11 and 0–1), or setTimes throws IndexOutOfBoundsException.
     */
    public AlarmSetDialog(HomePageActivity activity, int leftPos, int rightPos, int ampmPos) {
        super(activity);
        mContext = activity;
        leftWheelPosition = leftPos;
        rightWheelPosition = rightPos;
        ampmWheelPosition = ampmPos;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(R.layout.dialog_alarm_set);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Width is a fraction of the screen width: 65% on a tablet in portrait, 45% on a tablet in
        // landscape and 85% on a phone. For example, a 1080 px wide phone gets (int)(1080 * 0.85)
        // = 918 px, and the height wraps the content.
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

        // Builds the 12 hour labels, zero-padded to two digits: 0 becomes "00", 9 becomes "09" and
        // 11 becomes "11".
        for (int i=0; i<=11; i++) {
            String data = (i < 10 ? "0" + String.valueOf(i) : String.valueOf(i));
            set0.add(data);
        }
        // i steps 0, 5, … 55, giving 12 labels, so minute position p means p * 5 minutes; position
        // 3 is "15".
        for (int i=0; i<=59; i+=5) {
            String data = (i < 10 ? "0" + String.valueOf(i) : String.valueOf(i));
            set1.add(data);
        }

        // Position 0 is AM and position 1 is PM; the Set handler adds 12 hours for any position
        // above 0.
        ampmSet.add("AM");
        ampmSet.add("PM");
    }

    @Override
    public void show() {
        // The dialog is shown only while the activity is alive, because showing on a finishing
        // activity fails with a bad window token. refresh runs after super.show() because the
        // first show triggers onCreate, which fills the lists that setTimes reads.
        if (mContext != null && !mContext.isFinishing()) {
            // The animation style goes on the window attributes before super.show() so that it
            // covers the opening transition.
            getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            super.show();

            refresh();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Can be called again to pick up a changed language or skin. Each call reloads the wheels at
     * the stored positions and sets the click listeners again.
     */
    public void refresh() {

        if (mContext != null) {

            // Mirrors the title row when the selected language is right-to-left; with no selected
            // language it falls back to left-to-right.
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
            SkinUtils.setTextColor(btn_set, SkinColorType.Tertiary10);

            SkinUtils.setBackgroundColor(btn_set, SkinColorType.Primary);

            title.setText(TranslationUtils.getTranslatedString("valet_shared_alarm"));
            btn_set.setText(TranslationUtils.getTranslatedString("valet_shared_set_time"));

            setTimes();

            btn_close.setOnClickListener(this);
            btn_set.setOnClickListener(this);

        }
    }

    private void setTimes() {
        // Time
        wheel_hours.setData(set0);
        // The selected hour and minute strings are set from the stored positions, so Set yields
        // the initial time even if the user never moves a wheel.
        wheel_minutes.setData(set1);
        wheel_ampm.setData(ampmSet);
        mSelectedHour = set0.get(leftWheelPosition);
        mSelectedMinute = set1.get(rightWheelPosition);

        // style
        wheel_hours.setItemTextColor(SkinUtils.getColor(SkinColorType.Tertiary4));       // wheel area text color
        wheel_minutes.setItemTextColor(SkinUtils.getColor(SkinColorType.Tertiary4));       // wheel area text color
        wheel_ampm.setItemTextColor(SkinUtils.getColor(SkinColorType.Tertiary4));       // wheel area text color

        wheel_hours.setSelectedItemTextColor(SkinUtils.getColor(SkinColorType.Tertiary2));  // selected text color
        wheel_minutes.setSelectedItemTextColor(SkinUtils.getColor(SkinColorType.Tertiary2));  // selected text color
        wheel_ampm.setSelectedItemTextColor(SkinUtils.getColor(SkinColorType.Tertiary2));  // selected text color

        // Positions are applied after setData, because loading data into a wheel replaces its
        // items.
        wheel_hours.setSelectedItemPosition(leftWheelPosition);
        wheel_minutes.setSelectedItemPosition(rightWheelPosition);
        wheel_ampm.setSelectedItemPosition(ampmWheelPosition);

        wheel_hours.setTypeface(SkinUtils.getTypeface(SkinUtils.fontHeader3));         // set Face
        wheel_minutes.setTypeface(SkinUtils.getTypeface(SkinUtils.fontHeader3));         // set Face
        wheel_ampm.setTypeface(SkinUtils.getTypeface(SkinUtils.fontHeader3));         // set Face

        // Listeners are attached last, so the setup above cannot run onItemSelected before the
        // lists are in place.
        wheel_hours.setOnItemSelectedListener(this);
        wheel_minutes.setOnItemSelectedListener(this);
        wheel_ampm.setOnItemSelectedListener(this);
    }

    @Override
    public void onClick(View v) {
        // Neither button acts at once; the action runs in shrinkExpandView when its animation
        // ends. Only Set is sent to analytics, as an AlarmClockInteraction event of type AlarmSet.
        switch (v.getId()) {
            case R.id.btn_close:
                shrinkExpandView(v, R.anim.quick_shrink_expand);
                break;

            case R.id.btn_set:
                shrinkExpandView(v, R.anim.quick_shrink_expand_button);

                Map<String, String> properties = new HashMap<String, String>();
                properties.put("Type", "AlarmSet");
                Analytics.trackEvent("AlarmClockInteraction", properties);
                break;
        }
    }


    /**
     * Plays the press animation on v, then in onAnimationEnd reports to the activity according to
     * the tapped button and dismisses the dialog. Cancelling with back or an outside tap
     * (setCancelable(true)) goes straight to dismiss and never reaches this path.
     */
    private void shrinkExpandView(final View v, int animId) {
        Animation scale = AnimationUtils.loadAnimation(mContext, animId);
        scale.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {

                switch (v.getId()) {

                    case R.id.btn_close:
                        // Close still reports, with false and a zero time, and passes back the
                        // current positions.
                        mContext.setGuestAlarm(false, 0, 0, leftWheelPosition, rightWheelPosition, ampmWheelPosition);
                        break;

                    case R.id.btn_set:
                        // Converts the 12-hour choice to 24-hour time. Hour "07" with PM (position
                        // 1) gives 19, "00" with PM gives 12, and "00" with AM stays 0.
                        int hour = Integer.valueOf(mSelectedHour);
                        if (ampmWheelPosition > 0) {
                            hour += 12;
                        }
                        int minute = Integer.valueOf(mSelectedMinute);
                        mContext.setGuestAlarm(true, hour, minute, leftWheelPosition, rightWheelPosition, ampmWheelPosition);
                        break;
                }

                dismiss();
            }
        });

        v.startAnimation(scale);
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        switch (picker.getId()) {

            case R.id.wheel_hours:
                leftWheelPosition = wheel_hours.getCurrentItemPosition();
                mSelectedHour = set0.get(leftWheelPosition);
                break;

            case R.id.wheel_minutes:
                rightWheelPosition = wheel_minutes.getCurrentItemPosition();
                mSelectedMinute = set1.get(rightWheelPosition);
                break;

            case R.id.wheel_ampm:
                ampmWheelPosition = wheel_ampm.getCurrentItemPosition();
                break;

        }
    }
}
