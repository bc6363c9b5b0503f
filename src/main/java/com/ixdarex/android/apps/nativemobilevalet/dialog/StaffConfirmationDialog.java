/*
 * A PIN-pad dialog shown over a BaseActivity that asks for a PIN and a number of covers before an
 * order is placed. The constructor inflates and binds the views, onCreate sizes the window, and
 * every show() calls refresh(), which re-skins the views, reloads the expected PIN and the stored
 * covers count, clears any typed digits and resets the activity's verified flag. onClick only
 * starts a shrink-expand animation; the key's real effect runs in that animation's end callback
 * inside shrinkExpandView. A matching PIN on send hands the covers count and a verified flag to
 * the activity and closes the dialog; a mismatch turns the PIN text to the negative status colour.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.RoundButtonHeader5;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.utils.FontIconsUtils;
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

public class StaffConfirmationDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "StaffConfirmationDialog";

    @BindView(R.id.area_title) FrameLayout area_title;
    @BindView(R.id.area_buttons) LinearLayout area_buttons;
    @BindView(R.id.pin_area) LinearLayout pin_area;
    @BindView(R.id.btn_close) ImageView btn_close;
    @BindView(R.id.btn_send) TextViewHeader1 btn_send;
    @BindView(R.id.btn_minus) RoundButtonHeader5 btn_minus;
    @BindView(R.id.btn_plus) RoundButtonHeader5 btn_plus;

    @BindView(R.id.btn_1) TextViewHeader3 btn_1;
    @BindView(R.id.btn_2) TextViewHeader3 btn_2;
    @BindView(R.id.btn_3) TextViewHeader3 btn_3;
    @BindView(R.id.btn_4) TextViewHeader3 btn_4;
    @BindView(R.id.btn_5) TextViewHeader3 btn_5;
    @BindView(R.id.btn_6) TextViewHeader3 btn_6;
    @BindView(R.id.btn_7) TextViewHeader3 btn_7;
    @BindView(R.id.btn_8) TextViewHeader3 btn_8;
    @BindView(R.id.btn_9) TextViewHeader3 btn_9;
    @BindView(R.id.btn_0) TextViewHeader3 btn_0;
    @BindView(R.id.btn_clear) TextViewHeader3 btn_clear;
    @BindView(R.id.btn_delete) TextViewHeader3 btn_delete;

    @BindView(R.id.top_layout) LinearLayout top_layout;
    @BindView(R.id.title) TextViewHeader2 title;
    @BindView(R.id.divider1) View divider1;
    @BindView(R.id.message) TextViewHeader10 message;
    @BindView(R.id.covers_title) TextViewHeader3 covers_title;
    @BindView(R.id.covers) TextViewHeader1 covers;
    @BindView(R.id.divider2) View divider2;
    @BindView(R.id.pin) TextViewBody3 pin;
    @BindView(R.id.pin_image) TextView pin_image;

    /**
     * Digits typed so far, kept as text so leading zeros survive; it is mirrored into the pin view
     * after every key's animation ends.
     */
    private String pinEntered = "";
    /**
     * Host activity, used for display metrics, resources, animations and as the receiver of the
     * guest count and verified flag.
     */
    private BaseActivity mContext;
    /**
     * Expected PIN, re-read from GuestManager on each refresh; while it is null no entry can
     * match, because equals(null) is false.
     */
    private String mPropertyPIN = null;
    /**
     * Covers count shown in the covers view, kept between 1 and 99 by the plus and minus keys and
     * persisted on each change.
     */
    private int mCoversCount = 1;

    /**
     * requestWindowFeature has to run before setContentView, since window features can't be
     * requested once content is added, and ButterKnife.bind must follow setContentView so the
     * bound ids exist in the inflated layout.
     */
    public StaffConfirmationDialog(BaseActivity context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(R.layout.dialog_staff_confirmation);
        ButterKnife.bind(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the full display size from the host activity's window manager, since only the
        // width is used to size the dialog.
        DisplayMetrics metrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // Dialog width as a fraction of the screen width, depending on device type and orientation
        if(PropertyUtils.isTablet){
            if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                width *=0.65F;
            }
            else
            {
                width *=0.45F;
            }
        }else
        {
            width *=0.85F;
        }

        // Height stays WRAP_CONTENT so the dialog grows to fit its content while only the width
        // follows the screen.
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void show() {
        // Showing is skipped when there is no activity or it is finishing, because the dialog
        // would have no live window to attach to.
        if (mContext != null && !mContext.isFinishing()) {
            // Set before super.show() so the entry animation applies to this showing.
            getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            super.show();
            // refresh() runs on every showing, so each showing starts with a cleared PIN, a fresh
            // expected PIN and the stored covers count.
            refresh();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * Rebuilds the whole dialog state: colours, texts, the expected PIN, the covers count and
     * click listeners; it returns early without an activity because nearly every step needs it.
     */
    public void refresh() {
        if(mContext == null) return;
        // Only the title bar follows the language direction; with no selected language it falls
        // back to left-to-right.
        if(LanguagesManager.getSelectedLanguage() != null && LanguagesManager.getSelectedLanguage().rightToLeft){
            area_title.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            area_title.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        SkinUtils.setBackgroundColor(area_title, SkinColorType.Tertiary6);
        SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary10);
        SkinUtils.setBackgroundColor(area_title, SkinColorType.Tertiary8);
        SkinUtils.setColorFilter(btn_close, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(title, SkinColorType.Tertiary1);
        SkinUtils.setBackgroundColor(divider1, SkinColorType.Tertiary5);
        SkinUtils.setBackgroundColor(divider2, SkinColorType.Tertiary5);
        SkinUtils.setBackgroundColor(message, SkinColorType.Tertiary6);
        SkinUtils.setTextColor(message, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(covers_title, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(covers, SkinColorType.Tertiary1);

        // A single drawable instance is tinted once and then set as the background of every keypad
        // key, so all keys share the same circle and colour.
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = mContext.getDrawable(R.drawable.circle_empty);
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.circle_empty);
        }

        SkinUtils.setColorFilter(drawable, SkinColorType.Tertiary5);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The PIN area's background is set first and then tinted through getBackground(), so
            // the filter lands on the drawable actually in use.
            pin_area.setBackground(mContext.getDrawable(R.drawable.empty_rectangle));
        } else {
            pin_area.setBackground(mContext.getResources().getDrawable(R.drawable.empty_rectangle));

        }

        SkinUtils.setColorFilter(pin_area.getBackground(), SkinColorType.Tertiary5);

        // The activity's verified flag is cleared on each showing; it becomes true again only
        // through a matching send.
        mContext.setPinVerified(false);
        mPropertyPIN = GuestManager.getPropertyPIN();

        // Falls back to 1 cover when nothing has been stored yet; values written by the plus and
        // minus keys carry over to later showings.
        mCoversCount = Prefs.getInt("FnB_NO_OF_COVERS", 1);

        btn_1.setBackgroundDrawable(drawable);
        btn_2.setBackgroundDrawable(drawable);
        btn_3.setBackgroundDrawable(drawable);
        btn_4.setBackgroundDrawable(drawable);
        btn_4.setBackgroundDrawable(drawable);
        btn_5.setBackgroundDrawable(drawable);
        btn_6.setBackgroundDrawable(drawable);
        btn_7.setBackgroundDrawable(drawable);
        btn_8.setBackgroundDrawable(drawable);
        btn_9.setBackgroundDrawable(drawable);
        btn_0.setBackgroundDrawable(drawable);
        btn_clear.setBackgroundDrawable(drawable);
        btn_delete.setBackgroundDrawable(drawable);
        SkinUtils.setTextColor(btn_1, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(btn_2, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(btn_3, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(btn_4, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(btn_5, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(btn_6, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(btn_7, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(btn_8, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(btn_9, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(btn_0, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(btn_clear, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(btn_delete, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(btn_send, SkinColorType.Tertiary10);
        SkinUtils.setBackgroundColor(btn_send, SkinColorType.Primary);

        title.setText(TranslationUtils.getTranslatedString("valet_product_label.submit_cart"));
        message.setText(TranslationUtils.getTranslatedString("valet_submit_cart_pin_message"));
        covers_title.setText(TranslationUtils.getTranslatedString("valet_submit_cart_covers_title"));
        covers.setText(String.valueOf(mCoversCount));
        btn_minus.setImageResource(R.drawable.minus);
        btn_plus.setImageResource(R.drawable.plus);
        SkinUtils.setColorFilter(btn_minus.getDrawable(), SkinColorType.Primary);
        SkinUtils.setColorFilter(btn_plus.getDrawable(), SkinColorType.Primary);

        SkinUtils.setTextColor(pin, SkinColorType.Tertiary1);
        // The lock is a glyph from the icon font rather than an image, so it is coloured like text
        // below.
        pin_image.setTypeface(SkinUtils.iris_icons_font);
        pin_image.setText(FontIconsUtils.resolveCharIcon(mContext, "i-f-lock-1"));
        SkinUtils.setTextColor(pin_image, SkinColorType.Tertiary4);

        // Both pinEntered and the displayed text are cleared here, so digits typed before an
        // earlier dismissal never carry over to this showing.
        pinEntered = "";
        pin.setText("");
        btn_1.setText(TranslationUtils.getTranslatedString("valet_shared_digit_1"));
        btn_2.setText(TranslationUtils.getTranslatedString("valet_shared_digit_2"));
        btn_3.setText(TranslationUtils.getTranslatedString("valet_shared_digit_3"));
        btn_4.setText(TranslationUtils.getTranslatedString("valet_shared_digit_4"));
        btn_5.setText(TranslationUtils.getTranslatedString("valet_shared_digit_5"));
        btn_6.setText(TranslationUtils.getTranslatedString("valet_shared_digit_6"));
        btn_7.setText(TranslationUtils.getTranslatedString("valet_shared_digit_7"));
        btn_8.setText(TranslationUtils.getTranslatedString("valet_shared_digit_8"));
        btn_9.setText(TranslationUtils.getTranslatedString("valet_shared_digit_9"));
        btn_0.setText(TranslationUtils.getTranslatedString("valet_shared_digit_0"));
        btn_clear.setText(TranslationUtils.getTranslatedString("valet_shared_button.clear"));
        btn_delete.setText(TranslationUtils.getTranslatedString("valet_shared_button.delete"));
        btn_send.setText(TranslationUtils.getTranslatedString("valet_product_label.place_order"));

        // Every key, plus close and send, routes to this dialog's onClick.
        btn_minus.setOnClickListener(this);
        btn_plus.setOnClickListener(this);
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        btn_3.setOnClickListener(this);
        btn_4.setOnClickListener(this);
        btn_5.setOnClickListener(this);
        btn_6.setOnClickListener(this);
        btn_7.setOnClickListener(this);
        btn_8.setOnClickListener(this);
        btn_9.setOnClickListener(this);
        btn_0.setOnClickListener(this);
        btn_clear.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        btn_send.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:
            case R.id.btn_minus:
            case R.id.btn_plus:
            case R.id.btn_close:
            case R.id.btn_0:
            case R.id.btn_1:
            case R.id.btn_2:
            case R.id.btn_3:
            case R.id.btn_4:
            case R.id.btn_5:
            case R.id.btn_6:
            case R.id.btn_7:
            case R.id.btn_8:
            case R.id.btn_9:
            case R.id.btn_clear:
                SkinUtils.setTextColor(pin, SkinColorType.Tertiary1);
                shrinkExpandView(view, R.anim.quick_shrink_expand);
                break;
            case R.id.btn_send:
                shrinkExpandView(view, R.anim.quick_shrink_expand_button);
                break;
        }
    }

    /**
     * Loads the given animation for the tapped view and attaches a listener whose end callback
     * applies that key's effect, so input takes effect only once the animation has finished.
     */
    private void shrinkExpandView(final View view, int animId) {
        Animation anim = AnimationUtils.loadAnimation(mContext, animId);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Keys are told apart by view id, the same ids matched in onClick.
                switch (view.getId()) {
                    case R.id.btn_delete:
                        // Delete removes only the last digit, e.g. "123" becomes "12"; on an empty
                        // entry it does nothing.
                        if(pinEntered.length() > 0)
                            pinEntered = pinEntered.substring(0, pinEntered.length() -1);
                        break;
                    case R.id.btn_minus:
                        // Minus stops at 1, so the count never drops below one cover; the new
                        // value is shown and stored together.
                        if(mCoversCount > 1) {
                            mCoversCount--;
                            covers.setText(String.valueOf(mCoversCount));
                            Prefs.putInt("FnB_NO_OF_COVERS", mCoversCount);
                        }

                        break;
                    case R.id.btn_plus:
                        // Plus stops at 99, so at most two digits are ever shown; e.g. at 99 a tap
                        // changes nothing.
                        if(mCoversCount < 99) {
                            mCoversCount++;
                            covers.setText(String.valueOf(mCoversCount));
                            Prefs.putInt("FnB_NO_OF_COVERS", mCoversCount);
                        }
                        break;
                    case R.id.btn_close:
                        StaffConfirmationDialog.this.dismiss();
                        break;
                    case R.id.btn_0:
                        pinEntered += "0";
                        break;
                    case R.id.btn_1:
                        pinEntered += "1";
                        break;
                    case R.id.btn_2:
                        pinEntered += "2";
                        break;
                    case R.id.btn_3:
                        pinEntered += "3";
                        break;
                    case R.id.btn_4:
                        pinEntered += "4";
                        break;
                    case R.id.btn_5:
                        pinEntered += "5";
                        break;
                    case R.id.btn_6:
                        pinEntered += "6";
                        break;
                    case R.id.btn_7:
                        pinEntered += "7";
                        break;
                    case R.id.btn_8:
                        pinEntered += "8";
                        break;
                    case R.id.btn_9:
                        pinEntered += "9";
                        break;
                    case R.id.btn_clear:
                        pinEntered = "";
                        break;
                    case R.id.btn_send:
                        // Exact string comparison, so the length must match too: "1234" does not
                        // match "12345". The count and flag are handed to the activity before the
                        // dialog closes.
                        if(pinEntered.equals(mPropertyPIN)) {
                            mContext.setNumberOfGuests(mCoversCount);
                            mContext.setPinVerified(true);
                            dismiss();
                        } else {
                            // A wrong PIN keeps the dialog open with the typed digits in place,
                            // only recoloured.
                            SkinUtils.setTextColor(pin, SkinColorType.StatusNegative);
                        }
                        break;
                    default:
                        break;
                }
                // Runs after every case, including close and send, so the pin view always shows
                // the current pinEntered.
                pin.setText(pinEntered);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Starting the animation is what eventually triggers onAnimationEnd and with it the key's
        // effect.
        view.startAnimation(anim);
    }

}
