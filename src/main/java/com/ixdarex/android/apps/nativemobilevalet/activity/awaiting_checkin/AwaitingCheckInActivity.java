/*
 * Shows a waiting screen with the guest's room number until check-in is confirmed, then hands off
 * to the next screen. onCreate inflates and binds the layout, clears the Terms and Welcome "read"
 * flags, and creates the presenter, which fills the titles and starts the check-in status check
 * right away. Check-in success arrives through onGuestSignedSuccess, and the presenter then picks
 * Terms, Welcome or Home. startNextActivity launches that screen and closes this one. Skin colours
 * are applied after the presenter runs.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.awaiting_checkin;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs;

import pub.devrel.easypermissions.R;

/**
 * This activity will be displayed when status of the registered Asset is not checked-in and will
 * exit when check-in is done.
 */
public class AwaitingCheckInActivity extends BaseActivity implements AwaitingCheckInInterface {

    private BaseActivity.MessageReceiverListener mMessageReceiver;
    private AwaitingCheckInPresenter mPresenter;

    @BindView(com.ixdarex.android.apps.nativemobilevalet.R.id.nestedScrollView) NestedScrollView nestedScrollView;
    @BindView(pub.devrel.easypermissions.R.id.image) ImageView image;
    @BindView(butterknife.R.id.title) TextViewBaselineBody1 title;
    @BindView(com.ixdarex.android.apps.nativemobilevalet.R.id.title_room) TextViewHeader3 title_room;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ixdarex.android.apps.nativemobilevalet.R.layout.activity_awaiting_check_in);
        // Binding must follow setContentView so the views exist, and must come before the
        // presenter is created, because onViewCreated calls displayTitles on title and title_room.
        ButterKnife.bind(this);

        // With both flags removed, the presenter's continueToNextActivity treats Terms and Welcome
        // as unread, so they are offered again after each check-in wait.
        Prefs.remove("TERMS_AND_CONDITIONS_READ");
        Prefs.remove("WELCOME_SCREEN_READ");

        mPresenter = new AwaitingCheckInPresenter(this);
        // Either shows the room titles and starts the status check, or calls
        // onPairingRevoked(null) when no asset registration is stored.
        mPresenter.onViewCreated();

        SkinUtils.setColorFilter(image, SkinColorType.Primary);
        SkinUtils.setBackgroundColor(nestedScrollView, SkinColorType.Tertiary6);
        SkinUtils.setTextColor(title, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(title_room, SkinColorType.Tertiary1);

    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onViewResumed();
    }

    @Override
    public void onGuestSignedSuccess()
    {
        // The presenter may switch to the guest's language and then starts the next activity; if
        // GuestManager has no user, nothing happens and the screen keeps waiting.
        mPresenter.onCheckInSuccess();
    }

    @Override
    public void onCheckedOutReceived() {

    }

    @Override
    public void onLanguageUpdated() {
        DebugLog.d(TAG, "onLanguageUpdated");
    }

    @Override
    public void displayTitles(String roomNumber) {

        title.setText(TranslationUtils.getTranslatedString("valet_system_label.wait_checkin"));
        // The translated label and number are joined with ": ", so a label "Room" and room number
        // 204 give "Room: 204".
        String roomTitle = TranslationUtils.getTranslatedString("valet_shared_label.room")+": "+roomNumber;
        title_room.setText(roomTitle);

    }

    @Override
    public void startNextActivity(Class<?> nextActivity) {
        // The scene-transition animation is used only above API 23 (M); API 23 itself takes the
        // plain branch. mInAppRequestCode comes from BaseActivity.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            startActivityForResult(new Intent(this, nextActivity), mInAppRequestCode, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
        } else {
            startActivityForResult(new Intent(this, nextActivity), mInAppRequestCode);
        }

        // Finishing removes the waiting screen, so leaving the next screen does not return here.
        finish();
    }


    // Disable back button
    @Override
    public void onBackPressed()
    {
    }

    @Override
    public void onPairingRevoked(String message)
    {
        // mNavPresenter is inherited from BaseActivity; the presenter passes a null message when
        // there is no registration.
        mNavPresenter.onPairingRevoked(message);
    }
}
