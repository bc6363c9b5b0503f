/*
 * Hosts the phone screen and acts as the view for a PhonePresenter. It reads from the intent
 * extras whether this is an incoming call and who the remote contact is, hands both to the
 * presenter, and then carries out the presenter's PhoneInterface calls. Those calls swap the
 * calling options, dialer, outgoing and incoming fragments into content_phone_container, pushing
 * each one onto the back stack. Button and digit callbacks from those fragments go back to the
 * presenter, while the digits typed so far are kept in mNumberToCall. Microphone and SIP
 * permissions are checked on every resume, after each grant and after a return from the settings
 * screen.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment.CallFragment;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment.CallingOptionsFragment;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment.DialerFragment;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment.IncomingCallFragment;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment.OutgoingCallFragment;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PhoneActivity extends BaseActivity
        implements PhoneInterface,
        EasyPermissions.PermissionCallbacks,
        CallingOptionsFragment.OnButtonListener,
        DialerFragment.OnButtonListener,
        CallFragment.OnButtonListener {

    @BindView(R.id.app_bar_layout) AppBarLayout app_bar_layout;
    @Nullable @BindView(R.id.content_container) FrameLayout content_container;
    @Nullable @BindView(R.id.level1_container) FrameLayout level1_container;
    @Nullable @BindView(R.id.level2_container) FrameLayout level2_container;
    /**
     * This view is bound from a different R class and may be absent from the layout, so it can be
     * null; onCreate tints it only when it is present.
     */
    @Nullable @BindView(com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.divider) View divider;

    private PhonePresenter mPresenter;
    private CallingOptionsFragment mCallingOptionsFragment;
    private DialerFragment mDialerFragment;
    private OutgoingCallFragment mOutgoingCallFragment;
    private IncomingCallFragment mIncomingCallFragment;

    /**
     * Holds the digits typed on the dialer. It starts empty and is reset by back presses, hang-up
     * and clearNumberToCall; DIAL_NUMBER does nothing while it is empty.
     */
    private String mNumberToCall = "";

    private final int RC_SIP_MICROPHONE = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_with_toolbar);

        // Inflates the phone container into content_container when that view exists. attachToRoot
        // is false and addView attaches it once. The fragment transactions below all target
        // R.id.content_phone_container.
        content_container = this.findViewById(R.id.content_container);
        if (content_container != null) {
            // TODO: Why do we need to create this internal container?
            // TODO: Can we have it in the first place?
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                View childView = inflater.inflate(R.layout.content_phone_container, content_container, false);
                content_container.addView(childView);
            }
        }

        // Binding runs after setContentView and the inflation, so it sees the whole hierarchy; the
        // optional containers and the divider may still come back null.
        ButterKnife.bind(this);
        boolean incomingCall = false;
        String remoteContact = null;
        // When there are no extras, incomingCall stays false and remoteContact stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            incomingCall = bundle.getBoolean("INCOMING_CALL");
            remoteContact = bundle.getString("REMOTE_CONTACT");
        }

        mNavPresenter.onViewCreated(false);
        showProgressBar();
        if (divider != null) {
            SkinUtils.setBackgroundColor(divider, SkinColorType.Tertiary3);
        }
        // The presenter is created last, so any view callbacks it makes from onViewCreated find
        // the bound views and tinted divider already in place.
        mPresenter = new PhonePresenter(this);
        mPresenter.onViewCreated(incomingCall, remoteContact);
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for RECORD_AUDIO and USE_SIP together when either is missing and does nothing when both
     * are held. Because of the annotation, EasyPermissions runs it again once every permission
     * under RC_SIP_MICROPHONE is granted.
     */
    @AfterPermissionGranted(RC_SIP_MICROPHONE)
    private void checkPermission() {
        String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.USE_SIP};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(
                    this,
                    TranslationUtils.getTranslatedString("sip_and_microphone_rationale"),
                    RC_SIP_MICROPHONE,
                    perms
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and, once everything is granted, the annotated checkPermission.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NotNull List<String> perms) {
        checkPermission();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NotNull List<String> perms) {
        // Only a permanent denial opens the settings dialog, and its result comes back through
        // onActivityResult with DEFAULT_SETTINGS_REQ_CODE. After a plain denial nothing happens
        // until the next onResume asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // User returned from the app settings screen
            if (resultCode == RESULT_CANCELED) {
                // Close activity
                finish();
            } else {
                // Checks again, because returning from settings does not mean the permissions were
                // actually granted.
                checkPermission();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is resumed before the permission check, which may show a system dialog.
        mPresenter.onViewResumed();
        checkPermission();
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the superclass, while the activity is still intact.
        mPresenter.onDestroy();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Clears the typed digits, then leaves the decision to the presenter, which may call
        // manageOnBackPressed.
        mNumberToCall = "";
        mPresenter.onBackPressed();
    }

    @Override
    public void manageOnBackPressed() {
        // On tablets the count is forced to 1, so back always hangs up and finishes. On phones, a
        // stack of calling options plus dialer (2 entries) pops the dialer, and calling options
        // alone (1 entry) hangs up, sets RESULT_CANCELED and finishes. With 0 entries the press
        // goes to super.onBackPressed.
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        if (PropertyUtils.isTablet) {
            backStackEntryCount = 1;
        }

        if (backStackEntryCount == 1) {
            // Going back from the first screen hangs up
            mAppContext.hangUpVOIP();
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void clearNumberToCall() {
        mNumberToCall = "";
        // Passing null clears the dialer's display. If no dialer has been created yet, only the
        // field is reset.
        if (mDialerFragment != null) {
            mDialerFragment.displayNumberToCall(null);
        }
    }

    //region PBX interface

    @Override
    public void displayCallingOptions(ArrayList<PhoneExtension> directory) {
        // Creates a new fragment each time and adds it rather than replacing, pushing an entry.
        // When it is the only entry, the next back press hangs up.
        mCallingOptionsFragment = new CallingOptionsFragment();
        mCallingOptionsFragment.setData(directory);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.content_phone_container, mCallingOptionsFragment)
                .addToBackStack("mCallingOptionsFragment")
                .commit();
    }

    @Override
    public void updateStatus(PBXHealthStatus phoneStatus) {
        // Only visible fragments get the status, so one that is hidden or popped misses the
        // update.
        if (mCallingOptionsFragment != null && mCallingOptionsFragment.isVisible()) {
            mCallingOptionsFragment.updateStatus(phoneStatus);
        }
        if (mDialerFragment != null && mDialerFragment.isVisible()) {
            mDialerFragment.updateStatus(phoneStatus);
        }
    }

    //region phone interface

    public void displayCallDialer() {

    }

    @Override
    public void displayDialer(String titleText, String statusText, PhoneExtension mExtension) {
        // The dialer instance is reused, which keeps the reference that displayNumberToCall and
        // clearNumberToCall use valid. Replace swaps out the current fragment, and the back stack
        // restores it.
        if (mDialerFragment == null) {
            mDialerFragment = new DialerFragment();
        }
        mDialerFragment.setData(titleText, statusText);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_phone_container, mDialerFragment)
                .addToBackStack("mDialerFragment")
                .commit();
    }

    @Override
    public void displayNumberToCall(String digits) {
        // Does nothing until displayDialer has run at least once.
        if (mDialerFragment == null) {
            return;
        }
        mDialerFragment.displayNumberToCall(digits);
    }

    @Override
    public void hideDialerDeleteDigit() {

    }

    @Override
    public void showDialerDeleteDigit() {

    }

    @Override
    public void setDialerEnabled(boolean enabled) {

    }

    @Override
    public void displayOutgoingCall(PhoneExtension mExtension) {

    }

    @Override
    public void showOutgoingCall(String numberToShow) {
        // The fragment is reused, and setData runs before the commit so the new number shows when
        // it attaches; the second argument is always false here.
        if (mOutgoingCallFragment == null) {
            mOutgoingCallFragment = new OutgoingCallFragment();
        }
        mOutgoingCallFragment.setData(numberToShow, false);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_phone_container, mOutgoingCallFragment)
                .addToBackStack("mOutgoingCallFragment")
                .commit();
    }

    @Override
    public void showIncomingCall(String numberToShow, boolean outgoing) {
        // Reused like the other call fragments, but the outgoing flag is passed through from the
        // caller.
        if (mIncomingCallFragment == null) {
            mIncomingCallFragment = new IncomingCallFragment();
        }
        mIncomingCallFragment.setData(numberToShow, outgoing);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_phone_container, mIncomingCallFragment)
                .addToBackStack("mIncomingCallFragment")
                .commit();
    }

    @Override
    public void updateOutgoingCall(String callNumber) {
        DebugLog.d(TAG, "updateOutgoingCall: " + callNumber);
    }

    @Override
    public void displayIncomingCall() {
        // Acts only on an incoming-call fragment that already exists; before the first
        // showIncomingCall this does nothing.
        if (mIncomingCallFragment != null) {
            mIncomingCallFragment.hideIncomingCallUI();
        }
    }

    @Override
    public void setMuteButtonMode(boolean micMuted) {
        // Each call fragment is checked on its own, so any visible one gets the mute state.
        if ((mIncomingCallFragment != null) && (mIncomingCallFragment.isVisible())) {
            mIncomingCallFragment.setMuteButtonMode(micMuted);
        }
        if ((mOutgoingCallFragment != null) && (mOutgoingCallFragment.isVisible())) {
            mOutgoingCallFragment.setMuteButtonMode(micMuted);
        }
    }

    @Override
    public void setSpeakerButtonMode(boolean speakerOn) {
        if ((mIncomingCallFragment != null) && (mIncomingCallFragment.isVisible())) {
            mIncomingCallFragment.setSpeakerButtonMode(speakerOn);
        }
        if ((mOutgoingCallFragment != null) && (mOutgoingCallFragment.isVisible())) {
            mOutgoingCallFragment.setSpeakerButtonMode(speakerOn);
        }
    }

    @Override
    public void onButtonSelected(View view, String tag, PhoneExtension ext) {
        // Dispatches on the tag the fragment sends and ignores unknown tags. A switch on a null
        // String throws NullPointerException.
        switch (tag) {
            case "DIAL_ROOM_TO_ROOM":
                // Room-to-room dialing sends a null extension to the presenter.
                onExtensionSelected(view, null);
                break;
            case "DIAL_NUMBER":
                // An empty number is never sent to the presenter.
                if (mNumberToCall.length() > 0) {
                    mPresenter.onDialPressed(mNumberToCall);
                }
                break;
            case "TOGGLE_MUTE":
                mPresenter.onToggleMuteSelected();
                break;
            case "TOGGLE_KEYPAD":
                mPresenter.onToggleKeypadSelected();
                break;
            case "TOGGLE_SPEAKER":
                mPresenter.onToggleSpeakerSelected();
                break;
            case "HANG_UP":
                // Clears the digits before hanging up, so the next dialer starts empty.
                mNumberToCall = "";
                mPresenter.onHangUpPressed();
                break;
            case "DECLINE":
                mPresenter.onIncomingCallDeclinePressed();
                break;
            case "ACCEPT":
                mPresenter.onIncomingCallAcceptPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDigitClicked(View view, String tag, char digit) {
        DebugLog.d(TAG, "onDigitClicked: " + digit);
        // BACK_PRESSED drops the last digit, for example "123" becomes "12", and an empty number
        // stays "" but is still redisplayed. DIGIT_CLICKED appends, so "12" plus '5' gives "125".
        // DIAL_DTMF sends a tone during a call and leaves mNumberToCall unchanged.
        switch (tag) {
            case "BACK_PRESSED":
                if (mNumberToCall.length() > 0) {
                    mNumberToCall = mNumberToCall.substring(0, mNumberToCall.length() - 1);
                }
                displayNumberToCall(mNumberToCall);
                break;
            case "DIGIT_CLICKED":
                mNumberToCall += digit;
                displayNumberToCall(mNumberToCall);
                break;
            case "DIAL_DTMF":
                mPresenter.sendVOIPTone(digit);
                break;
            default:
                break;
        }
    }

    //endregion phone interface

    // Extensions handling
    public void onExtensionSelected(View view, PhoneExtension extension) {
        // The extension may be null when this is reached through DIAL_ROOM_TO_ROOM.
        mPresenter.onExtensionSelected(extension);
    }
    //endregion

    //region handlers
    public void onInitializationStarted() {
        // Like the other handlers below, this passes the event to the presenter unchanged, and the
        // presenter decides how the UI responds.
        mPresenter.onInitializationStarted();
    }

    public void onInitializationCompleted() {
        mPresenter.onInitializationCompleted();
    }

    public void onInitializationFailed(String error) {
        mPresenter.onInitializationFailed(error);
    }

    public void onRegistrationStarted() {
        mPresenter.onRegistrationStarted();
    }

    public void onRegistrationCompleted() {
        mPresenter.onRegistrationCompleted();
    }

    public void onRegistrationFailed(String error) {
        mPresenter.onRegistrationFailed(error);
    }

    public void onCallConnected() {
        mPresenter.onCallConnected();
    }

    public void onCallDisconnected() {
        mPresenter.onCallDisconnected();
    }

    public void onCallError(String error) {
        mPresenter.onCallError(error);
    }

    public void onCallHeld(String status) {
        mPresenter.onCallHeld(status);
    }

    public void onStatusChanged(String status) {
        mPresenter.onStatusChanged(status);
    }
    //endregion handlers
}
