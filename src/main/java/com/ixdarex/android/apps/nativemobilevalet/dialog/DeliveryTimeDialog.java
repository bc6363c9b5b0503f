/*
 * Shows a dialog where the user picks when an outlet's order is delivered: as soon as possible or,
 * when the outlet allows it, on one of seven days at a time slot. The constructor loads the saved
 * option and time from CartManager and the outlet's interval and lead time from ContentManager.
 * The first show() triggers onCreate, which sizes the window and builds the day list, today's
 * remaining slots and the full-day slot list; refresh() then styles the views and fills the two
 * wheels. Wheel callbacks keep the selected day and time in step, and the set button turns them
 * into a Date passed to the activity's setDeliveryTime.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aigestudio.wheelpicker.WheelPicker;
import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.ShoppingCart;
import com.ixdarex.android.apps.mobilevalethelper.object.OutletSettings;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.DeliveryOption;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody3;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own click listener for the four buttons and item-selected listener for both wheels,
 * so onClick and onItemSelected dispatch on the view id.
 */
public class DeliveryTimeDialog extends Dialog implements View.OnClickListener, WheelPicker.OnItemSelectedListener {
    private static final String TAG = "DeliveryTimeDialog";

    private BaseActivity mContext;

    /**
     * Formats the labels of the third to seventh day entries as weekday, day and month, in the
     * default locale read when the dialog is constructed.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEE dd MMM", Locale.getDefault());
    /**
     * Wheel labels, index-aligned with days: entries 0 and 1 are translated today and tomorrow
     * strings, and entries 2 to 6 are formatted dates.
     */
    private final ArrayList<String> sevenDays = new ArrayList<>();
    /**
     * Every HH:mm slot of a whole day, used by the right wheel for any day but today.
     */
    private final ArrayList<String> allHours = new ArrayList<>();
    /**
     * Today's slots from the first reachable one onward, used by the right wheel when the left
     * wheel is at 0.
     */
    private final ArrayList<String> todaysHours = new ArrayList<>();
    /**
     * Dates behind each day label; only their calendar day is kept when the set button replaces
     * hour and minute.
     */
    private final ArrayList<Date> days = new ArrayList<>();
    /**
     * mSelectedTime is an HH:mm string from todaysHours or allHours; once it is non-null,
     * findTimeWheelPosition searches for it instead of reading the cart.
     */
    private Date mSelectedDay = null;
    private String mSelectedTime = null;

    private String mOutletName;
    private String mOutletCode;
    // 10: deliver as soon as possible, 11: deliver later
    private int mDeliveryOption;
    /**
     * Null when delivering now; otherwise the time sent to the activity on set.
     */
    private Date mDeliveryTime;

    /**
     * Minutes between slots; stays 15 unless the outlet settings give a positive value.
     */
    private int intervalTimeMinutes = 15;

    /**
     * Whether the outlet allows a later delivery; false when no outlet settings exist, which hides
     * the later row.
     */
    private boolean deliverLater;
    /**
     * Minutes added to the current time before today's first slot; 0 unless the outlet gives a
     * positive value.
     */
    private int leadTimeMinutes = 0;
    /**
     * A left position of 0 means rightWheelPosition indexes todaysHours; any other left position
     * means it indexes allHours.
     */
    private int leftWheelPosition;
    private int rightWheelPosition;

    private int radioSelected = R.drawable.ic_radio_selected;
    private int radioNotSelected = R.drawable.ic_radio_not_selected;

    @BindView(R.id.top_layout)
    LinearLayout top_layout;
    @BindView(R.id.area_title)
    RelativeLayout area_title;
    @BindView(R.id.area_now)
    RelativeLayout area_now;
    @BindView(R.id.area_later)
    RelativeLayout area_later;
    @BindView(R.id.area_delivery_times)
    LinearLayout area_delivery_times;

    @BindView(R.id.main_wheel_left)
    WheelPicker wheelLeft;
    @BindView(R.id.main_wheel_right)
    WheelPicker wheelRight;

    @BindView(butterknife.R.id.title)
    TextViewHeader2 title;
    @BindView(R.id.title_now)
    TextViewBaselineBody3 title_now;
    @BindView(R.id.lead_time)
    TextViewSmallBody3 lead_time;
    @BindView(R.id.title_later)
    TextViewBaselineBody3 title_later;
    @BindView(R.id.btn_close)
    ImageButton btn_close;
    @BindView(R.id.btn_now)
    ImageView btn_now;
    @BindView(R.id.btn_later)
    ImageView btn_later;
    @BindView(R.id.divider1)
    View divider1;
    @BindView(R.id.btn_set)
    TextViewHeader10 btn_set;

