/*
 * Drives the welcome screen: it pushes the translated welcome text on each resume, records that
 * the welcome was read when the user continues, and opens the home page. A back press may open the
 * terms and conditions screen instead.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.welcome;

import android.text.TextUtils;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.terms.TermsActivity;
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs;

public class WelcomePresenter
{
    private WelcomeInterface mView = null;

    WelcomePresenter(WelcomeActivity view)
    {
        mView = view;
    }

    public void onViewCreated()
    {

    }

    public void onViewResumed()
    {

        mView.displayContent(TranslationUtils.getTranslatedString("valet_shared_manager_welcome"));
    }

    void onAccepted()
    {
        // The read flag is saved before navigation to HomePageActivity starts.
        Prefs.putBoolean("WELCOME_SCREEN_READ", true);

        mView.startNextActivity(HomePageActivity.class);
    }

    public void onBackPressed()
    {
        //Check if we need to show Terms and Conditions
        boolean showTermsAndConditions = (ContentManager.getCMSSettings() != null && ContentManager.getCMSSettings().showTermsAndConditions);

        if (showTermsAndConditions)
        {
            String content = TranslationUtils.getTranslatedString("valet_shared_terms_conditions");
            // Terms open only when the setting is on and its translation is non-empty; otherwise
            // back does nothing here.
            if(!TextUtils.isEmpty(content))
            {
                mView.startNextActivity(TermsActivity.class);
            }
        }
    }
}
