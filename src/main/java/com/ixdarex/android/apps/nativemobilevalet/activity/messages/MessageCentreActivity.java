/*
 * Runs the message centre screen: it adds the message content to the toolbar layout, binds views,
 * and hands loading and sending to a MessageCentrePresenter, which calls back through
 * MessageCentreInterface methods such as showConversations and showMessages. On tablets the
 * conversations fragment and the messages list sit side by side in level1_container and
 * level2_container; on phones both go into content_container, one above the other on the back
 * stack. The selected conversation and message positions are static fields in PropertyUtils,
 * shared with other code, and are saved and restored with the instance state. Results of creating
 * or sending a message go to the open dialog or the messages fragment, are logged as analytics
 * events, and then trigger a presenter refresh.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.messages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.object.Conversation;
import com.ixdarex.android.apps.mobilevalethelper.object.HotelMessage;
import com.ixdarex.android.apps.mobilevalethelper.object.Outlet;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.nativemobilevalet.BuildConfig;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.messages.fragment.MessageCentresFragment;
import com.ixdarex.android.apps.nativemobilevalet.activity.messages.fragment.MessagesListFragment;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;
import com.ixdarex.android.apps.nativemobilevalet.dialog.NewMessageDialog;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageCentreActivity extends BaseActivity implements MessageCentreInterface, MessageCentresFragment.OnRefreshListener, MessageCentresFragment.OnButtonListener, MessagesListFragment.OnRefreshListener {
    private MessageCentrePresenter mPresenter;
    private MessageCentresFragment mMessageCentresFragment;
    private MessagesListFragment mMessagesListFragment;
    /**
     * Kept so that later send results and connection failures can be reported in the dialog, but
     * only while it is still showing; it is null until the first new message is started.
     */
    private NewMessageDialog mNewMessageDialog = null;
    /**
     * Carried through the saved instance state under the key "mMessageText".
     */
    private String mMessageText = null;

    @BindView(R.id.app_bar_layout) AppBarLayout app_bar_layout;
    @BindView(R.id.content_container) FrameLayout content_container;
    @BindView(R.id.level1_container) FrameLayout level1_container;
    @BindView(R.id.level2_container) FrameLayout level2_container;
    /**
     * This id comes from a different package's R class, and the binding looks it up without a type
     * check or a required flag, so it may be null; onCreate checks for that.
     */
    @BindView(com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.divider) View divider;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Positions are restored before the presenter is created, so its first load sees the
        // previous selection; getInt returns 0 when a key is absent.
        if (savedInstanceState != null) {
            PropertyUtils.mSelectedConversationPosition = savedInstanceState.getInt("selectedConversation");
            PropertyUtils.mSelectedMessagePosition = savedInstanceState.getInt("selectedMessage");
            mMessageText = savedInstanceState.getString("mMessageText");
        }

        setContentView(R.layout.activity_with_toolbar);

        // The container is looked up by hand because ButterKnife.bind runs only later, after the
        // content layout has been inflated and added, so that the views in it can be bound too.
        content_container = findViewById(R.id.content_container);
        if (content_container != null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with attachToRoot false and then calling addView attaches the content
            // exactly once.
            View v = inflater.inflate(R.layout.content_message_centre, content_container, false);
            content_container.addView(v);
        }

        ButterKnife.bind(this);

        // mNavPresenter and image_logo are inherited from BaseActivity.
        super.mNavPresenter.onViewCreated(true);

        if (image_logo != null) {
            image_logo.setImageResource(R.drawable.toolbar_logo);
            if (BuildConfig.IS_BRAND_APP) {
                // The logo address is built from a template by substituting the guest's property
                // code and the environment name, then lowercasing the whole string, property code
                // included.
                String url = "http://PROPERTY_CODE.ENVIRONMENT_NAME.hotelportal.example/skins/PROPERTY_CODE/logos/header_logo@3x.png".replace("PROPERTY_CODE", GuestManager.getPropertyCode()).replace("ENVIRONMENT_NAME", "Production").toLowerCase();
                DebugLog.d(TAG, "image_logo: " + url);
                ((MobileValetApp) getApplication()).picasso.load(url).fit().centerCrop().into(image_logo);
            }
        }

        // The progress bar stays visible until one of the success or failure callbacks below hides
        // it.
        showProgressBar();

        if (divider != null) {
            SkinUtils.setBackgroundColor(divider, SkinColorType.Tertiary3);
        }

        // The presenter is created only after the views are bound, because onViewCreated can call
        // straight back into them.
        mPresenter = new MessageCentrePresenter(this);
        mPresenter.onViewCreated();

        Map<String, String> event_properties = new HashMap<>();
        event_properties.put("Type", "MessageCenter");
        Analytics.trackEvent("PageViewed", event_properties);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The positions live in static fields, so they are written out here to survive the
        // activity being recreated.
        savedInstanceState.putInt("selectedConversation", PropertyUtils.mSelectedConversationPosition);
        savedInstanceState.putInt("selectedMessage", PropertyUtils.mSelectedMessagePosition);
        savedInstanceState.putString("mMessageText", mMessageText);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPresenter != null) {
            // A configuration change triggers a reload through the same path as onResume.
            mPresenter.onViewResumed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // No null check is needed here, because onCreate always creates the presenter before the
        // first resume.
        mPresenter.onViewResumed();
    }

    @Override
    public void onRefreshSelected() {
        mPresenter.onRefreshSelected();
    }

    @Override
    public void onBackPressed() {
        // On phones the back stack depth tracks the screen level: 1 means only the conversations
        // list is open, and 2 means the messages list has been pushed over it. At level 1 the
        // activity finishes with RESULT_CANCELED instead of popping the last fragment and leaving
        // an empty screen. On tablets both panes are visible at once, so the level is forced to 1
        // and Back always closes the activity. For example, a phone with messages open has a depth
        // of 2, so super pops the messages list.
        int level = getSupportFragmentManager().getBackStackEntryCount();
        if (PropertyUtils.isTablet) {
            level = 1;
        }
        if (level == 1) {
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
            return;
        }
        super.onBackPressed();
    }

    public void showConversations(int position, ArrayList<Conversation> conversations, String imageUrl) {
        // There are three cases. A new fragment is created and pushed the first time; a visible
        // fragment is updated in place; otherwise the previously selected conversation is
        // reopened.
        if (mMessageCentresFragment == null) {
            mMessageCentresFragment = new MessageCentresFragment();
            mMessageCentresFragment.setData(position, conversations, imageUrl);
            if (PropertyUtils.isTablet) {
                getSupportFragmentManager().beginTransaction().add(R.id.level1_container, mMessageCentresFragment).addToBackStack("mMessageCentresFragment").commit();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.content_container, mMessageCentresFragment).addToBackStack("mMessageCentresFragment").commit();
            }
        } else if (mMessageCentresFragment.isVisible()) {
            mMessageCentresFragment.setData(position, conversations, imageUrl);
        } else if (conversations != null && conversations.size() > PropertyUtils.mSelectedConversationPosition) {
            onConversationSelected(conversations.get(PropertyUtils.mSelectedConversationPosition), PropertyUtils.mSelectedConversationPosition);
        }

        // This event is tracked on every call, including refreshes that only update data.
        Map<String, String> event_properties = new HashMap<>();
        event_properties.put("Type", "MessageOpenned");
        Analytics.trackEvent("MessageInteraction", event_properties);
    }

    public void onConversationSelected(Conversation conversation, int position) {
        mPresenter.onConversationSelected(conversation, position);
    }

    public void onNoConversationsAvailable(int position) {
        // Passing null data lets the conversations fragment show its empty state.
        showConversations(position, null, null);
    }

    public void onNoMessagesAvailable(int position) {
        showMessages(position, null);
    }

    public void showMessages(int position, Conversation conversation) {
        // A visible list is updated in place; otherwise a new fragment is created. On tablets it
        // is added to level2_container without a back stack entry, so the tablet back handling is
        // unaffected. On phones it replaces content_container and is pushed, which makes the back
        // stack depth 2.
        if (mMessagesListFragment != null && mMessagesListFragment.isVisible()) {
            mMessagesListFragment.setData(position, conversation);
        } else {
            mMessagesListFragment = new MessagesListFragment();
            mMessagesListFragment.setData(position, conversation);
            if (PropertyUtils.isTablet) {
                getSupportFragmentManager().beginTransaction().add(R.id.level2_container, mMessagesListFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.content_container, mMessagesListFragment).addToBackStack("mMessagesListFragment").commit();
            }
        }
    }

    public void onMessageSelected(View v, HotelMessage message, int position) {
        mPresenter.onMessageSelected(message, position);
    }

    public boolean isMessagesFragmentVisible() {
        return mMessagesListFragment != null && mMessagesListFragment.isVisible();
    }

    public void onButtonSelected(View v) {
        // The button first plays a short shrink and expand animation; the actual action runs only
        // when the animation ends.
        shrinkExpandView(v, R.anim.quick_shrink_expand_button);
    }

    private void shrinkExpandView(View v, int animationId) {
        Animation anim = AnimationUtils.loadAnimation(this, animationId);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the new conversation button triggers the presenter; any other view passed
                // in is just animated.
                if (v.getId() == R.id.btn_new_conversation) {
                    mPresenter.onNewConversationSelected(v);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(anim);
    }

    @Override
    public void onNewMessageSelected(View v, ArrayList<Outlet> mAvailableOutlets) {
        // A new dialog is created only when none is showing, so repeated taps don't stack dialogs.
        if (mNewMessageDialog == null || !mNewMessageDialog.isShowing()) {
            mNewMessageDialog = new NewMessageDialog(this, mAvailableOutlets);
            mNewMessageDialog.show();
        }
    }

    public void sendNewMessage(Outlet outlet, String message) {
        DebugLog.d(TAG, "attemptSendNewMessage to " + outlet.name + ": " + message);
        mPresenter.sendNewMessage(outlet, message);
    }

    public void sendMessage(String conversationUuid, String message) {
        DebugLog.d(TAG, "attemptSendNewMessage to " + conversationUuid + ": " + message);
        mPresenter.sendMessage(conversationUuid, message);
    }

    @Override
    public void onLanguageUpdated() {
        super.onLanguageUpdated();
        mPresenter.onLanguageUpdated();
    }

    @Override
    public void onConnectionFailed() {
        super.onConnectionFailed();
        // A connection failure is reported in the UI only when the new message dialog is open;
        // other screens rely on the base class handling.
        if (mNewMessageDialog != null && mNewMessageDialog.isShowing()) {
            mNewMessageDialog.showNewMessageSentError("Internet connection failed");
        }
    }


    public void onGetConversationSuccess() {
        // After a successful fetch the presenter reloads the view from the fetched data before the
        // progress bar is hidden.
        mPresenter.onViewResumed();
        hideProgressBar();
    }

    public void onCreateConversationSuccess() {
        // The success event is tracked only when the dialog is still showing to receive the
        // result.
        if (mNewMessageDialog != null && mNewMessageDialog.isShowing()) {
            mNewMessageDialog.showNewMessageSentSuccess();

            Map<String, String> event_properties = new HashMap<>();
            event_properties.put("Type", "MessageSent");
            Analytics.trackEvent("MessageInteraction", event_properties);
        }

        // The selection is reset to the first conversation before the refresh, so the stored index
        // doesn't point at a shifted entry.
        PropertyUtils.mSelectedConversationPosition = 0;
        mPresenter.onViewResumed();
        hideProgressBar();
    }

    public void onCreateConversationFailed(String message) {
        // The error is shown and tracked only when the dialog is still open; the progress bar is
        // hidden either way.
        if (mNewMessageDialog != null && mNewMessageDialog.isShowing()) {
            mNewMessageDialog.showNewMessageSentError(message);

            Map<String, String> event_properties = new HashMap<>();
            event_properties.put("Type", "MessageSentError");
            Analytics.trackEvent("MessageInteraction", event_properties);
        }
        hideProgressBar();
    }

    public void onSendConversationSuccess() {
        // The selection is reset to the first conversation, as after creating a new one, before
        // the presenter refreshes.
        PropertyUtils.mSelectedConversationPosition = 0;

        // The result is passed to the messages fragment whenever it has been created, even if it
        // is not currently visible.
        if (mMessagesListFragment != null) {
            mMessagesListFragment.showMessageSentSuccess();

            Map<String, String> event_properties = new HashMap<>();
            event_properties.put("Type", "MessageSent");
            Analytics.trackEvent("MessageInteraction", event_properties);
        }

        mPresenter.onViewResumed();
        hideProgressBar();
    }

    public void onSendConversationFailed(String message) {
        // A send failure does not refresh the lists; it only shows the error in the messages
        // fragment, if one exists, and hides the progress bar.
        if (mMessagesListFragment != null) {
            mMessagesListFragment.showMessageSentError(message);

            Map<String, String> event_properties = new HashMap<>();
            event_properties.put("Type", "MessageSentError");
            Analytics.trackEvent("MessageInteraction", event_properties);
        }
        hideProgressBar();
    }

}
