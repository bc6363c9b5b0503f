package com.ixdarex.android.apps.nativemobilevalet.activity.terms;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.welcome.WelcomeActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.ButtonHeader1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody1;
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs;

/**
 * Terms and conditions screen, shown before the welcome screen. Accepting records the terms as
 * read and opens the welcome screen when it is enabled, unread and has text, else the home page.
 * It shares the welcome screen's layout.
 */
public class TermsActivity extends BaseActivity
{
    @BindView(R.id.text)          TextViewBaselineBody1 text;
    @BindView(R.id.btn_continue)  ButtonHeader1 btn_continue;
    @BindView(R.id.scrollView)    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The welcome layout must keep the ids text, btn_continue and scrollView, or the binding
        // throws.
        setContentView(R.layout.activity_welcome);
        // Must follow setContentView, since the required views are looked up in the content just
        // set.
        ButterKnife.bind(this);

        SkinUtils.setBackgroundColor(scrollView, SkinColorType.Tertiary6);
        SkinUtils.setTextColor(text, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(btn_continue, SkinColorType.Tertiary10);
        SkinUtils.setBackgroundColor(btn_continue, SkinColorType.Primary);

        // A lambda is used because onAccepted is private.
        btn_continue.setOnClickListener(v -> onAccepted());
    }

    /**
     * The text is read again on every resume, so a language change shows it in the new language.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        btn_continue.setText(TranslationUtils.getTranslatedString("valet_shared_button.accept"));
        text.setText(TranslationUtils.getTranslatedString("valet_shared_terms_conditions"));
    }

    private void onAccepted()
    {
        // Recorded as read before the next screen is chosen and started.
        Prefs.putBoolean("TERMS_AND_CONDITIONS_READ", true);

        // Missing CMS settings count as the welcome screen being disabled.
        boolean isWelcomeScreenEnabled = (ContentManager.getCMSSettings() != null) && ContentManager.getCMSSettings().showWelcomeScreen;
        // The welcome screen is skipped once it has been read, or when its translated text is null
        // or empty.
        boolean isWelcomeScreenWritten = !Prefs.getBoolean("WELCOME_SCREEN_READ", false) && !TextUtils.isEmpty(TranslationUtils.getTranslatedString("valet_shared_manager_welcome"));

        // Example: when enabled, unread and non-empty it goes to WelcomeActivity; when any of
        // these fails it goes to HomePageActivity.
        startNextActivity(isWelcomeScreenEnabled && isWelcomeScreenWritten ? WelcomeActivity.class : HomePageActivity.class);
    }
}
