/*
 * Drives the screen where a guest enters a room number and a four-digit PIN, one digit per field,
 * to pair the device, with the real work left to a presenter. onCreate binds the views, creates
 * the presenter, applies skin colours and translated labels, then wires focus, text and editor
 * listeners. Those listeners move focus between the digit fields and keep the Pair button disabled
 * until the room and all four digits are filled. The presenter calls back through the interface
 * methods to toggle the button, the progress bar and the error line. Pairing and sign-in results
 * reaching the activity are passed straight on to the presenter.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.room_pairing;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.ButtonHeader1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.edittext.EditTextBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody1;

/**
 * Acts both as the presenter's view and as the editor-action listener shared by the four digit
 * fields.
 */
public class RoomPairingActivity extends BaseActivity implements RoomPairingInterface, TextView.OnEditorActionListener {

    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindView(R.id.nestedScrollView) NestedScrollView nestedScrollView;

    @BindView(butterknife.R.id.title) TextViewHeader2 title;

    @BindView(R.id.title_room) TextViewBody2 title_room;
    @BindView(R.id.title_room_required) TextViewSmallBody1 title_room_required;

    @BindView(R.id.room) EditTextBody3 room;

    @BindView(R.id.title_pin) TextViewBody2 title_pin;
    @BindView(R.id.title_pin_required) TextViewSmallBody1 title_pin_required;

    @BindView(R.id.digit0) EditTextBody3 digit0;

    @BindView(R.id.digit1) EditTextBody3 digit1;
    @BindView(R.id.digit2) EditTextBody3 digit2;
    @BindView(R.id.digit3) EditTextBody3 digit3;

    @BindView(R.id.btn_pair) ButtonHeader1 btn_pair;

    @BindView(R.id.tv_pin_error_msg) TextViewHeader2 tv_pin_error_msg;

    /**
     * Set in onCreate and used by the click lambda and the lifecycle callbacks below, so those
     * must not run before onCreate finishes.
     */
    private RoomPairingPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window when the soft keyboard opens rather than resizing it, keeping the
        // focused field visible.
        getWindow().setSoftInputMode ( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_room_pairing);
        // Binding must come before every field access below; until it runs each view field is
        // null.
        ButterKnife.bind(this);

        mPresenter = new RoomPairingPresenter(this);
        mPresenter.onViewCreated();

        // An empty title keeps the toolbar from showing the activity label, since the translated
        // heading is shown in the title view instead.
        setTitle("");

