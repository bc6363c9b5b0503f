/*
 * Runs the table-pairing screen: the user picks a delivery location area from a list, types a pin,
 * sets a cover count from 1 to 99 and flips two order-setting switches before continuing. Views
 * are bound with ButterKnife and skinned in onCreate. TablePairingPresenter is built with this
 * activity, and the display methods of TablePairingInterface fill in titles, the area list and the
 * device id. The cover count and both switches are stored in Prefs under FnB_ keys that
 * onBackPressed resets. Each button click first plays a shrink/expand animation and only acts when
 * that animation ends.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.table_pairing;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocation;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocationArea;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.outlets.OutletsActivity;
import com.ixdarex.android.apps.nativemobilevalet.adapter.DeliveryLocationAreaAdapter;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.RoundButtonHeader5;
import com.ixdarex.android.apps.nativemobilevalet.uikit.edittext.EditTextBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;
import com.ixdarex.android.apps.nativemobilevalet.utils.FontIconsUtils;
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import java.util.ArrayList;

/**
 * Acts as the presenter's view through TablePairingInterface and as the click listener for the
 * continue, minus and plus buttons.
 */
public class TablePairingActivity extends BaseActivity
        implements TablePairingInterface, View.OnClickListener {

    @BindView(R.id.top_layout)
    CoordinatorLayout top_layout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.image_logo)
    ImageView image_logo;
    @BindView(R.id.recycler_view_areas)
    RecyclerView recycler_view_areas;
    @BindView(R.id.title_pin)
    TextViewBody3 title_pin;
    @BindView(R.id.pin)
    EditTextBody3 pin;
    @BindView(R.id.pin_image)
    TextView pin_image;
    @BindView(R.id.title_covers)
    TextViewBody3 title_covers;
    @BindView(R.id.covers)
    TextViewHeader1 covers;
    @BindView(R.id.title_order_settings)
    TextViewBody3 title_order_settings;
    @BindView(R.id.toggleCart)
    Switch toggleCart;
    @BindView(R.id.togglePinArea)
    LinearLayout togglePinArea;
    @BindView(R.id.togglePin)
    Switch togglePin;
    @BindView(R.id.toggle_pin_title)
    TextViewBody1 toggle_pin_title;
    @BindView(R.id.device_id_title)
    TextViewHeader1 device_id_title;
    @BindView(R.id.device_id)
    TextViewHeader1 device_id;
    @BindView(R.id.btn_continue)
    TextViewHeader1 btn_continue;
    @BindView(R.id.bottom_area)
    RelativeLayout bottom_area;
    @BindView(R.id.container_buttons)
    LinearLayout container_buttons;
    @BindView(R.id.btn_minus)
    RoundButtonHeader5 btn_minus;
    @BindView(R.id.btn_plus)
    RoundButtonHeader5 btn_plus;
    @BindView(R.id.pin_area)
    LinearLayout pin_area;
    @BindView(R.id.divider0)
    View divider0;
    @BindView(R.id.divider1)
    View divider1;
    @BindView(R.id.divider2)
    View divider2;
    @BindView(R.id.divider3)
    View divider3;
    @BindView(R.id.divider4)
    View divider4;

    /**
     * Skin colours for the pin switch's thumb and track in each state. onCreate assigns them
     * before setToggleTextColor reads them, so that call must stay after the assignments.
     */
    private SkinColorType pinToggleThumbOn;
    private SkinColorType pinToggleThumbOff;
    private SkinColorType pinToggleTrackOn;
    private SkinColorType pinToggleTrackOff;

    private TablePairingPresenter mPresenter;
    /**
     * Cover count shown in covers. It is loaded from FnB_NO_OF_COVERS, and the minus/plus handlers
     * keep it within 1..99.
     */
    private int mCoversCount = 1;
    /**
     * One thumb drawable shared by both pin-switch states, loaded lazily by getThumbDrawable. Only
     * the colour filter applied to it tells on from off.
     */
    private Drawable drawablePinToggle = null;
    private DeliveryLocationAreaAdapter mAdapter;
    /**
     * Result of the last dismissKeyboard call. It is passed to onBtnContinuePressed and reset to
     * false in startNextActivity.
     */
    private boolean pinVerified = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_pairing);
        ButterKnife.bind(this);

        mNavPresenter.onViewCreated(false);
        setTitle("");

        SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary6);
        SkinUtils.setBackgroundColor(container_buttons, SkinColorType.Tertiary8);
        SkinUtils.setBackgroundColor(recycler_view_areas, SkinColorType.Tertiary6);
        SkinUtils.setBackgroundColor(bottom_area, SkinColorType.Tertiary10);

        SkinUtils.setBackgroundColor(divider0, SkinColorType.Tertiary5);
        SkinUtils.setBackgroundColor(divider1, SkinColorType.Tertiary5);
        SkinUtils.setBackgroundColor(divider2, SkinColorType.Tertiary5);
        SkinUtils.setBackgroundColor(divider3, SkinColorType.Tertiary5);
        SkinUtils.setBackgroundColor(divider4, SkinColorType.Tertiary5);

        pinToggleThumbOn = SkinColorType.Primary;
        pinToggleThumbOff = SkinColorType.Tertiary10;
        pinToggleTrackOn = SkinColorType.Tertiary5;
        pinToggleTrackOff = SkinColorType.Tertiary4;

        // Context.getDrawable(int) only exists from Lollipop; older devices go through
        // Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pin_area.setBackground(getDrawable(R.drawable.empty_rectangle));
        } else {
            pin_area.setBackground(getResources().getDrawable(R.drawable.empty_rectangle));
        }
        // Tints the background just set, so it must run after setBackground.
        SkinUtils.setColorFilter(pin_area.getBackground(), SkinColorType.Tertiary5);
        SkinUtils.setTextColor(title_pin, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(pin, SkinColorType.Tertiary1);
        SkinUtils.setHintTextColor(pin, SkinColorType.Tertiary3);

        ColorStateList color = ColorStateList.valueOf(SkinUtils.getColor(SkinColorType.Tertiary5));
        pin.setSupportBackgroundTintList(color);
        pin.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Done hides the soft keyboard and drops focus from the pin. Returning false lets the
        // default editor-action handling still run.
        pin.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(pin.getWindowToken(), 0);
                pin.clearFocus();
            }
            return false;
        });

        pin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is not forwarded, so deleting the pin down to nothing, or the
                // pin.setText("") in startNextActivity, sends the presenter no call.
                if (s != null && s.length() > 0) {
                    mPresenter.onPinTextChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        pin_image.setTypeface(SkinUtils.iris_icons_font);
        pin_image.setText(FontIconsUtils.resolveCharIcon(TablePairingActivity.this,
                "i-f-lock-1"));
        SkinUtils.setTextColor(pin_image, SkinColorType.Tertiary4);

        // Needs the pinToggle colour fields assigned above.
        setToggleTextColor();

        SkinUtils.setTextColor(title_covers, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(title_order_settings, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(device_id_title, SkinColorType.Tertiary3);
        SkinUtils.setTextColor(device_id, SkinColorType.Tertiary3);
        SkinUtils.setTextColor(btn_continue, SkinColorType.Tertiary10);
        SkinUtils.setBackgroundColor(btn_continue, SkinColorType.Secondary);

        SkinUtils.setTextColor(toggle_pin_title, SkinColorType.Tertiary1);

        btn_minus.setImageResource(R.drawable.minus);
        btn_plus.setImageResource(R.drawable.plus);
        SkinUtils.setColorFilter(btn_minus.getDrawable(), SkinColorType.Primary);
        SkinUtils.setColorFilter(btn_plus.getDrawable(), SkinColorType.Primary);
        btn_minus.setOnClickListener(this);
        btn_plus.setOnClickListener(this);

        // With no stored value the count starts at 1.
        mCoversCount = Prefs.getInt("FnB_NO_OF_COVERS", 1);
        covers.setText(String.valueOf(mCoversCount));

        // Created last, so onViewCreated runs with every view bound and styled. The pin watcher
        // and onResume rely on mPresenter being set by then.
        mPresenter = new TablePairingPresenter(TablePairingActivity.this);
        mPresenter.onViewCreated();
    }

    /**
     * Styles both switches and sets the pin row's visibility from
     * FnB_ORDER_SETTINGS_CART_TYPE_SHORTLIST. It then installs the listeners and finally sets each
     * switch's checked state from Prefs.
     */
    private void setToggleTextColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toggleCart.setShowText(true);
            toggleCart.setSplitTrack(true);
        }
        toggleCart.setThumbResource(R.drawable.toggle_rectangle);
        toggleCart.setTrackResource(R.drawable.toggle_empty_rectangle);
        toggleCart.setSwitchTextAppearance(this, R.style.SwitchTextAppearance);

        SkinUtils.setColorFilter(toggleCart.getThumbDrawable(), SkinColorType.Primary);

        boolean orderSettingCartTypeShortlist = Prefs.getBoolean("FnB_ORDER_SETTINGS_CART_TYPE_SHORTLIST", false);
        if (orderSettingCartTypeShortlist) {
            // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when
            // it hides.
            togglePinArea.setVisibility(View.INVISIBLE);
        } else {
            togglePinArea.setVisibility(View.VISIBLE);
        }

        togglePin.setTrackResource(R.drawable.toggle_empty_oval);
        boolean orderPinProtected = Prefs.getBoolean("FnB_ORDER_PIN_PROTECTED", false);
        if (orderPinProtected) {
            Drawable thumbDrawable = getThumbDrawable(true);
            togglePin.setThumbDrawable(thumbDrawable);
            SkinUtils.setColorFilter(togglePin.getThumbDrawable(), pinToggleThumbOn);
            SkinUtils.setColorFilter(togglePin.getTrackDrawable(), pinToggleTrackOn);
        } else {
            Drawable thumbDrawable = getThumbDrawable(false);
            togglePin.setThumbDrawable(thumbDrawable);
            SkinUtils.setColorFilter(togglePin.getThumbDrawable(), pinToggleThumbOff);
            SkinUtils.setColorFilter(togglePin.getTrackDrawable(), pinToggleTrackOff);
        }

        // Stores the new cart type and fades the pin row out when checked or in when unchecked,
        // over 500 ms.
        toggleCart.setOnCheckedChangeListener((compoundButton, checked) -> {
            Prefs.putBoolean("FnB_ORDER_SETTINGS_CART_TYPE_SHORTLIST", checked);

            Animation myFadeInAnimation = null;
            if (checked) {
                // The alpha change does not persist after the animation, so onAnimationEnd sets
                // INVISIBLE to keep the row hidden once the fade finishes.
                myFadeInAnimation = new AlphaAnimation(1.0f, 0.0f);
                myFadeInAnimation.setInterpolator(new LinearInterpolator());
                myFadeInAnimation.setDuration(500);

                myFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(@NonNull Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animation animation) {
                        togglePinArea.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(@NonNull Animation animation) {
                    }
                });
            } else {
                myFadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
                myFadeInAnimation.setInterpolator(new LinearInterpolator());
                myFadeInAnimation.setDuration(500);

                myFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(@NonNull Animation animation) {
                        // The row is made visible when the fade starts, otherwise the fade-in
                        // would not be seen.
                        togglePinArea.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(@NonNull Animation animation) {
                    }
                });
            }
            togglePinArea.startAnimation(myFadeInAnimation);
        });

        // Stores the pin-protection flag and recolours the switch. The thumb drawable is the same
        // object in both states, so the filter set on drawablePinToggle is what shows on or off.
        togglePin.setOnCheckedChangeListener((compoundButton, checked) -> {
            Prefs.putBoolean("FnB_ORDER_PIN_PROTECTED", checked);
            Drawable thumbDrawable = getThumbDrawable(checked);
            togglePin.setThumbDrawable(thumbDrawable);
            if (checked) {
                SkinUtils.setColorFilter(togglePin.getTrackDrawable(), pinToggleTrackOn);
                SkinUtils.setColorFilter(drawablePinToggle, pinToggleThumbOn);
            } else {
                SkinUtils.setColorFilter(togglePin.getTrackDrawable(), pinToggleTrackOff);
                SkinUtils.setColorFilter(drawablePinToggle, pinToggleThumbOff);
            }
        });

        // The listeners are already installed here. If a stored value differs from a switch's
        // current state, setChecked fires that listener, which rewrites the same pref and replays
        // the fade or recolour.
        orderSettingCartTypeShortlist = Prefs.getBoolean("FnB_ORDER_SETTINGS_CART_TYPE_SHORTLIST", false);
        toggleCart.setChecked(orderSettingCartTypeShortlist);
        orderPinProtected = Prefs.getBoolean("FnB_ORDER_PIN_PROTECTED", false);
        togglePin.setChecked(orderPinProtected);
    }

    /**
     * Returns the cached drawablePinToggle whenever one exists, whatever checked is. Only the
     * first call loads toggle_circle_on. For example, getThumbDrawable(false) after
     * getThumbDrawable(true) returns that same object.
     */
    private Drawable getThumbDrawable(boolean checked) {
        if (checked) {
            if (drawablePinToggle != null) {
                return drawablePinToggle;
            }
        }
        if (!checked) {
            if (drawablePinToggle != null) {
                return drawablePinToggle;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawablePinToggle = getDrawable(R.drawable.toggle_circle_on);
        } else {
            drawablePinToggle = getResources().getDrawable(R.drawable.toggle_circle_on);
        }
        return drawablePinToggle;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home arrow goes through onBackPressed, so it gets the same reset and
        // navigation.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onViewResumed();
        // The continue listener is attached on every resume, after the presenter has been told the
        // view resumed.
        btn_continue.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Puts the prefs back to the defaults that onCreate and setToggleTextColor read, so the
        // next visit starts at 1 cover with both switches off.
        Prefs.putInt("FnB_NO_OF_COVERS", 1);
        Prefs.putBoolean("FnB_ORDER_PIN_PROTECTED", false);
        Prefs.putBoolean("FnB_ORDER_SETTINGS_CART_TYPE_SHORTLIST", false);

        // Clears the area and location chosen on this screen, with indices back to 0.
        PropertyUtils.mSelectedDeliveryLocationArea = null;
        PropertyUtils.mSelectedDeliveryLocation = null;
        PropertyUtils.mSelectedDeliveryLocationAreaIndex = 0;
        PropertyUtils.mSelectedDeliveryLocationIndex = 0;
        // Opens OutletsActivity, and super.onBackPressed then finishes this screen.
        startActivityForResult(new Intent(this, OutletsActivity.class), mInAppRequestCode);
        super.onBackPressed();
    }

    /**
     * Passes a list selection straight to the presenter. The adapter is built with this activity
     * as its context.
     */
    public void onItemSelected(View view, DeliveryLocationArea area, DeliveryLocation location, int position) {
        mPresenter.onItemSelected(view, area, location, position);
    }

    @Override
    public void displayDeliveryAreas(ArrayList<DeliveryLocationArea> deliveryLocationAreas) {
        // Null or empty lists change nothing. The adapter is created only on the first non-empty
        // call; later calls just notifyDataSetChanged on that adapter.
        if (deliveryLocationAreas != null && deliveryLocationAreas.size() > 0) {
            if (mAdapter == null) {
                mAdapter = new DeliveryLocationAreaAdapter(TablePairingActivity.this, deliveryLocationAreas);
                recycler_view_areas.setAdapter(mAdapter);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                recycler_view_areas.setLayoutManager(layoutManager);
                recycler_view_areas.setNestedScrollingEnabled(false);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            // Brings the previously selected area into view, but only when one is set and its code
            // is non-empty.
            if (PropertyUtils.mSelectedDeliveryLocationArea != null && !TextUtils.isEmpty(PropertyUtils.mSelectedDeliveryLocationArea.code)) {
                recycler_view_areas.scrollToPosition(PropertyUtils.mSelectedDeliveryLocationAreaIndex);
            }
        }
    }

    @Override
    public void startNextActivity(Class<?> cls) {
        // Clears the pin state so nothing carries over if this screen is shown again.
        pinVerified = false;
        pin.setText("");
        // start next activity
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            startActivityForResult(new Intent(TablePairingActivity.this, cls),
                    mInAppRequestCode,
                    ActivityOptions.makeSceneTransitionAnimation(TablePairingActivity.this).toBundle());
        } else {
            startActivityForResult(new Intent(TablePairingActivity.this, cls), mInAppRequestCode);
        }
        // Finishing removes this screen from the back stack.
        finish();
    }

    @Override
    public void displayPinTitle(String pinTitle) {
        // Empty or null titles leave the layout's existing text in place; the display methods
        // below follow the same rule.
        if (!TextUtils.isEmpty(pinTitle)) {
            title_pin.setText(pinTitle);
        }
    }

    @Override
    public void displayNoOfCoversTitle(String noOfCoversTitle) {
        if (!TextUtils.isEmpty(noOfCoversTitle)) {
            title_covers.setText(noOfCoversTitle);
        }
    }

    @Override
    public void displayOrderSettingsTitle(String orderSettingsTitle, String toggleCartTypeTextOn, String toggleCartTypeTextOff, String togglePinTitle) {
        if (!TextUtils.isEmpty(orderSettingsTitle)) {
            title_order_settings.setText(orderSettingsTitle);
        }
        if (!TextUtils.isEmpty(toggleCartTypeTextOn)) {
            toggleCart.setTextOn(toggleCartTypeTextOn);
        }
        if (!TextUtils.isEmpty(toggleCartTypeTextOff)) {
            toggleCart.setTextOff(toggleCartTypeTextOff);
        }
        if (!TextUtils.isEmpty(togglePinTitle)) {
            toggle_pin_title.setText(togglePinTitle);
        }
    }

    @Override
    public void displayDeviceId(String deviceIdTitle, String deviceId) {
        if (!TextUtils.isEmpty(deviceIdTitle)) {
            // A colon is appended, so "Device" shows as "Device:".
            deviceIdTitle +=":";
            device_id_title.setText(deviceIdTitle);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            device_id.setText(deviceId);
        }
    }

    @Override
    public void displayBtnTitle(String btnTitle) {
        if (!TextUtils.isEmpty(btnTitle)) {
            btn_continue.setText(btnTitle);
        }
    }

    @Override
    public void dismissKeyboard(boolean isPinVerified) {
        // Stored even when false, so a later failed check replaces an earlier true before continue
        // reads it.
        pinVerified = isPinVerified;
        if (pinVerified) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(pin.getWindowToken(), 0);
            pin.clearFocus();
        }
    }

    @Override
    public void makeToast(String text) {
        Toast.makeText(TablePairingActivity.this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_continue) {
            shrinkExpandView(btn_continue, R.anim.quick_shrink_expand_button);
        } else if (i == R.id.btn_minus) {
            shrinkExpandView(btn_minus, R.anim.quick_shrink_expand);
        } else if (i == R.id.btn_plus) {
            shrinkExpandView(btn_plus, R.anim.quick_shrink_expand);
        }
    }

    /**
     * Plays the given animation resource on view and, when it ends, acts on the view's id. Views
     * other than the three buttons, such as covers, just animate.
     */
    private void shrinkExpandView(View view, int id) {
        Animation animation = AnimationUtils.loadAnimation(this, id);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(@NonNull Animation animation) {

            }

            // Acts on the clicked view once its animation has finished.
            @Override
            public void onAnimationEnd(@NonNull Animation animation) {
                int i = view.getId();
                if (i == R.id.btn_continue) {
                    // Needs PropertyUtils.mSelectedOutlet to be non-null. The guest count is saved
                    // for that outlet's code before the presenter is told continue was pressed,
                    // with the current pinVerified.
                    CartManager.setNumberOfGuests(PropertyUtils.mSelectedOutlet.code, mCoversCount);
                    mPresenter.onBtnContinuePressed(pinVerified);
                } else if (i == R.id.btn_minus) {
                    // At 1 a minus press does nothing, while at 3 it goes to 2. Each change
                    // animates covers, updates its text and writes the new value to Prefs.
                    if (mCoversCount > 1) {
                        mCoversCount--;
                        // covers matches none of the button ids, so this nested animation ends
                        // without further action.
                        shrinkExpandView(covers, R.anim.quick_shrink_expand);
                        covers.setText(String.valueOf(mCoversCount));
                        Prefs.putInt("FnB_NO_OF_COVERS", mCoversCount);
                    }
                } else if (i == R.id.btn_plus) {
                    // Caps the count at 99. At 98 a plus press gives 99, and a further press is
                    // ignored.
                    if (mCoversCount < 99) {
                        mCoversCount++;
                        shrinkExpandView(covers, R.anim.quick_shrink_expand);
                        covers.setText(String.valueOf(mCoversCount));
                        Prefs.putInt("FnB_NO_OF_COVERS", mCoversCount);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(@NonNull Animation animation) {

            }
        });
        // The listener is attached before starting, so onAnimationEnd is sure to see this run.
        view.startAnimation(animation);
    }
}
