/*
 * Presents a form for writing a message to one outlet from a list and hands a valid message to the
 * owning MessageCentreActivity for sending. The constructor stores the outlets and binds the
 * views, onCreate sizes the window, and each show() runs refresh(), which applies skin colours and
 * translated labels, clears the text box and wires the spinner, text watcher, send key and
 * buttons. The spinner and watcher keep mSelectedOutlet and mMessageText current; attemptSend
 * validates them, shows a busy state and calls the activity. The two showNewMessageSent methods
 * end that busy state once the outcome is known.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.object.Outlet;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.messages.MessageCentreActivity;
import com.ixdarex.android.apps.nativemobilevalet.adapter.OutletsSpinnerAdapter;
import com.ixdarex.android.apps.nativemobilevalet.uikit.edittext.EditTextBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody1;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import java.util.ArrayList;

public class NewMessageDialog extends Dialog {

    @BindView(R.id.area_title)
    RelativeLayout area_title;

    @BindView(R.id.new_message_form)
    RelativeLayout new_message_form;

    @BindView(butterknife.R.id.title)
    TextViewHeader2 title;

    @BindView(R.id.btn_close)
    ImageButton btn_close;

    @BindView(R.id.send_to_title)
    TextViewHeader3 send_to_title;

    @BindView(R.id.send_to_required)
    TextViewSmallBody1 send_to_required;

    @BindView(R.id.spinner_area)
    FrameLayout spinner_area;

    @BindView(R.id.spinner_outlets)
    Spinner spinner_outlets;

    @BindView(R.id.message_title)
    TextViewHeader3 message_title;

    @BindView(R.id.message_required)
    TextViewSmallBody1 message_required;

    @BindView(R.id.et_new_message)
    EditTextBody3 et_new_message;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.tv_count)
    TextViewBaselineBody1 tv_count;

    @BindView(R.id.error)
    TextViewBody1 error;

    @BindView(R.id.btn_send)
    TextViewBaselineBody1 btn_send;

    private MessageCentreActivity mContext;

    /**
     * Outlets in spinner order, so a position reported by the spinner indexes straight into this
     * list.
     */
    private ArrayList<Outlet> mOutlets = null;
    /**
     * Stays null until the spinner reports a selection; attemptSend refuses to send while it is
     * null.
     */
    private Outlet mSelectedOutlet = null;
    /**
     * Latest text of the message box, captured by the text watcher rather than read from the view
     * at send time.
     */
    private String mMessageText = null;

    /**
     * Used in the character counter, which reads (255) before typing and (5/255) after five
     * characters are typed.
     */
    private int maxLength = 255;


    public NewMessageDialog(MessageCentreActivity context, ArrayList<Outlet> outlets) {
        super(context);

        mContext = context;
        mOutlets = outlets;
        // Must precede setContentView, since Android rejects window features requested after
        // content is set; binding needs the layout already installed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(R.layout.dialog_new_message);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screen_width_pixels = displaymetrics.widthPixels;
        int screen_height_pixels = displaymetrics.heightPixels;

        int window_width;

        // Same sizing as the languages popup: for example a 1080 px phone gives 918 px wide, a
        // 2560 px landscape tablet 1152 px, with height wrapping the form.
        if (PropertyUtils.isTablet) {

            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                window_width = (int) (screen_width_pixels * 0.65f);

            } else {
                window_width = (int) (screen_width_pixels * 0.45f);
            }

        } else {
            window_width = (int) (screen_width_pixels * 0.85f);
        }

        getWindow().setLayout(window_width, LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void show() {
        // Skips showing while the activity is finishing; refresh runs after super.show so every
        // display starts from a reset form.
        if (mContext != null && !mContext.isFinishing()) {
            super.show();
            refresh();
        }
    }

    @Override
    public void dismiss()
    {
        // Hides the soft keyboard using the message box's window token before closing, so the
        // keyboard goes away together with the dialog.
        if(mContext != null)
        {
            InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(et_new_message.getWindowToken(), 0);
        }

        super.dismiss();
    }

    public void refresh() {

        if (mContext != null) {

            // Mirrors the title row for right-to-left languages; a null selected language falls
            // back to left-to-right.
            if (LanguagesManager.getSelectedLanguage() != null && LanguagesManager.getSelectedLanguage().rightToLeft) {
                area_title.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                area_title.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }

            SkinUtils.setBackgroundColor(area_title, SkinColorType.Tertiary6);
            SkinUtils.setBackgroundColor(new_message_form, SkinColorType.Tertiary6);
            SkinUtils.setTextColor(title, SkinColorType.Tertiary1);
            SkinUtils.setColorFilter(btn_close, SkinColorType.Tertiary1);

            SkinUtils.setTextColor(send_to_title, SkinColorType.Secondary);
            SkinUtils.setTextColor(message_title, SkinColorType.Secondary);

            SkinUtils.setTextColor(send_to_required, SkinColorType.Tertiary10);
            SkinUtils.setTextColor(message_required, SkinColorType.Tertiary10);

            SkinUtils.setBackgroundColor(et_new_message, SkinColorType.Tertiary10);
            SkinUtils.setHintTextColor(et_new_message, SkinColorType.Tertiary1);

            SkinUtils.setTextColor(error, SkinColorType.StatusNegative);
            SkinUtils.setTextColor(tv_count, SkinColorType.Tertiary3);

            SkinUtils.setBackgroundColor(btn_send, SkinColorType.Primary);
            SkinUtils.setTextColor(btn_send, SkinColorType.Tertiary10);

            title.setText(TranslationUtils.getTranslatedString("valet_shared_label.newmessage"));
            send_to_title.setText(TranslationUtils.getTranslatedString("valet_shared_label.message_to"));

            SkinUtils.setBackgroundColor(spinner_area, SkinColorType.Tertiary10);

            message_title.setText(TranslationUtils.getTranslatedString("valet_shared_label.message"));
            send_to_required.setText(TranslationUtils.getTranslatedString("valet_shared_label.requiredfield"));
            message_required.setText(TranslationUtils.getTranslatedString("valet_shared_label.requiredfield"));
            btn_send.setText(TranslationUtils.getTranslatedString("valet_shared_button.send"));
            et_new_message.setHint(TranslationUtils.getTranslatedString("valet_shared_label.requiredfield"));
            // Clears text from a previous showing; the counter below is reset to the bare limit.
            et_new_message.setText("");
            error.setText(TranslationUtils.getTranslatedString("valet_shared_your_details_error"));

            final String formattedText = "(" + String.valueOf(maxLength) + ")";
            tv_count.setText(formattedText);

            // Context.getDrawable exists only from API 21, so older devices load the same shape
            // through Resources.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                send_to_required.setBackground(mContext.getDrawable(R.drawable.full_rectangle));
                message_required.setBackground(mContext.getDrawable(R.drawable.full_rectangle));
            } else {
                send_to_required.setBackground(mContext.getResources().getDrawable(R.drawable.full_rectangle));
                message_required.setBackground(mContext.getResources().getDrawable(R.drawable.full_rectangle));
            }

            // Both required-field badges start in the neutral Tertiary3 tint; attemptSend turns
            // one to StatusNegative when its field is missing.
            SkinUtils.setColorFilter(send_to_required.getBackground(), SkinColorType.Tertiary3);
            SkinUtils.setColorFilter(message_required.getBackground(), SkinColorType.Tertiary3);

            // A fresh form shows no spinner and no error; the error line only becomes visible
            // through showNewMessageSentError.
            progressBar.setVisibility(View.GONE);
            error.setVisibility(View.GONE);

            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            OutletsSpinnerAdapter adapter = new OutletsSpinnerAdapter(mContext, R.layout.simple_text_view, mOutlets);
            spinner_outlets.setAdapter(adapter);
            spinner_outlets.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // pos comes from the adapter built on mOutlets, so it indexes the same list
                    // the spinner displays.
                    mSelectedOutlet = mOutlets.get(pos);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            et_new_message.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(final CharSequence s, int start, int before, int count) {
                    // Any edit resets the message badge to neutral, undoing a red tint left by a
                    // failed send attempt, then stores the text and updates the counter.
                    if (s != null) {
                        SkinUtils.setColorFilter(message_required.getBackground(), SkinColorType.Tertiary3);

                        mMessageText = s.toString();

                        final String formattedText = "(" + String.valueOf(mMessageText.length()) + "/" + String.valueOf(maxLength) + ")";
                        tv_count.setText(formattedText);

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            et_new_message.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // Only the keyboard's Send action is consumed; returning false for any other
                    // action leaves it to default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        attemptSend();
                        handled = true;
                    }
                    return handled;
                }
            });

            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attemptSend();
                }
            });

        }

    }

    /**
     * Checks the outlet before the message, so with both missing only the send-to badge turns red
     * and the message check is never reached. When both are present it hides the keyboard, shows
     * the progress bar and disables the send button, so another tap cannot start a second send
     * while the first is pending.
     */
    private void attemptSend() {
        // Clears the previous error text while leaving the error line's visibility as it was.
        error.setText("");

        if (mSelectedOutlet == null) {
            SkinUtils.setColorFilter(send_to_required.getBackground(), SkinColorType.StatusNegative);
            return;
        }

        if (TextUtils.isEmpty(mMessageText)) {
            SkinUtils.setColorFilter(message_required.getBackground(), SkinColorType.StatusNegative);
            // Focus moves to the empty message box so the user can type straight away.
            et_new_message.requestFocus();
            return;
        }

        InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(et_new_message.getWindowToken(), 0);

        progressBar.setVisibility(View.VISIBLE);
        btn_send.setEnabled(false);
        mContext.sendNewMessage(mSelectedOutlet, mMessageText);
    }

    /**
     * Ends the busy state and closes the dialog; the send button is left disabled.
     */
    public void showNewMessageSentSuccess() {
        progressBar.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
        btn_send.setEnabled(false);
        dismiss();
    }

    /**
     * Ends the busy state and re-enables sending so the user can retry, showing the given text in
     * the now visible error line.
     */
    public void showNewMessageSentError(String errorMessage) {
        progressBar.setVisibility(View.GONE);
        btn_send.setEnabled(true);
        error.setVisibility(View.VISIBLE);
        error.setText(errorMessage);
    }
}
