/*
 * Mediates between a screen implementing NavigationMenuInterface and the static content, guest,
 * cart and property managers, turning lifecycle and event callbacks into view updates.
 * onViewCreated decides whether the view has a drawer, and only after that does
 * displaySectionsInNavDrawer do any work. The drawer is rebuilt from ContentManager sections after
 * content arrives, sign-in, sign-out and check-out, reflecting the current signed-in state each
 * time. Menu sections live in one static list shared by every presenter instance. Several paths
 * cast the view to a Context or to a concrete activity, so the view must be an activity for those
 * paths to work.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.navigation_menu;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.PropertyManager;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.HomePageResponseDetailsHomepageContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.HotelCMSSettingsContent;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.BuildConfig;
import com.ixdarex.android.apps.nativemobilevalet.activity.SplashActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.awaiting_checkin.AwaitingCheckInActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.messages.MessageCentreActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.order_history.OrderHistoryActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.outlets.OutletsActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.room_pairing.RoomPairingActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.table_pairing.TablePairingActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.terms.TermsActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.welcome.WelcomeActivity;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs;

import java.util.ArrayList;

public class NavigationMenuPresenter {

    private static final String TAG = "NavigationMenuPresenter";

    /**
     * Static, so it is shared by all presenters: each drawer rebuild clears and refills it, and
     * hideGuestOrderHistoryInNavMenu removes its first entry in place.
     */
    private static ArrayList<Section> mMenuSections = new ArrayList<>();

    private NavigationMenuInterface mView;
    /**
     * Stays false until onViewCreated runs, so drawer rebuilds triggered earlier return without
     * touching the view.
     */
    private boolean isDrawer = false;


    public NavigationMenuPresenter(NavigationMenuInterface view) {
        mView = view;
    }

    /**
     * Optionally displays the quick launches, sets up the toolbar, sets up and fills the
     * navigation drawer (if this view has one) and displays the language quick launch.
     *
     * @param quickAccess whether the quick launches should be displayed
     */
    public void onViewCreated(boolean quickAccess) {

        if (quickAccess) {

            displayQuickLaunches();

        }

        mView.setToolbarArea(!(mView instanceof HomePageActivity));

        //decide if navigation drawer can be opened in this activity himself
        // or if if's required to open or close it using some other element of the activity
        // and display the navigation drawer at the end
        isDrawer = BuildConfig.IS_MENU_ON_ALL_PAGES || mView instanceof HomePageActivity;


        // The drawer area is set up before it is filled, because filling ends with
        // displayNavigationDrawer.
        if(isDrawer) {

            mView.setNavDrawerArea();

            displaySectionsInNavDrawer();
        }

        mView.displayLanguageQuickLaunch();
    }

    /**
     * Does nothing when content is null or has no quick launches, so the message and cart counters
     * are only refreshed when quick launches are actually shown.
     */
    private void displayQuickLaunches() {

        HomePageResponseDetailsHomepageContent homepageContent = ContentManager.getHomePageContent();

        if (homepageContent != null && homepageContent.quicklaunches != null && homepageContent.quicklaunches.size() > 0) {

            mView.displayQuickLaunches(homepageContent.quicklaunches);

            int numberOfUnreadMessages = GuestManager.getNumberOfUnreadMessages();

            mView.updateMessagesCount(numberOfUnreadMessages);

            int cartCount = CartManager.getNumberOfItemsInCart();

            mView.updateShoppingCartCount(cartCount);
        }
    }

    /**
     * Updates the shopping cart counter, which may change while the user is away from this view.
     * <p>
     * This method is called every time the user steps back into this view
     */
    public void onViewResumed() {

        Log.d(TAG, "onViewResumed");

        mView.updateShoppingCartCount(CartManager.getNumberOfItemsInCart());

    }


    /**
     * First switches between signed-in and guest controls, then rebuilds the static section list
     * and hands it to the view.
     */
    private void displaySectionsInNavDrawer() {

        Log.d(TAG, "displaySectionsInNavDrawer");

        if(!isDrawer) {

            //return because there is no navigation drawer in this activity
            return;
        }

        if (BuildConfig.IS_MENU_ON_ALL_PAGES || mView instanceof HomePageActivity) {

            if (GuestManager.isSignedIn()) {

                // For GV content no sign-out button is shown even when signed in.
                if (!ContentManager.isGV()) {

                    mView.showSignOutButton();

                }

                if (BuildConfig.IS_Associate_APP) {

                    if(mView instanceof HomePageActivity) {

                        ((HomePageActivity)mView).removeSignInWidget();
                    }
                }

                mView.displayGuestArea();

                mView.updateUserDetails(GuestManager.getUser());

            } else {

                HotelCMSSettingsContent cmsSettings = ContentManager.getCMSSettings();

                // Null CMS settings count as sign-in not allowed, so no sign-in button appears.
                if (!ContentManager.isGV() && (cmsSettings != null && cmsSettings.allowSignIn)) {

                    mView.showSignInButton();

                }

                if (BuildConfig.IS_Associate_APP) {

                    if(mView instanceof HomePageActivity) {

                        ((HomePageActivity)mView).showSignInWidget();
                    }
                }

                mView.hideGuestArea();
            }

            mView.displayPropertyName(PropertyManager.getPropertyName());

            mView.setBackToPropertiesButton();

            mView.setCurrentLanguage();
        }

        // The static list is cleared only when new sections exist; if the result is null or empty,
        // the previous list stays and the drawer is not redisplayed.
        ArrayList<Section> menuSections = ContentManager.getSections(null);

        if (menuSections != null && menuSections.size() > 0) {

            mMenuSections.clear();

            // With filtering on, Room builds keep every section, while other builds drop
            // encrypted-URL sections: for sections A (encrypted) and B, a non-Room build keeps
            // only B.
            if (BuildConfig.IS_FILTER_OUT_ENCRYPTED_SECTIONS) {

                for (Section section : menuSections) {

                    if (BuildConfig.IS_Room || !section.isEncryptedUrl) {

                        mMenuSections.add(section);
                    }
                }

            } else {

                mMenuSections.addAll(menuSections);
            }

            // The order history entry is only considered when the property has at least one
            // outlet.
            if (ContentManager.getOutlets() != null && ContentManager.getOutlets().size() > 0) {

                addGuestOrderHistoryToNavMenu();
            }

            mView.displayNavigationDrawer(mMenuSections);
        }
    }

    /**
     * These button handlers simply forward to the view, which owns navigation and animation.
     */
    public void onBtnOrderHistorySelected(View view) {

        mView.startOrderHistoryActivity(view);
    }

    public void onBtnMessagesSelected(View view) {

        mView.startMessagesActivity(view);
    }

    public void onBtnLanguagesSelected() {

        mView.animateLanguagesArea();
    }

    public void onSignInButtonClicked() {

        mView.showSignInDialog(false, 0,null);
    }

    /**
     * The guest is signed out before the drawer is rebuilt, so the rebuild takes the signed-out
     * branch and can insert the guest order history entry.
     */
    public void onSignOutButtonClicked() {

        GuestManager.signOut();

        if (!ContentManager.isGV()) {

            mView.showSignInButton();
        }

        // In mobile key builds, the key is reset and the widget is told the key is not ready,
        // while the Bluetooth state is kept.
        if(BuildConfig.IS_MOBILE_KEY) {
            mView.resetMobileKey();
            mView.refreshMobileKeyWidget(false, MobileValetApp.isBlueToothEnabled(), false);
        }

        // The cast requires the view to be a Context.
        if(BuildConfig.IS_VOIP) {

            ((MobileValetApp) ((Context)mView).getApplicationContext()).unregisterVOIP();
        }

        displaySectionsInNavDrawer();

        mView.refreshPageContent();

        mView.hideGuestArea();

        mView.refreshWelcomeMessage(GuestManager.getUser());

        mView.updateMessagesCount(0);

        // The shared manager is destroyed and nulled, so a second sign-out skips this step.
        if(MobileValetApp.mMobileKeyManager != null) {

            MobileValetApp.mMobileKeyManager.onDestroy();

            MobileValetApp.mMobileKeyManager = null;
        }
    }

    /**
     * Starts sign-in and returns without a result; its value is not used here.
     */
    public void attemptSignIn(String username, String password) {

        GuestManager.guestSignIn(username, password);
    }

    /**
     * The drawer is rebuilt first so it shows signed-in controls before the page refreshes and the
     * view reacts.
     */
    public void onGuestSignedSuccess() {

        DebugLog.d(TAG, "onGuestSignedSuccess");

        displaySectionsInNavDrawer();

        mView.refreshPageContent();

        mView.onGuestSignedSuccess();

        int numberOfUnreadMessages = GuestManager.getNumberOfUnreadMessages();

        mView.updateMessagesCount(numberOfUnreadMessages);
    }

    /**
     * The view is notified before the page content and drawer are rebuilt.
     */
    public void onCheckedOutReceived() {

        DebugLog.d(TAG, "onCheckedOutReceived");

        mView.onCheckedOutReceived();

        mView.refreshPageContent();

        displaySectionsInNavDrawer();
    }

    public void onGuestSignedInFailed(String message) {

        DebugLog.d(TAG, "onGuestSignedInFailed "+message);

        // Only the exact code "InvalidLoginCredentials" is replaced with translated text; null and
        // other messages reach the dialog unchanged.
        if (message != null && message.equals("InvalidLoginCredentials")) {
            message = TranslationUtils.getTranslatedString("valet_shared_your_details_error");
        }

        DebugLog.d(TAG, "onGuestSignedInFailed "+message);

        mView.showSignInDialogError(message);

        mView.updateMessagesCount(0);

        // Non-GV content falls back to guest controls. GV content instead moves to
        // AwaitingCheckInActivity, skipped when already there so that screen is not started again.
        if (!ContentManager.isGV()) {

            mView.showSignInButton();

            mView.hideGuestArea();

        } else {

            if (!(mView instanceof AwaitingCheckInActivity)) {

                mView.startNextActivity(AwaitingCheckInActivity.class);
            }
        }
    }

    /**
     * onViewResumed is reused here, but it only refreshes the cart count.
     */
    public void onLanguageUpdated() {

        DebugLog.d(TAG, "onLanguageUpdated");

        mView.onLanguageUpdated();

        onViewResumed();
    }

    public void onLanguageUpdateFailed() {

        DebugLog.d(TAG, "onLanguageUpdateFailed");

        mView.onLanguageUpdateFailed();
    }

    /**
     * Unregisters VOIP without checking the build flag and requires the view to be a Context, then
     * removes two stored read flags before sending the user to room pairing.
     */
    public void onPairingRevoked(String message) {

        ((MobileValetApp) ((Context) mView).getApplicationContext()).unregisterVOIP();

        DebugLog.d(TAG, "onPairingRevoked "+message);

        Prefs.remove("TERMS_AND_CONDITIONS_READ");

        Prefs.remove("WELCOME_SCREEN_READ");

        mView.startNextActivity(RoomPairingActivity.class);
    }

    /**
     * The message is only logged; the badge is re-read from GuestManager.
     */
    public void showNewMessagesNotification(String message) {

        DebugLog.d(TAG, "showNewMessagesNotification " + message);

        int numberOfUnreadMessages = GuestManager.getNumberOfUnreadMessages();

        mView.updateMessagesCount(numberOfUnreadMessages);

    }

    /**
     * Only logs; no view update follows a check-in.
     */
    public void onCheckedInReceived() {

        DebugLog.d(TAG, "onCheckedInReceived");
    }

    public void onConnectionFailed() {

        mView.onConnectionFailed();
    }

    public void displayProgress(String message) {

        mView.displayProgress(message);
    }

    /**
     * Quick launches are off on pairing, splash, terms and welcome screens, and on OutletsActivity
     * only in Table builds. The drawer rebuild is always attempted but returns early unless
     * isDrawer was set.
     */
    public void onContentReady() {

        boolean isQuickAccessAnabled = true;

        if (mView instanceof RoomPairingActivity || mView instanceof TablePairingActivity
                || mView instanceof SplashActivity || mView instanceof TermsActivity
                || mView instanceof WelcomeActivity) {

            isQuickAccessAnabled = false;

        } else if (mView instanceof OutletsActivity) {

            isQuickAccessAnabled = !BuildConfig.IS_Table;
        }

        if (isQuickAccessAnabled) {

            displayQuickLaunches();
        }

        displaySectionsInNavDrawer();
    }

    public void onForecastUpdated() {

        mView.onForecastUpdated();
    }

    public void refreshAlarmWidget() {

        mView.refreshAlarmWidget();
    }

    /**
     * Order history results reach the view only when it is OrderHistoryActivity; other views
     * ignore them.
     */
    public void onOrderHistorySuccess() {

        if (mView instanceof OrderHistoryActivity) {

            ((OrderHistoryActivity) mView).onOrderHistorySuccess();
        }
    }

    public void onOrderHistoryFailed() {

        if (mView instanceof  OrderHistoryActivity) {

            ((OrderHistoryActivity) mView).onOrderHistoryFailed();
        }
    }

    /**
     * Conversation callbacks in this group reach the view only when it is MessageCentreActivity;
     * other views drop them.
     */
    public void onGetConversationSuccess() {

        if (mView instanceof MessageCentreActivity) {

            ((MessageCentreActivity) mView).onGetConversationSuccess();
        }
    }

    public void onCreateConversationSuccess() {

        if (mView instanceof MessageCentreActivity) {

            ((MessageCentreActivity) mView).onCreateConversationSuccess();
        }
    }
    public void onCreateConversationFailed(String errorMessage) {

        if (mView instanceof MessageCentreActivity) {

            ((MessageCentreActivity) mView).onCreateConversationFailed(errorMessage);
        }
    }

    public void onSendConversationSuccess() {

        if (mView instanceof MessageCentreActivity) {

            ((MessageCentreActivity) mView).onSendConversationSuccess();
        }
    }

    public void onSendConversationFailed(String errorMessage) {

        if (mView instanceof MessageCentreActivity) {

            ((MessageCentreActivity) mView).onSendConversationFailed(errorMessage);
        }
    }

    //Register the VOIP identity when VOIP is enabled
    public void onPairingSuccess(String roomNumber) {
        // The room number is registered as the VOIP extension before the pairing screen is
        // notified.
        if(BuildConfig.IS_VOIP) {
            ((MobileValetApp) ((Context) mView).getApplicationContext()).registerVOIP(roomNumber, null);
        }

        // VOIP registration happens whatever the view is, but only RoomPairingActivity hears about
        // the success.
        if (mView instanceof RoomPairingActivity) {

            ((RoomPairingActivity) mView).onPairingSuccess();
        }
    }

    //In case pairing failed
    public void onPairingFailed(String errorMessage) {

        // On any other view the failure message is dropped.
        if(mView instanceof RoomPairingActivity) {

            ((RoomPairingActivity) mView).onPairingFailed(errorMessage);
        }
    }

    //only works when VOIP is enabled
    public void onPhoneQuickLaunchClicked() {

        if(!BuildConfig.IS_VOIP) {

            return;
        }

        // Room builds open the phone screen without sign-in; other builds require a signed-in
        // guest and otherwise show the sign-in dialog.
        if(BuildConfig.IS_Room || GuestManager.isSignedIn()) {

            mView.startNextActivity(PhoneActivity.class);

        } else {

            mView.showSignInDialog(false, 704,null);
        }
    }


    /**
     * Inserts a synthetic order history section at index 0 for guests who are not signed in,
     * unless the first entry already has that type, which prevents a duplicate. Its icon code is
     * what hideGuestOrderHistoryInNavMenu matches later.
     */
    private void addGuestOrderHistoryToNavMenu() {

        if(!GuestManager.isSignedIn()) {

            if(mMenuSections != null && mMenuSections.size() > 0
                    && !mMenuSections.get(0).type.equals("orderhistory")) {

                Section guestOrderHistory = new Section();
                guestOrderHistory.type = "orderhistory";
                guestOrderHistory.name = TranslationUtils.getTranslatedString
                        ("valet_shared_label.orderhistory");
                guestOrderHistory.iconCode = "i-f-paper-1";

                mMenuSections.add(0, guestOrderHistory);
            }
        }
    }

    /**
     * Removes the first section only when both its type and its icon code match the entry added by
     * addGuestOrderHistoryToNavMenu, then redisplays the drawer; otherwise nothing changes.
     */
    public void hideGuestOrderHistoryInNavMenu() {

        if(mMenuSections != null && mMenuSections.size() > 0
                && mMenuSections.get(0).type.equals("orderhistory")
                && mMenuSections.get(0).iconCode.equals("i-f-paper-1")) {

            mMenuSections.remove(0);

            mView.displayNavigationDrawer(mMenuSections);
        }

    }
}
