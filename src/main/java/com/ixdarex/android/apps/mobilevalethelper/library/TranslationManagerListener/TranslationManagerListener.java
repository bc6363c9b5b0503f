/*
 * Reports the outcome of a language settings update: success returns the selected Language, and
 * failure carries no detail.
 */
package com.ixdarex.android.apps.mobilevalethelper.library.TranslationManagerListener;

import com.ixdarex.android.apps.mobilevalethelper.object.Language;

public interface TranslationManagerListener {
    public void onUpdateLanguageSettingsSucceeded(Language languageSelected);
    public void onUpdateLanguageSettingsFailed();
}
