/*
 * Callbacks that WelcomePresenter uses to drive the welcome view.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.welcome;

public interface WelcomeInterface
{
    void displayContent(String fText);

    void startNextActivity(Class<?> activity);
}