            ///////////////////////////////////////////////////////////////////////////
            // region apply skin
            SkinUtils.setBackgroundColor(nestedScrollView,SkinColorType.Tertiary6);
            SkinUtils.setBackgroundColor(btn_pair, SkinColorType.Primary);
            SkinUtils.setBackgroundColor(progressBar,SkinColorType.Tertiary10);
            SkinUtils.setHintTextColor(room, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(title, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(title_room, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(title_room_required, SkinColorType.Tertiary10);
            SkinUtils.setTextColor(title_pin, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(title_pin_required, SkinColorType.Tertiary10);
            SkinUtils.setTextColor(btn_pair, SkinColorType.Tertiary10);
            SkinUtils.setTextColor(tv_pin_error_msg, SkinColorType.StatusNegative);
            SkinUtils.setTextColor(room, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(digit0, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(digit1, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(digit2, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(digit3, SkinColorType.Tertiary1);
            SkinUtils.setBackgroundColor(room, SkinColorType.Tertiary10);
            SkinUtils.setBackgroundColor(digit0, SkinColorType.Tertiary10);
            SkinUtils.setBackgroundColor(digit1, SkinColorType.Tertiary10);
            SkinUtils.setBackgroundColor(digit2, SkinColorType.Tertiary10);
            SkinUtils.setBackgroundColor(digit3, SkinColorType.Tertiary10);
            // endregion
            ///////////////////////////////////////////////////////////////////////////

        title.setText(TranslationUtils.getTranslatedString("valet_shared_room_details"));

        title_room.setText(TranslationUtils.getTranslatedString("valet_system_label.enter_room_number"));

        title_room_required.setText(TranslationUtils.getTranslatedString("valet_shared_label.requiredfield"));
        // Context.getDrawable(int) exists only from API 21, so older devices go through
        // Resources.getDrawable; the PIN label below uses the same split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            title_room_required.setBackground(getDrawable(R.drawable.full_rectangle));
        } else {
            title_room_required.setBackground(getResources().getDrawable(R.drawable.full_rectangle));
        }

        title_pin.setText(TranslationUtils.getTranslatedString("valet_system_label.enter_pin"));

        title_pin_required.setText(TranslationUtils.getTranslatedString("valet_shared_label.requiredfield"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            title_pin_required.setBackground(getDrawable(R.drawable.full_rectangle));
        } else {
            title_pin_required.setBackground(getResources().getDrawable(R.drawable.full_rectangle));
        }

        tv_pin_error_msg.setText(TranslationUtils.getTranslatedString("valet_system_label.cannot_pair"));

        // The colour filters tint the backgrounds set just above, so they must run after those
        // setBackground calls.
        SkinUtils.setColorFilter(title_room_required.getBackground(), SkinColorType.Tertiary3);
        SkinUtils.setColorFilter(title_pin_required.getBackground(), SkinColorType.Tertiary3);

        btn_pair.setText(TranslationUtils.getTranslatedString("valet_shared_pair_device"));

        // The button starts disabled and is turned on only by the text listeners, checkPinEntry or
        // the presenter through enableBtnPair.
        btn_pair.setEnabled(false);
        progressBar.setVisibility(View.GONE);

        room.requestFocus();
        // INVISIBLE rather than GONE keeps the error line's space, so showing it later does not
        // shift the layout.
        tv_pin_error_msg.setVisibility(View.INVISIBLE);
        // Focusing the room field or any digit field hides the pairing error again, so a failure
        // message lasts only until the user starts correcting input.
        room.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    tv_pin_error_msg.setVisibility(View.INVISIBLE);
                }
            }
        });
        digit0.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    tv_pin_error_msg.setVisibility(View.INVISIBLE);
                }
            }
        });
        digit1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    tv_pin_error_msg.setVisibility(View.INVISIBLE);
                }
            }
        });
        digit2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    tv_pin_error_msg.setVisibility(View.INVISIBLE);
                }
            }
        });
        digit3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    tv_pin_error_msg.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Only digit3 reacts to editor actions; onEditorAction ignores the other three ids.
        digit0.setOnEditorActionListener(this);
        digit1.setOnEditorActionListener(this);
        digit2.setOnEditorActionListener(this);
        digit3.setOnEditorActionListener(this);

        room.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the room disables Pair; typing a room enables it once all four digits
                // are filled.
                if(s == null || s.length() == 0) {
                    btn_pair.setEnabled(false);
                } else if (!TextUtils.isEmpty(digit0.getText()) && !TextUtils.isEmpty(digit1.getText())
                        && !TextUtils.isEmpty(digit2.getText()) && !TextUtils.isEmpty(digit3.getText())) {
                    btn_pair.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The digit fields form a chain: typing 4, 7, 1, 9 moves focus digit0 to digit1 to digit2
        // to digit3, then checkPinEntry runs. Deleting a digit moves focus back one field and
        // disables Pair.
        digit0.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // digit0 has no earlier field, so clearing it only disables the button.
                if(s == null || s.length() == 0) {
                    btn_pair.setEnabled(false);
                } else {
                    digit1.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        digit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing digit1 steps focus back to digit0 so backspace can continue deleting
                // leftward.
                if(s == null || s.length() == 0) {
                    digit0.requestFocus();
                    btn_pair.setEnabled(false);
                } else {
                    digit2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        digit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s == null || s.length() == 0) {
                    digit1.requestFocus();
                    btn_pair.setEnabled(false);
                } else {
                    digit3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        digit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s == null || s.length() == 0) {
                    digit2.requestFocus();
                    btn_pair.setEnabled(false);
                } else {
                    // The last digit has no next field, so the whole entry is checked instead.
                    checkPinEntry();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The raw field contents go to the presenter, which decides what to do with them; no
        // validation happens here.
        btn_pair.setOnClickListener(v -> mPresenter.onBtnPairClicked(room.getText(), digit0.getText(), digit1.getText(), digit2.getText(), digit3.getText()));
    }

    /**
     * Focuses the first empty field in the order digit0, digit1, digit2, digit3, room and stops
     * there, leaving the button as it is. For example, with digit1 empty focus goes to digit1.
     * Only when all five fields hold text does it enable Pair and close the keyboard.
     */
    private void checkPinEntry(){
        // check if pin digit0 is filled
        if(TextUtils.isEmpty(digit0.getText())) {
            digit0.requestFocus();
            return;
        }

        // check if pin digit1 is filled
        if(TextUtils.isEmpty(digit1.getText())) {
            digit1.requestFocus();
            return;
        }

        // check if pin digit2 is filled
        if(TextUtils.isEmpty(digit2.getText())) {
            digit2.requestFocus();
            return;
        }

        // check if pin digit3 is filled
        if(TextUtils.isEmpty(digit3.getText())) {
            digit3.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(room.getText())) {
            room.requestFocus();
            return;
        } else {
            btn_pair.setEnabled(true);

            // hide the keyboard
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(digit3.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like the back key; other items go to the superclass.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The presenter is told on every resume, after the base activity's own resume work.
        mPresenter.onViewResumed();
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Pressing Next on digit3 runs the same check as typing its digit. Returning false leaves
        // the event unconsumed, so the default editor handling still runs.
        switch(view.getId()) {
            case R.id.digit3:
                if(actionId == EditorInfo.IME_ACTION_NEXT)
                    checkPinEntry();
                break;
        }
        return false;
    }

    @Override
    public void enableBtnPair(boolean v) {
        btn_pair.setEnabled(v);
    }

    @Override
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
        // The argument is not used; the line shows the fixed translated text set in onCreate, and
        // the focus listeners hide it again.
        tv_pin_error_msg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGuestSignedSuccess() {
        // A guest sign-in success is reported to the presenter as onCheckInSuccess with true.
        mPresenter.onCheckInSuccess(true);
    }

    public void onPairingSuccess() {
        // Not part of the view interface; the pairing outcome is simply handed to the presenter.
        mPresenter.onPairingSuccess();
    }

    public void onPairingFailed(String error) {
        // The failure text is forwarded unchanged; how it appears depends on the presenter calling
        // showError.
        mPresenter.onPairingFailed(error);
    }

    @Override
    public void onLanguageUpdated() {
        // Language changes are passed to the presenter rather than relabelling the views here.
        mPresenter.onLanguageUpdated();
    }
}
