/*
 * Defines the set of screen operations a presenter uses to drive navigation UI. It covers the
 * toolbar, the navigation drawer, quick launches, counters, sign-in controls and the mobile key
 * widget, plus callbacks for sign-in, check-out, language, forecast and connection events.
 * NavigationMenuPresenter calls these methods in response to lifecycle and event callbacks.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.navigation_menu;

import android.view.View;

import com.ixdarex.android.apps.mobilevalethelper.object.HomePageQuickLaunch;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.object.User;

import java.util.ArrayList;

public interface NavigationMenuInterface {

    void startNextActivity(Class<?> activityToStart);

    /**
     * The presenter passes true for every view except HomePageActivity.
     */
    void setToolbarArea(boolean goBack);

    void setNavDrawerArea();

    /**
     * Only called with a non-null, non-empty list.
     */
    void displayQuickLaunches(ArrayList<HomePageQuickLaunch> quickLaunches);

    /**
     * Receives 0 after sign-out or a failed sign-in, and the guest's unread message count
     * otherwise.
     */
    void updateMessagesCount(int count);

    void updateShoppingCartCount(int count);

    void startOrderHistoryActivity(View view);

    void displayLanguageQuickLaunch();

    /**
     * Receives the presenter's static section list, so it can be called again with the same list
     * after its first entry is removed.
     */
    void displayNavigationDrawer(ArrayList<Section> menuSections);

    void startMessagesActivity(View view);

    void animateLanguagesArea();

    void showSignInButton();

    void showSignOutButton();

    /**
     * Called with forNonVerifiedGuest false, fromTile 0 and a null message for the plain sign-in
     * button, and with 704 from the phone quick launch.
     */
    void showSignInDialog(boolean forNonVerifiedGuest, int fromTile, String message);

    void displayPropertyName(String propertyName);

    void setBackToPropertiesButton();

    void setCurrentLanguage();

    void hideGuestArea();

    void resetMobileKey();

    /**
     * On sign-out the presenter passes mobileKeyReady false and the current Bluetooth state.
     */
    void refreshMobileKeyWidget(boolean mobileKeyReady, boolean bluetoothEnabled, boolean scanning);

    void refreshWelcomeMessage(User user);

    void displayGuestArea();

    void updateUserDetails(User user);

    void refreshPageContent();

    void hideSignInDialog();

    void onGuestSignedSuccess();

    void showSignInDialogError(String error);

    void onCheckedOutReceived();

    void hideQuickLaunches();

    void onLanguageUpdated();

    void onLanguageUpdateFailed();

    void onForecastUpdated();

    void refreshAlarmWidget();

    void displayGuestOrderHistory();

    void displayProgress(String message);

    void onContentReady(boolean requireProgress);

    void showLanguageChangeInProgress();

    void onConnectionFailed();
}
