/*
 * Shows the welcome screen: a skinned scroll view with a text block and a continue button, whose
 * content comes from WelcomePresenter through the WelcomeInterface callbacks. Views are bound
 * before the presenter is created and before skin colors are set, since both use the bound fields.
 * Continue and back presses go to the presenter, and each resume or language change asks it to
 * push the translated text again.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.welcome;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.ButtonHeader1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody1;

public class WelcomeActivity extends BaseActivity  implements WelcomeInterface
{
    @BindView(R.id.image)       ImageView image;
    @BindView(R.id.text)      TextViewBaselineBody1 text;
    @BindView(R.id.btn_continue)  ButtonHeader1 btn_continue;
    @BindView(R.id.scrollView)    ScrollView scrollView;

    private WelcomePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        // Must come after setContentView so the annotated fields resolve against the inflated
        // layout; without it the skin calls below would act on null fields.
        ButterKnife.bind(this);

        mPresenter = new WelcomePresenter(this);
        mPresenter.onViewCreated();

        SkinUtils.setBackgroundColor(scrollView, SkinColorType.Tertiary6);
        SkinUtils.setTextColor(text, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(btn_continue, SkinColorType.Tertiary10);
        SkinUtils.setBackgroundColor(btn_continue, SkinColorType.Primary);

        btn_continue.setOnClickListener(v ->
        {
            mPresenter.onAccepted();
        });
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is not called, so whatever it would do is skipped and navigation is
        // left to the presenter.
        mPresenter.onBackPressed();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mPresenter.onViewResumed();
    }

    @Override
    public void displayContent(String fText)
    {
        // The button label is translated again on each call, so a language change updates it along
        // with the body text.
        btn_continue.setText(TranslationUtils.getTranslatedString("valet_shared_button.continue"));
        text.setText(fText);
    }

    @Override
    public void onLanguageUpdated()
    {
        DebugLog.d(TAG, "onLanguageUpdated");

        // Reuses the resume path, which fetches the translated welcome text again and calls
        // displayContent.
        mPresenter.onViewResumed();
    }
}
