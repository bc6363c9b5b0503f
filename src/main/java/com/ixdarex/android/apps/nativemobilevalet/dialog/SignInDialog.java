/*
 * A modal sign-in form that asks a guest for a last name and a room number, shown over a
 * BaseActivity that performs the actual sign-in. The constructor sets the content view and binds
 * the annotated view fields, onCreate sizes the window to a share of the screen width, and show
 * calls refresh to apply skin colours, translated texts and click handlers. attemptLogin checks
 * both fields and passes them to the activity's attemptSignIn. The activity reports back through
 * showSignInDialogSuccess or showSignInDialogError, and each call to dismiss hands the stored
 * intentSignIn back to the activity through onSignInDialogDismissed.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody1;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

public class SignInDialog extends Dialog {

    /**
     * Host activity, used for display metrics, resources, the input method service and the sign-in
     * callbacks.
     */
    private BaseActivity mContext;

    @BindView(R.id.area_title)
    RelativeLayout area_title;

    @BindView(butterknife.R.id.title)
    TextViewHeader2 title;

    @BindView(R.id.btn_close)
    ImageButton btn_close;

    @BindView(R.id.divider1)
    View divider1;

    @BindView(R.id.top_layout)
    ScrollView top_layout;

    @BindView(R.id.name_required)
    TextViewSmallBody1 name_required;
    @BindView(R.id.room_required)
    TextViewSmallBody1 room_required;

    @BindView(R.id.name_input_layout)
    TextInputLayout name_input_layout;

    @BindView(R.id.room_input_layout)
    TextInputLayout room_input_layout;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.room)
    EditText room;

    @BindView(R.id.error)
    TextViewBody1 error;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.sign_in_button)
    TextViewHeader10 sign_in_button;
    @BindView(R.id.non_verified_guests_button)
    TextViewHeader10 non_verified_guests_button;

    /**
     * When true, refresh shows a second button that opens the activity's non-verified guest
     * details dialog.
     */
    private boolean allowNonVerifiedGuests = false;

    /**
     * Passed back unchanged to the activity in onSignInDialogDismissed and
     * showNonVerifiedGuestDetailsDialog.
     */
    private int intentSignIn = 0;
    /**
     * Forwarded as is to the non-verified guest dialog; it may be null.
     */
    private String allowNonVerifiedGuestsRequestText = null;

    public SignInDialog(BaseActivity context, boolean allowNonVerifiedGuests, int intentSignIn, String requestText) {

        super(context);
        mContext = context;
        this.allowNonVerifiedGuests = allowNonVerifiedGuests;
        this.allowNonVerifiedGuestsRequestText = requestText;
        this.intentSignIn = intentSignIn;

        // requestWindowFeature must come before setContentView, or the platform throws.
        // ButterKnife.bind needs the content view in place so it can find the bound views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);

        setContentView(R.layout.dialog_sign_in);

        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Width is a fraction of the activity's display width: 65% on tablets in portrait, 45% on
        // tablets in landscape and 85% otherwise. For example, a phone 1080 pixels wide gives
        // (int)(1080 * 0.85) = 918 pixels, and the height wraps the content.
        DisplayMetrics metrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthLcl = metrics.widthPixels;
        int heightLcl = metrics.heightPixels;
        float percent = 1.0f;
        if (PropertyUtils.isTablet) {
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                percent = 0.65f;
            } else {//landscape
                percent = 0.45f;
            }
        } else {
            percent = 0.85f;
        }
        int width = (int) (widthLcl * percent);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show() {

        // Skips showing when the host activity is finishing. super.show runs onCreate on the first
        // display, and refresh then re-applies the views' look on every show.
        if (mContext != null && !mContext.isFinishing()) {
            super.show();
            //Elements initializations in refresh() method
            refresh();
        }
    }

    @Override
    public void dismiss() {

        // Hides the keyboard using the name field's window token before the activity is notified.
        if (mContext != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
        }
        // Runs on every dismissal, including the success path and the switch to the non-verified
        // guest dialog.
        mContext.onSignInDialogDismissed(intentSignIn);
        super.dismiss();
    }

    /**
     * Resets the form's look and state by hiding the error and enabling the button. Text already
     * typed in the fields is left as it is, so a reopened dialog keeps it.
     */
    public void refresh() {

        if (mContext != null) {

            // Only the title bar follows the selected language's direction. When no language is
            // selected, it falls back to left-to-right.
            if (LanguagesManager.getSelectedLanguage() != null && LanguagesManager.getSelectedLanguage().rightToLeft) {
                area_title.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                area_title.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }

            SkinUtils.setBackgroundColor(area_title, SkinColorType.Tertiary6);
            SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary10);
            SkinUtils.setColorFilter(btn_close, SkinColorType.Tertiary1);
            SkinUtils.setBackgroundColor(divider1, SkinColorType.Tertiary5);

            SkinUtils.setTextColor(name_required, SkinColorType.Tertiary10);
            SkinUtils.setTextColor(room_required, SkinColorType.Tertiary10);

            name_required.setText(TranslationUtils.getTranslatedString("valet_shared_label.requiredfield"));
            room_required.setText(TranslationUtils.getTranslatedString("valet_shared_label.requiredfield"));

            // Context.getDrawable exists from API 21; older versions use Resources.getDrawable
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                name_required.setBackground(mContext.getDrawable(R.drawable.full_rectangle));
                room_required.setBackground(mContext.getDrawable(R.drawable.full_rectangle));
            } else {
                name_required.setBackground(mContext.getResources().getDrawable(R.drawable.full_rectangle));
                room_required.setBackground(mContext.getResources().getDrawable(R.drawable.full_rectangle));
            }

            // The required-field badges start tinted Tertiary3. attemptLogin turns a badge
            // StatusNegative while its field fails and sets it back to Tertiary3 once the field
            // passes.
            SkinUtils.setColorFilter(name_required.getBackground(), SkinColorType.Tertiary3);
            SkinUtils.setColorFilter(room_required.getBackground(), SkinColorType.Tertiary3);

            SkinUtils.setTextColor(title, SkinColorType.Tertiary1);
            title.setText(TranslationUtils.getTranslatedString("valet_shared_your_details"));

            btn_close.setOnClickListener(v -> dismiss());
            sign_in_button.setOnClickListener(v -> attemptLogin());

            SkinUtils.setTextColor(name, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(room, SkinColorType.Tertiary1);
            SkinUtils.setHintTextColor(name, SkinColorType.Tertiary1);
            SkinUtils.setHintTextColor(room, SkinColorType.Tertiary1);
            name_input_layout.setHint(TranslationUtils.getTranslatedString("valet_shared_label.last_name"));
            room_input_layout.setHint(TranslationUtils.getTranslatedString("valet_shared_label.room_number"));

            SkinUtils.setTextColor(error, SkinColorType.StatusNegative);
            SkinUtils.setTextColor(sign_in_button, SkinColorType.Tertiary10);
            SkinUtils.setBackgroundColor(sign_in_button, SkinColorType.Primary);

            sign_in_button.setText(TranslationUtils.getTranslatedString("valet_shared_button.sign_in"));
            error.setText(TranslationUtils.getTranslatedString("valet_shared_your_details_error"));

            // Clears any earlier error shown by showSignInDialogError.
            error.setVisibility(View.GONE);
            sign_in_button.setEnabled(true);

            if (allowNonVerifiedGuests) {
                non_verified_guests_button.setVisibility(View.VISIBLE);
                SkinUtils.setTextColor(non_verified_guests_button, SkinColorType.Tertiary10);
                SkinUtils.setBackgroundColor(non_verified_guests_button, SkinColorType.Secondary);
                non_verified_guests_button.setText(TranslationUtils.getTranslatedString("valet_shared_button.not_checked_in"));
                // Opens the non-verified guest flow first, then dismisses this dialog. The
                // dismissal also fires onSignInDialogDismissed with the same intentSignIn.
                non_verified_guests_button.setOnClickListener(view -> {
                    mContext.showNonVerifiedGuestDetailsDialog(intentSignIn, allowNonVerifiedGuestsRequestText);
                    dismiss();

                });
            } else {
                non_verified_guests_button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Marks and focuses a field that fails the check. When both pass, it swaps the button for the
     * progress bar and hands both values to the activity; the outcome arrives later through
     * showSignInDialogSuccess or showSignInDialogError.
     */
    private void attemptLogin() {
        // Store values at the time of the login attempt.
        String nameString = name.getText().toString().trim();
        // Trimming makes input of only spaces count as empty, and "  Smith " is sent as "Smith".
        String roomString = room.getText().toString().trim();

        // Only the first invalid field is marked and focused
        if (TextUtils.isEmpty(nameString) || !isRoomValid(nameString)) {
            SkinUtils.setColorFilter(name_required.getBackground(), SkinColorType.StatusNegative);
            name.requestFocus();
            return;
        }
        // Restores the name badge tint so an error mark from an earlier attempt does not linger.
        SkinUtils.setColorFilter(name_required.getBackground(), SkinColorType.Tertiary3);

        if (TextUtils.isEmpty(roomString) || !isRoomValid(roomString)) {
            SkinUtils.setColorFilter(room_required.getBackground(), SkinColorType.StatusNegative);
            room.requestFocus();
            return;
        }
        SkinUtils.setColorFilter(room_required.getBackground(), SkinColorType.Tertiary3);

        // Removing the button keeps a second submission from starting while the request is
        // pending. showSignInDialogError makes the button visible again.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
        progressBar.setVisibility(View.VISIBLE);
        sign_in_button.setVisibility(View.GONE);

        mContext.attemptSignIn(nameString, roomString);
    }

    /**
     * True for any non-empty string; no further format check is made.
     */
    private boolean isRoomValid(String room) {
        return room.length() > 0;
    }

    /**
     * Clears the in-progress state and closes the dialog, and dismiss then notifies the activity.
     */
    public void showSignInDialogSuccess() {

        progressBar.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
        sign_in_button.setVisibility(View.GONE);
        dismiss();
    }

    /**
     * Restores the button and replaces the default translated error text with the given message.
     * The fields keep their contents for another attempt.
     */
    public void showSignInDialogError(String errorMessage) {

        progressBar.setVisibility(View.GONE);
        sign_in_button.setVisibility(View.VISIBLE);
        error.setVisibility(View.VISIBLE);
        error.setText(errorMessage);

        sign_in_button.setEnabled(true);
    }
}