    /**
     * requestWindowFeature has to come before setContentView, or the window rejects it, and
     * binding has to follow setContentView, so that the layout's views exist to be looked up.
     */
    public DeliveryTimeDialog(BaseActivity context, String outletName, String outletCode) {
        super(context);
        mContext = context;

        mOutletName = outletName;
        mOutletCode = outletCode;
        // The saved option and time for this outlet code seed the radio state shown on the first
        // refresh.
        mDeliveryOption = CartManager.getDeliveryTimeOption(mOutletCode);
        mDeliveryTime = CartManager.getDeliveryTime(mOutletCode);

        // Missing settings or non-positive values leave the defaults: no later delivery, a 15
        // minute interval and no lead time.
        OutletSettings outletSettings = ContentManager.getOutletSettings(mOutletCode);
        if (outletSettings != null) {
            deliverLater = outletSettings.allowDeliverLater;
            if (outletSettings.intervalTimeMinutes > 0) {
                intervalTimeMinutes = outletSettings.intervalTimeMinutes;
            }
            if (outletSettings.leadTimeMinutes > 0) {
                leadTimeMinutes = outletSettings.leadTimeMinutes;
            }
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(R.layout.dialog_fnb_delivery_time);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Width is a share of the screen width, e.g. a 1080 pixel phone gets 0.85 × 1080 = 918
        // pixels; tablets use 0.65 in portrait and 0.45 in landscape, and the height wraps the
        // content.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int currentScreenWidth = displaymetrics.widthPixels;
        float windowScale;
        if (PropertyUtils.isTablet) {
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                windowScale = 0.65f;
            } else {
                windowScale = 0.45f;
            }
        } else {
            windowScale = 0.85f;
        }
        int dialogWidth = (int) (currentScreenWidth * windowScale);
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The title row follows the selected language's direction; with no selected language it
        // stays left to right.
        if (LanguagesManager.getSelectedLanguage() != null && LanguagesManager.getSelectedLanguage().rightToLeft) {
            area_title.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            area_title.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        SkinUtils.setBackgroundColor(area_title, SkinColorType.Tertiary6);

        // Both lists must exist before the positions are looked up, because the time position is
        // searched in one of them.
        createDeliveryDays();
        createAllDeliveryTimes();

        leftWheelPosition = findDayWheelPosition();
        // Today's list starts at the first reachable slot, so the same time has a different index
        // than in allHours, e.g. with 15 minute slots from 11:00, 14:30 is index 14 today but 58
        // in allHours.
        rightWheelPosition = findTimeWheelPosition(leftWheelPosition == 0 ? todaysHours : allHours);

        mSelectedDay = days.get(leftWheelPosition);
        // If the index is outside the chosen list, the first slot of that list is used instead.
        try {
            mSelectedTime = (leftWheelPosition == 0) ? todaysHours.get(rightWheelPosition) : allHours.get(rightWheelPosition);

        } catch (Exception e) {
            mSelectedTime = (leftWheelPosition == 0) ? todaysHours.get(0) : allHours.get(0);
        }
    }

    /**
     * On the first call it seeds mSelectedTime from the default cart's saved delivery time as
     * zero-padded HH:mm, e.g. 9:05 becomes "09:05"; later calls keep the current selection. It
     * returns the index of the exact string match in hours, or 0 when nothing matches, as with a
     * saved 09:07 and 15 minute slots or a time already past today.
     */
    private int findTimeWheelPosition(ArrayList<String> hours) {
        ShoppingCart cart = CartManager.getDefaultCart();
        if (mSelectedTime == null && cart != null) {
            Date deliverTime = CartManager.getDeliveryTime(cart.outletCode);
            if (deliverTime != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(deliverTime);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                int minutes = calendar.get(Calendar.MINUTE);
                String dateValue = (hourOfDay < 10) ? "0" + Integer.toString(hourOfDay) : Integer.toString(hourOfDay);
                dateValue += ":" + ((minutes < 10) ? "0" + Integer.toString(minutes) : Integer.toString(minutes));

                mSelectedTime = dateValue;
            }
        }

        if (mSelectedTime != null) {
            for (int i = 0; i < hours.size(); i++) {
                String time = hours.get(i);
                if (time.equals(mSelectedTime)) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * The returned index is 0, so onCreate starts on the first day entry and pairs it with
     * todaysHours.
     */
    private int findDayWheelPosition() {
        int index = 0;
        ShoppingCart cart = CartManager.getDefaultCart();

        if (cart != null) {
            Date deliverTime = CartManager.getDeliveryTime(cart.outletCode);
            if (deliverTime != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(deliverTime);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
            }
        }

        return index;
    }

    @Override
    public void show() {
        // Shows nothing while the activity is finishing, so no window is added for it; the
        // animation style is set before super.show() so that the opening uses it.
        if (mContext != null && !mContext.isFinishing()) {
            getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            super.show();

            // The first super.show() runs onCreate, which builds the lists and wheel positions
            // that refresh depends on; refresh also runs again on every later show.
            refresh();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Applies skin colours and translated texts, shows the lead time badge only for a positive
     * lead time, redraws the radio and wheel state, then registers the click listeners.
     */
    public void refresh() {
        if (mContext == null) {
            return;
        }

        SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary10);
        SkinUtils.setBackgroundColor(area_title, SkinColorType.Tertiary6);
        SkinUtils.setColorFilter(btn_close, SkinColorType.Tertiary1);
        SkinUtils.setBackgroundColor(divider1, SkinColorType.Tertiary5);
        SkinUtils.setTextColor(title, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(title_now, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(title_later, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(btn_set, SkinColorType.Tertiary10);
        SkinUtils.setBackgroundColor(btn_set, SkinColorType.Primary);

        title.setText(TranslationUtils.getTranslatedString("valet_product_label.delivery_time"));
        title_now.setText(TranslationUtils.getTranslatedString("valet_product_button.asap"));
        title_later.setText(TranslationUtils.getTranslatedString("valet_product_button.cart_deliver_later"));

        if (leadTimeMinutes > 0) {
            lead_time.setVisibility(View.VISIBLE);
            lead_time.setBackgroundResource(R.drawable.rounded_corner);
            SkinUtils.setTextColor(lead_time, SkinColorType.Tertiary1);
            SkinUtils.setColorFilter(lead_time.getBackground(),SkinColorType.Tertiary5);

            // The translation's {leadTime} placeholder is replaced with the minute count, e.g. 30
            // for a 30 minute lead time.
            String value = TranslationUtils.getTranslatedString("valet_outlet_lead_time").replace("{leadTime}", Integer.toString(leadTimeMinutes));
            lead_time.setText(value);
        } else {
            lead_time.setVisibility(View.GONE);
        }

        btn_set.setText(TranslationUtils.getTranslatedString("valet_product_label.set_time"));

        setDeliveryOptions();

        btn_close.setOnClickListener(this);
        btn_set.setOnClickListener(this);
        btn_now.setOnClickListener(this);
        btn_later.setOnClickListener(this);
    }

    /**
     * Redraws both radios and the wheels from mDeliveryOption; only the now option hides the
     * wheels, and any other value shows them.
     */
    private void setDeliveryOptions() {
        setDeliverNow();
        setDeliverLater();
        setDeliveryTimes();

        if (mDeliveryOption == DeliveryOption.DELIVERY_OPTION_NOW) {
            area_delivery_times.setVisibility(View.GONE);
        } else {
            area_delivery_times.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Choosing now drops any previously chosen time, so it is not sent on set.
     */
    private void setDeliverNow() {
        int drawable = (mDeliveryOption == DeliveryOption.DELIVERY_OPTION_NOW) ? radioSelected : radioNotSelected;
        btn_now.setImageResource(drawable);
        SkinUtils.setColorFilter(btn_now, SkinColorType.Primary);

        if (mDeliveryOption == DeliveryOption.DELIVERY_OPTION_NOW) {
            mDeliveryTime = null;
        }
    }

    /**
     * When the outlet disallows later delivery, the later row and its divider are hidden and the
     * method returns before touching the later radio.
     */
    private void setDeliverLater() {
        int visibility = (deliverLater) ? View.VISIBLE : View.GONE;
        area_later.setVisibility(visibility);
        divider1.setVisibility(visibility);

        if (visibility != View.VISIBLE) {
            return;
        }

        int drawable = (mDeliveryOption == DeliveryOption.DELIVERY_OPTION_LATER) ? radioSelected : radioNotSelected;
        btn_later.setImageResource(drawable);
        SkinUtils.setColorFilter(btn_later, SkinColorType.Primary);
    }

    /**
     * Loads the seven day labels and the time list that matches the current day position, applies
     * skin fonts and colours, restores both selected indexes and listens for changes.
     */
    private void setDeliveryTimes() {
        int drawable = (mDeliveryOption == DeliveryOption.DELIVERY_OPTION_LATER) ? radioSelected : radioNotSelected;
        btn_later.setImageResource(drawable);
        SkinUtils.setColorFilter(btn_later, SkinColorType.Primary);

        wheelLeft.setData(sevenDays);
        wheelLeft.setTypeface(SkinUtils.getTypeface(SkinUtils.fontHeader3));
        wheelRight.setTypeface(SkinUtils.getTypeface(SkinUtils.fontHeader3));

        wheelLeft.setItemTextColor(SkinUtils.getColor(SkinColorType.Tertiary4));
        wheelRight.setItemTextColor(SkinUtils.getColor(SkinColorType.Tertiary4));

        wheelLeft.setSelectedItemTextColor(SkinUtils.getColor(SkinColorType.Tertiary2));
        wheelRight.setSelectedItemTextColor(SkinUtils.getColor(SkinColorType.Tertiary2));

        if (leftWheelPosition == 0) {
            wheelRight.setData(todaysHours);
        } else {
            wheelRight.setData(allHours);
        }

        wheelLeft.setSelectedItemPosition(leftWheelPosition);
        wheelRight.setSelectedItemPosition(rightWheelPosition);

        wheelLeft.setOnItemSelectedListener(this);
        wheelRight.setOnItemSelectedListener(this);
    }

    /**
     * Every button first plays a shrink-expand animation and its action runs only when the
     * animation ends in shrinkExpandView; the set button uses its own animation resource.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
            case R.id.btn_now:
            case R.id.btn_later:
                shrinkExpandView(v, R.anim.quick_shrink_expand);
                break;

            case R.id.btn_set:
                shrinkExpandView(v, R.anim.quick_shrink_expand_button);
                break;

            default:
                break;
        }
    }

    /**
     * Starts the animation on the view and runs that view's action in onAnimationEnd: close
     * dismisses, now and later switch mDeliveryOption and redraw, and set builds and reports the
     * time.
     */
    private void shrinkExpandView(final View view, int animationId) {
        Animation animation = AnimationUtils.loadAnimation(mContext, animationId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                switch (view.getId()) {
                    case R.id.btn_close:
                        dismiss();
                        break;

                    case R.id.btn_now:
                        mDeliveryOption = DeliveryOption.DELIVERY_OPTION_NOW;
                        setDeliveryOptions();
                        break;

                    case R.id.btn_later:
                        mDeliveryOption = DeliveryOption.DELIVERY_OPTION_LATER;
                        setDeliveryOptions();
                        break;

                    case R.id.btn_set:
                        // For now a null time is sent; otherwise the time is built from the
                        // selected day and the HH:mm string.
                        if (mDeliveryOption == DeliveryOption.DELIVERY_OPTION_NOW) {
                            mDeliveryTime = null;

                        } else {
                            // Without a selected day, the first day and today's first slot are
                            // used.
                            if (mSelectedDay == null) {
                                mSelectedDay = days.get(0);
                                mSelectedTime = todaysHours.get(0);
                            }

                            // Only the date part of the selected day survives, e.g. days[1] at
                            // 11:00 tomorrow with "14:30" becomes tomorrow at 14:30:00.000.
                            Calendar finalCalendar = Calendar.getInstance();
                            finalCalendar.setTime(mSelectedDay);

                            int hourOfDay = 0, minutes = 0;
                            // If the time string cannot be split and parsed, the error is printed
                            // and hour and minute stay 0, which gives midnight of the selected
                            // day.
                            try {
                                String[] timeArray = mSelectedTime.split(":");
                                hourOfDay = Integer.valueOf(timeArray[0]);
                                minutes = Integer.valueOf(timeArray[1]);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            finalCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            finalCalendar.set(Calendar.MINUTE, minutes);
                            finalCalendar.set(Calendar.SECOND, 0);
                            finalCalendar.set(Calendar.MILLISECOND, 0);

                            mDeliveryTime = finalCalendar.getTime();
                        }

                        if (mDeliveryTime != null) {
                            DebugLog.d(TAG, "btn_set mDeliveryTime: " + mDeliveryTime.toString());
                        } else {
                            DebugLog.d(TAG, "btn_set mDeliveryTime: null");
                        }

                        // The activity receives the outlet code, option and time before the dialog
                        // closes.
                        mContext.setDeliveryTime(mOutletCode, mDeliveryOption, mDeliveryTime);
                        dismiss();
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * Keeps both positions, mSelectedDay and mSelectedTime in step with whichever wheel moved.
     */
    @Override
    public void onItemSelected(WheelPicker picker, Object object, int position) {
        switch (picker.getId()) {
            case R.id.main_wheel_left:
                leftWheelPosition = position;
                mSelectedDay = days.get(leftWheelPosition);

                // Changing the day swaps the time list and tries to keep the same HH:mm, falling
                // back to the first slot when it is absent, e.g. moving back to today after 08:00
                // has passed.
                if (leftWheelPosition != 0) {
                    wheelRight.setData(allHours);
                    rightWheelPosition = findTimeWheelPosition(allHours);

                    mSelectedTime = allHours.get(rightWheelPosition);
                } else {
                    wheelRight.setData(todaysHours);
                    rightWheelPosition = findTimeWheelPosition(todaysHours);

                    mSelectedTime = todaysHours.get(rightWheelPosition);
                }

                wheelRight.setSelectedItemPosition(rightWheelPosition);
                break;

            case R.id.main_wheel_right:
                rightWheelPosition = position;

                // The time index is read from the list that matches the current day.
                if (leftWheelPosition != 0) {
                    mSelectedTime = allHours.get(rightWheelPosition);
                } else {
                    mSelectedTime = todaysHours.get(rightWheelPosition);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds today's slots, the seven day labels and their dates. Trace with 15 minute slots and a
     * 20 minute lead time at 10:37: 10:57 rounds up to 11:00, the first loop adds 11:00 to 11:45,
     * the second adds 12:00 through 23:45, then the calendar returns to 11:00 for days[0] and each
     * later day keeps 11:00.
     */
    private void createDeliveryDays() {
        final Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);

        // earliest slot: now plus lead time, rounded up to the next interval
        calendar.add(Calendar.MINUTE, leadTimeMinutes);
        // Steps one minute at a time until the minute is a multiple of the interval, e.g. at most
        // 14 steps for 15 minute slots.
        while (calendar.get(Calendar.MINUTE) % intervalTimeMinutes != 0) {
            calendar.add(Calendar.MINUTE, 1);
        }

        // Fills the rest of the first slot's hour, e.g. starting at minute 30 with 15 minute slots
        // gives :30 and :45.
        for (int i = calendar.get(Calendar.MINUTE); i <= 59; i += intervalTimeMinutes) {
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            String hour = (hourOfDay < 10) ? "0" + String.valueOf(hourOfDay) : String.valueOf(hourOfDay);
            String minute = (i < 10) ? "0" + String.valueOf(i) : String.valueOf(i);
            String value = hour + ":" + minute;
            todaysHours.add(value);
        }

        // After this, calendar sits one hour past the first slot. It is moved back before days[0]
        // below is taken, so days[0] holds the first slot's moment, not the start of today.
        int firstSlotDay = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        // If adding the hour crossed midnight, the loop adds nothing.
        for (int k = calendar.get(Calendar.HOUR_OF_DAY); calendar.get(Calendar.DAY_OF_YEAR) == firstSlotDay && k <= 23; k++) {
            for (int i = 0; i <= 59; i += intervalTimeMinutes) {
                String hour = (k < 10) ? "0" + String.valueOf(k) : String.valueOf(k);
                String minute = (i < 10) ? "0" + String.valueOf(i) : String.valueOf(i);
                String value = hour + ":" + minute;
                todaysHours.add(value);
            }
        }

        // Indexes 0 and 1 get translated labels and the next five get formatted dates, so
        // sevenDays and days both end with seven entries at matching indexes.
        sevenDays.clear();
        sevenDays.add(TranslationUtils.getTranslatedString("valet_product_label.today"));//todays date
        sevenDays.add(TranslationUtils.getTranslatedString("valet_product_label.tomorrow"));//tomorrows date
        calendar.add(Calendar.HOUR_OF_DAY, -1);
        days.add(calendar.getTime());

        calendar.add(Calendar.DATE, 1);
        days.add(calendar.getTime());//next date

        for (int i = 0; i < 5; i++) {
            calendar.add(Calendar.DATE, 1);

            String value = dateFormat.format(calendar.getTime());
            sevenDays.add(value);
            days.add(calendar.getTime());
        }
    }

    /**
     * Produces 24 hours of slots, each hour restarting at minute 0: 96 entries from 00:00 to 23:45
     * for 15 minutes, or 72 for 20 minutes.
     */
    private void createAllDeliveryTimes() {
        for (int k = 0; k <= 23; k++) {
            for (int i = 0; i <= 59; i += intervalTimeMinutes) {
                String hour = (k < 10) ? "0" + String.valueOf(k) : String.valueOf(k);
                String minute = (i < 10) ? "0" + String.valueOf(i) : String.valueOf(i);
                String value = hour + ":" + minute;

                allHours.add(value);
            }
        }
    }
}
