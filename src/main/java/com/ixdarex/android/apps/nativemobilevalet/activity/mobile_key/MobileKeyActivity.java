/*
 * Runs the mobile key screen: one content area holds five panels (initialization, request a key,
 * lock scanning, enable Bluetooth, refresh keys), and MobileKeyPresenter switches between them by
 * calling the MobileKeyInterface methods below. onCreate inflates and binds the views and then
 * creates the presenter. Every resume checks the Bluetooth and location permissions, and a full
 * grant leads to the presenter's onViewResumed. Button taps first play a shrink-expand animation
 * and only when it ends forward to the presenter or close the screen. Guest name and room come
 * from GuestManager, texts from TranslationUtils and colors from SkinUtils.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.mobile_key;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.object.User;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.edittext.EditTextBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody2;
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs;

import java.util.List;
import java.util.UUID;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts both as the presenter's view and as the EasyPermissions callback target, so permission
 * results and presenter updates both arrive here.
 */
public class MobileKeyActivity extends BaseActivity implements MobileKeyInterface, EasyPermissions.PermissionCallbacks {

    /**
     * Root layout; its background is tinted once in onCreate and not changed afterwards.
     */
    @BindView(R.id.top_layout)
    CoordinatorLayout top_layout;

    /**
     * Found by findViewById before binding so the mobile key content can be inflated into it;
     * ButterKnife then assigns it again.
     */
    @BindView(R.id.content_container)
    FrameLayout content_container;

    /**
     * Initialization panel; it also shows the spinner, the failure texts and the
     * request-in-progress texts.
     */
    @BindView(R.id.content_initialization)
    LinearLayout content_initialization;

    @BindView(R.id.initialization_progress)
    ImageView initialization_progress;

    @BindView(R.id.initialization_title)
    TextViewHeader1 initialization_title;

    @BindView(R.id.initialization_subtitle)
    TextViewHeader3 initialization_subtitle;





    /**
     * Request-a-key panel, where the guest enters the reservation value and taps the button.
     */
    @BindView(R.id.content_request_a_key)
    RelativeLayout content_request_a_key;

    @BindView(R.id.request_a_key_room)
    TextViewHeader1 request_a_key_room;

    @BindView(R.id.request_a_key_guest)
    TextViewSmallBody2 request_a_key_guest;

    @BindView(com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.divider)
    View divider;

    @BindView(R.id.request_a_key_title)
    TextViewHeader3 request_a_key_title;

    @BindView(R.id.request_a_key_subtitle)
    TextViewHeader1 request_a_key_subtitle;

    @BindView(R.id.request_a_key_button)
    TextViewHeader3 request_a_key_button;

    /**
     * The reservation badge views below are styled both by showRequestAKey and by
     * showBluetoothFailed.
     */
    @BindView(R.id.request_a_key_required_title)
    TextViewHeader1 request_a_key_required_title;

    @BindView(R.id.request_a_key_required)
    TextViewSmallBody1 request_a_key_required;

    /**
     * Its text is handed to the presenter as entered, when the request button's animation ends.
     */
    @BindView(R.id.et_request_a_key_value)
    EditTextBody3 et_request_a_key_value;

    /**
     * Takes the reservation error text only when showRequestAKey gets a non-null error.
     */
    @BindView(R.id.request_a_key_error)
    TextViewHeader1 request_a_key_error;






    /**
     * Lock scanning panel; showRefreshKeys shows it together with the refresh panel.
     */
    @BindView(R.id.content_lock_scanning)
    RelativeLayout content_lock_scanning;

    /**
     * Pulses while a lock is being accessed and stops on a grant or a failure.
     */
    @BindView(R.id.lock_scanning_image)
    ImageView lock_scanning_image;

    @BindView(R.id.lock_scanning_room)
    TextViewHeader1 lock_scanning_room;

    @BindView(R.id.lock_scanning_guest)
    TextViewSmallBody2 lock_scanning_guest;

    @BindView(R.id.lock_scanning_divider)
    View lock_scanning_divider;

    @BindView(R.id.lock_scanning_title)
    TextViewHeader3 lock_scanning_title;

    @BindView(R.id.lock_scanning_subtitle)
    TextViewHeader1 lock_scanning_subtitle;

    @BindView(R.id.success)
    TextViewHeader3 success;

    /**
     * Closes the screen once its tap animation ends.
     */
    @BindView(R.id.done_button)
    TextViewHeader3 done_button;






    /**
     * Enable Bluetooth panel shown by showBluetoothFailed; its button opens the system Bluetooth
     * settings through the presenter.
     */
    @BindView(R.id.content_enable_bluetooth)
    RelativeLayout content_enable_bluetooth;

    @BindView(R.id.enable_bluetooth_image)
    ImageView enable_bluetooth_image;

    @BindView(R.id.enable_bluetooth_room)
    TextViewHeader1 enable_bluetooth_room;

    @BindView(R.id.enable_bluetooth_guest)
    TextViewSmallBody2 enable_bluetooth_guest;

    @BindView(R.id.enable_bluetooth_divider)
    View enable_bluetooth_divider;

    @BindView(R.id.enable_bluetooth_title)
    TextViewHeader3 enable_bluetooth_title;

    @BindView(R.id.enable_bluetooth_subtitle)
    TextViewHeader1 enable_bluetooth_subtitle;

    @BindView(R.id.enable_bluetooth_button)
    TextViewHeader3 enable_bluetooth_button;








    /**
     * Refresh panel; its progress image is also the tap target that starts a key refresh.
     */
    @BindView(R.id.content_refresh_keys)
    LinearLayout content_refresh_keys;

    @BindView(R.id.refresh_keys_progress)
    ImageView refresh_keys_progress;

    @BindView(R.id.refresh_keys_title)
    TextViewHeader1 refresh_keys_title;

    @BindView(R.id.refresh_keys_subtitle)
    TextViewHeader3 refresh_keys_subtitle;




    /**
     * Created in onCreate and cleared in onDestroy; click and permission callbacks reach the
     * presenter through this field.
     */
    private MobileKeyPresenter mPresenter;

    private final int RC_BLUETOOTH_AND_LOCATION = 1001;

    /**
     * Set on the first denial and never cleared here, so for the rest of this instance onResume
     * checks again only if the permissions have been granted in the meantime.
     */
    private boolean mPermissionsDenied = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The shared toolbar layout comes first; the screen's own content is added into its
        // container below.
        setContentView(R.layout.activity_with_toolbar);

        content_container = (FrameLayout) findViewById(R.id.content_container);
        if (content_container != null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflated with attachToRoot false and then added by hand, so the container's layout
            // params are applied and the root is added once.
            View inflatedLayout= layoutInflater.inflate(R.layout.content_mobile_key, content_container, false);
            content_container.addView(inflatedLayout);
        }

        // Binding must follow the inflation; otherwise the ids inside content_mobile_key would not
        // exist yet and the bound fields could not be found.
        ButterKnife.bind(this);

        mNavPresenter.onViewCreated(true);

        SkinUtils.setBackgroundColor(top_layout,SkinColorType.Tertiary6);

        // The presenter is created only after binding, because it calls view methods that touch
        // the bound fields.
        mPresenter = new MobileKeyPresenter(this);
        mPresenter.onViewCreated();
    }

    /**
     * EasyPermissions calls this method again by itself once every permission of request 1001 is
     * granted.
     */
    @AfterPermissionGranted(RC_BLUETOOTH_AND_LOCATION)
    private void checkPermission() {
        // hasPermissions is true only when all three are held, so one missing permission leads to
        // a new request for the full set.
        String[] perms = { Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION };
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            mPresenter.onViewResumed();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, TranslationUtils.getTranslatedString("camera_and_location_rationale"), RC_BLUETOOTH_AND_LOCATION, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

        // Checking again instead of calling the presenter directly means a partial grant asks for
        // the rest, and only a full grant reaches onViewResumed.
        checkPermission();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        mPermissionsDenied = true;
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            // The dialog sends the user to this app's settings page; the return is handled in
            // onActivityResult.
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // 16061 is the request code EasyPermissions' AppSettingsDialog uses by default, so this
        // handles the return from the app settings screen opened in onPermissionsDenied.
        // If the permissions are still missing this screen closes; otherwise they are checked again.
        if (requestCode == 16061) {
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION)) {
                finish();
            } else {
                checkPermission();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar's up arrow is treated like the back key.
            case android.R.id.home:

                onBackPressed();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Permissions are checked on every resume, not only on create, so a grant or revoke made
        // in system settings takes effect when the user comes back. After a denial, only a grant
        // leads to a new check, so the request is not shown again on its own.
        if (!mPermissionsDenied || EasyPermissions.hasPermissions(this, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION)) {
            checkPermission();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {

        // Cleared before the base teardown; click lambdas and animation listeners read this field
        // when they run.
        mPresenter = null;

        super.onDestroy();
    }

    @Override
    public void hideInProgress() {
        // The spinner repeats without end, so it has to be cleared before it is hidden or it keeps
        // running.
        initialization_progress.clearAnimation();
        initialization_progress.setVisibility(View.GONE);
    }

    @Override
    public String getDeviceId_2() {
        // A freshly generated random UUID is passed as the fallback, and whatever comes back is
        // written under the same key, so later calls read the stored value instead of making a new
        // one.
        String DEVICE_ID = Prefs.getString("MOBILE_KEY_DEVICE_ID",UUID.randomUUID().toString());
        Prefs.putString("MOBILE_KEY_DEVICE_ID", DEVICE_ID);
        return DEVICE_ID;
    }

    @Override
    public void showInProgress() {

        content_initialization.setVisibility(View.VISIBLE);
        initialization_progress.setVisibility(View.VISIBLE);

        // The initialization and refresh panels are never shown together by these methods; each
        // hides the other.
        content_refresh_keys.setVisibility(View.GONE);

        SkinUtils.setTextColor(initialization_title, SkinColorType.SecondaryVariant1);
        SkinUtils.setTextColor(initialization_subtitle, SkinColorType.SecondaryVariant1);

        initialization_title.setText(TranslationUtils.getTranslatedString("field_initializing_title"));
        initialization_subtitle.setText(TranslationUtils.getTranslatedString("field_initializing_subtitle"));

        // The spinner image and its background are tinted separately, because a color filter on
        // one does not reach the other.
        SkinUtils.setColorFilter(initialization_progress, SkinColorType.SecondaryVariant1);
        SkinUtils.setColorFilter(initialization_progress.getBackground(), SkinColorType.SecondaryVariant1);

        // Turns the image 0 to 360 degrees around its center; with the linear interpolator and 750
        // ms per turn it spins at a steady 80 turns per minute until cleared.
        RotateAnimation animation = new RotateAnimation(
                0,
                360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(750);
        animation.setRepeatCount(Animation.INFINITE);
        initialization_progress.startAnimation(animation);
    }


    @Override
    public void showInitializationInProgress() {

        // Only visibility and texts change here, so the spinner state and text colors stay as
        // earlier calls left them.
        content_initialization.setVisibility(View.VISIBLE);

        content_refresh_keys.setVisibility(View.GONE);

        initialization_title.setText(TranslationUtils.getTranslatedString("field_initializing_title"));
        initialization_subtitle.setText(TranslationUtils.getTranslatedString("field_initializing_subtitle"));
    }

    @Override
    public void showInitializationCompleted() {
        content_initialization.setVisibility(View.GONE);
    }

    @Override
    public void showInitializationFailed(String error) {

        // Stops and hides the spinner first, then keeps the panel visible so the error texts show
        // in the negative status color.
        hideInProgress();

        content_refresh_keys.setVisibility(View.GONE);

        content_initialization.setVisibility(View.VISIBLE);

        SkinUtils.setTextColor(initialization_title, SkinColorType.StatusNegative);
        SkinUtils.setTextColor(initialization_subtitle, SkinColorType.StatusNegative);

        initialization_title.setText(TranslationUtils.getTranslatedString("field_initializing_error1"));
        initialization_subtitle.setText(TranslationUtils.getTranslatedString("field_initializing_error2"));

        SkinUtils.setColorFilter(initialization_progress, SkinColorType.StatusNegative);
        SkinUtils.setColorFilter(initialization_progress.getBackground(), SkinColorType.StatusNegative);
    }

    @Override
    public void showRequestAKey(String error) {

        content_initialization.setVisibility(View.GONE);
        content_refresh_keys.setVisibility(View.GONE);

        content_request_a_key.setVisibility(View.VISIBLE);

        // The header is filled only when a user is present; with no user the room and guest views
        // keep their earlier text and visibility.
        User user = GuestManager.getUser();
        if (user != null) {

            SkinUtils.setTextColor(request_a_key_room, SkinColorType.SecondaryVariant1);
            SkinUtils.setTextColor(request_a_key_guest, SkinColorType.SecondaryVariant1);

            // Parts are joined with a trailing space each: title Mr, first name Ann and an empty
            // last name give "Mr Ann ". If all three are empty the string stays empty and the
            // guest line is hidden.
            String guest_full_name = "";
            if (!TextUtils.isEmpty(user.title)) {
                guest_full_name += user.title + " ";
            }
            if (!TextUtils.isEmpty(user.firstName)) {
                guest_full_name += user.firstName + " ";
            }
            if (!TextUtils.isEmpty(user.lastName)) {
                guest_full_name += user.lastName + " ";
            }

            if (!TextUtils.isEmpty(guest_full_name)) {
                request_a_key_guest.setVisibility(View.VISIBLE);
                request_a_key_guest.setText(guest_full_name);
            } else {
                request_a_key_guest.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(user.roomNumber)) {
                request_a_key_room.setVisibility(View.VISIBLE);
                // Joins the translated room label, a colon and a space, and the room number, for
                // example room number 204 gives the label followed by ": 204".
                String room_string = TranslationUtils.getTranslatedString("valet_shared_label.room") + ": " + user.roomNumber;
                request_a_key_room.setText(room_string);
            } else {
                request_a_key_room.setVisibility(View.GONE);
            }
        }

        SkinUtils.setBackgroundColor(divider,SkinColorType.SecondaryVariant1);

        SkinUtils.setTextColor(request_a_key_title, SkinColorType.SecondaryVariant1);
        SkinUtils.setTextColor(request_a_key_subtitle, SkinColorType.SecondaryVariant1);

        request_a_key_title.setText(TranslationUtils.getTranslatedString("valet_shared_label.request_key_title"));
        request_a_key_subtitle.setText(TranslationUtils.getTranslatedString("valet_shared_label.request_key_description"));

        SkinUtils.setTextColor(request_a_key_required_title,SkinColorType.SecondaryVariant1);
        SkinUtils.setTextColor(request_a_key_required,SkinColorType.Tertiary10);

        request_a_key_required_title.setText(TranslationUtils.getTranslatedString("valet_shared_label.reservation_number"));
        request_a_key_required.setText(TranslationUtils.getTranslatedString("valet_shared_label.requiredfield"));

        // Context.getDrawable exists only from API 21; older devices get the same drawable through
        // Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            request_a_key_required.setBackground(getDrawable(R.drawable.full_rectangle));
        } else {
            request_a_key_required.setBackground(getResources().getDrawable(R.drawable.full_rectangle));
        }

        // This badge background is the drawable that showRequestAKeyValueError and
        // showRequestAKeyValueOK later re-tint, so it must be set before they are called.
        SkinUtils.setColorFilter(request_a_key_required.getBackground(), SkinColorType.Tertiary3);

        SkinUtils.setBackgroundColor(et_request_a_key_value,SkinColorType.Tertiary10);
        SkinUtils.setTextColor(et_request_a_key_value,SkinColorType.SecondaryVariant1);

        SkinUtils.setBackgroundColor(request_a_key_button, SkinColorType.Primary);
        SkinUtils.setTextColor(request_a_key_button, SkinColorType.Tertiary10);

        SkinUtils.setTextColor(request_a_key_error, SkinColorType.StatusNegative);

        // The error text shown is a fixed translated string, not the passed value; a non-null
        // error only switches the label and the button to the try-again wording.
        if (error != null) {
            request_a_key_error.setText(TranslationUtils.getTranslatedString("valet_shared_label.reservation_error"));
            request_a_key_button.setText(TranslationUtils.getTranslatedString("valet_shared_label.try_again"));
        } else {
            request_a_key_button.setText(TranslationUtils.getTranslatedString("valet_shared_label.activate_key"));
        }
        // The tap only starts the animation; the request is sent when the animation ends, in
        // shrinkExpandView.
        request_a_key_button.setOnClickListener(v -> {shrinkExpandView(request_a_key_button, R.anim.quick_shrink_expand_button);});

    }

    @Override
    public void showRequestAKeyValueError() {
        // Marks the required field by tinting the badge red; showRequestAKeyValueOK restores the
        // Tertiary3 tint set by showRequestAKey.
        SkinUtils.setColorFilter(request_a_key_required.getBackground(), SkinColorType.StatusNegative);
    }

    @Override
    public void showRequestAKeyValueOK() {
        SkinUtils.setColorFilter(request_a_key_required.getBackground(), SkinColorType.Tertiary3);
    }

    @Override
    public void hideRequestAKey() {
        content_request_a_key.setVisibility(View.GONE);
    }

    @Override
    public void showRequestAKeyInProgress() {
        // Reuses the initialization panel's texts and changes neither its visibility nor its
        // spinner.
        initialization_title.setText(TranslationUtils.getTranslatedString("valet_shared_label.request_key_title"));
        initialization_subtitle.setText(TranslationUtils.getTranslatedString("valet_shared_label.request_key_description"));
    }

    @Override
    public void hideAccessLockInProgress() {
        // Hides all five panels, leaving only the toolbar layout.
        content_initialization.setVisibility(View.GONE);
        content_request_a_key.setVisibility(View.GONE);
        content_enable_bluetooth.setVisibility(View.GONE);
        content_lock_scanning.setVisibility(View.GONE);
        content_refresh_keys.setVisibility(View.GONE);
    }

    @Override
    public void showRefreshKeys(String error) {

        content_initialization.setVisibility(View.GONE);
        content_request_a_key.setVisibility(View.GONE);
        content_enable_bluetooth.setVisibility(View.GONE);
        // Lock scanning and refresh panels are both made visible here, unlike the other show
        // methods, which show a single panel.
        content_lock_scanning.setVisibility(View.VISIBLE);
        content_refresh_keys.setVisibility(View.VISIBLE);

        refresh_keys_progress.setVisibility(View.VISIBLE);

        SkinUtils.setTextColor(refresh_keys_title, SkinColorType.SecondaryVariant1);
        SkinUtils.setTextColor(refresh_keys_subtitle, SkinColorType.SecondaryVariant1);

        refresh_keys_title.setText(TranslationUtils.getTranslatedString("valet_shared_label.refresh_title"));
        // Both null and an empty string fall back to the default subtitle; any other error text is
        // shown as it is.
        if (TextUtils.isEmpty(error)) {
            refresh_keys_subtitle.setText(TranslationUtils.getTranslatedString("valet_shared_label.refresh_subtitle"));
        } else {
            refresh_keys_subtitle.setText(error);
        }

        SkinUtils.setColorFilter(refresh_keys_progress, SkinColorType.SecondaryVariant1);
        SkinUtils.setColorFilter(refresh_keys_progress.getBackground(), SkinColorType.SecondaryVariant1);

        // The progress image stays still until tapped; clearing here stops a spin left over from
        // an earlier refresh.
        refresh_keys_progress.clearAnimation();

        refresh_keys_progress.setOnClickListener(v -> {

            RotateAnimation animation = new RotateAnimation(
                    0,
                    360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(750);
            animation.setRepeatCount(Animation.INFINITE);
            refresh_keys_progress.startAnimation(animation);

            // The spin starts before the presenter is asked to refresh, and it keeps going until a
            // later call such as showRefreshKeys clears it.
            mPresenter.refreshKeys();

        });
    }

    @Override
    public void showAccessLockInProgress(boolean animate) {

        content_initialization.setVisibility(View.GONE);
        content_request_a_key.setVisibility(View.GONE);
        content_enable_bluetooth.setVisibility(View.GONE);
        content_lock_scanning.setVisibility(View.VISIBLE);
        // Hides every other panel, so lock scanning is the only one visible.
        content_refresh_keys.setVisibility(View.GONE);

        User user = GuestManager.getUser();
        if (user != null) {

            SkinUtils.setTextColor(lock_scanning_room, SkinColorType.SecondaryVariant1);
            SkinUtils.setTextColor(lock_scanning_guest, SkinColorType.SecondaryVariant1);

            String guest_full_name = "";
            if (!TextUtils.isEmpty(user.title)) {
                guest_full_name += user.title + " ";
            }
            if (!TextUtils.isEmpty(user.firstName)) {
                guest_full_name += user.firstName + " ";
            }
            if (!TextUtils.isEmpty(user.lastName)) {
                guest_full_name += user.lastName + " ";
            }

            if (!TextUtils.isEmpty(guest_full_name)) {
                lock_scanning_guest.setVisibility(View.VISIBLE);
                lock_scanning_guest.setText(guest_full_name);
            } else {
                lock_scanning_guest.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(user.roomNumber)) {
                lock_scanning_room.setVisibility(View.VISIBLE);
                String room_string = TranslationUtils.getTranslatedString("valet_shared_label.room") + ": " + user.roomNumber;
                lock_scanning_room.setText(room_string);
            } else {
                lock_scanning_room.setVisibility(View.GONE);
            }
        }

        SkinUtils.setBackgroundColor(lock_scanning_divider, SkinColorType.SecondaryVariant1);

        SkinUtils.setTextColor(lock_scanning_title, SkinColorType.SecondaryVariant1);
        SkinUtils.setTextColor(lock_scanning_subtitle, SkinColorType.SecondaryVariant1);
        SkinUtils.setTextColor(success, SkinColorType.SecondaryVariant1);

        lock_scanning_title.setText(TranslationUtils.getTranslatedString("valet_shared_label.lock_scanning_title"));
        lock_scanning_subtitle.setText(TranslationUtils.getTranslatedString("valet_shared_label.lock_scanning_subtitle"));
        success.setText(TranslationUtils.getTranslatedString("valet_shared_label.success"));

        lock_scanning_image.setImageResource(R.drawable.mobile_key_active);

        SkinUtils.setColorFilter(lock_scanning_image, SkinColorType.Secondary);

        // The pulse resource is loaded and then forced to repeat without end, so it only stops
        // when a later call clears it.
        if (animate) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.pulse);
            animation.setRepeatCount(Animation.INFINITE);
            lock_scanning_image.startAnimation(animation);
        } else {
            lock_scanning_image.clearAnimation();
        }

        SkinUtils.setBackgroundColor(done_button, SkinColorType.Primary);
        SkinUtils.setTextColor(done_button, SkinColorType.Tertiary10);
        done_button.setText(TranslationUtils.getTranslatedString("valet_shared_button.done"));

        // Finishing also waits for the tap animation to end.
        done_button.setOnClickListener(v -> {shrinkExpandView(done_button, R.anim.quick_shrink_expand_button);});
    }

    @Override
    public void showAccessLockGranted() {

        try {

            // API 26 and up use a 150 ms one-shot effect at the default amplitude; older devices
            // use the plain 500 ms vibrate call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                ((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(500);
            }

        } catch (Exception e) {
            // A failing vibrator only logs the trace, so the pulse below is stopped either way.
            e.printStackTrace();
        }

        lock_scanning_image.clearAnimation();
    }

    @Override
    public void showAccessLockFailed(String error) {

        // Stops the pulse; the panels and texts stay as showAccessLockInProgress set them.
        lock_scanning_image.clearAnimation();
    }

    @Override
    public void showBluetoothFailed() {

        // Hides only the refresh panel; any other panel stays as it was while the Bluetooth panel
        // is shown.
        content_refresh_keys.setVisibility(View.GONE);
        content_enable_bluetooth.setVisibility(View.VISIBLE);

        User user = GuestManager.getUser();
        if (user != null) {

            SkinUtils.setTextColor(enable_bluetooth_room, SkinColorType.SecondaryVariant1);
            SkinUtils.setTextColor(enable_bluetooth_guest, SkinColorType.SecondaryVariant1);

            String guest_full_name = "";
            if (!TextUtils.isEmpty(user.title)) {
                guest_full_name += user.title + " ";
            }
            if (!TextUtils.isEmpty(user.firstName)) {
                guest_full_name += user.firstName + " ";
            }
            if (!TextUtils.isEmpty(user.lastName)) {
                guest_full_name += user.lastName + " ";
            }

            if (!TextUtils.isEmpty(guest_full_name)) {
                enable_bluetooth_guest.setVisibility(View.VISIBLE);
                enable_bluetooth_guest.setText(guest_full_name);
            } else {
                enable_bluetooth_guest.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(user.roomNumber)) {
                enable_bluetooth_room.setVisibility(View.VISIBLE);
                String room_string = TranslationUtils.getTranslatedString("valet_shared_label.room") + ": " + user.roomNumber;
                enable_bluetooth_room.setText(room_string);
            } else {
                enable_bluetooth_room.setVisibility(View.GONE);
            }
        }

        SkinUtils.setBackgroundColor(enable_bluetooth_divider,SkinColorType.SecondaryVariant1);

        SkinUtils.setTextColor(enable_bluetooth_title, SkinColorType.SecondaryVariant1);
        SkinUtils.setTextColor(enable_bluetooth_subtitle, SkinColorType.SecondaryVariant1);

        enable_bluetooth_title.setText(TranslationUtils.getTranslatedString("valet_shared_label.turn_on_bluetooth"));
        enable_bluetooth_subtitle.setText(TranslationUtils.getTranslatedString("valet_shared_label.bluetooth_description"));

        // Restyles the reservation badge of the request panel the same way showRequestAKey does,
        // which also resets its tint to Tertiary3.
        SkinUtils.setTextColor(request_a_key_required_title,SkinColorType.SecondaryVariant1);
        SkinUtils.setTextColor(request_a_key_required,SkinColorType.Tertiary10);

        request_a_key_required_title.setText(TranslationUtils.getTranslatedString("valet_shared_label.reservation_number"));
        request_a_key_required.setText(TranslationUtils.getTranslatedString("valet_shared_label.requiredfield"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            request_a_key_required.setBackground(getDrawable(R.drawable.full_rectangle));
        } else {
            request_a_key_required.setBackground(getResources().getDrawable(R.drawable.full_rectangle));
        }

        SkinUtils.setColorFilter(request_a_key_required.getBackground(), SkinColorType.Tertiary3);

        SkinUtils.setBackgroundColor(enable_bluetooth_button, SkinColorType.Primary);
        SkinUtils.setTextColor(enable_bluetooth_button, SkinColorType.Tertiary10);
        enable_bluetooth_image.setImageResource(R.drawable.bluetooth_off);
        SkinUtils.setColorFilter(enable_bluetooth_image, SkinColorType.Tertiary2);
        enable_bluetooth_button.setText(TranslationUtils.getTranslatedString("valet_shared_label.enable_bluetooth"));
        // Like the other buttons, the settings screen is opened only after the tap animation ends.
        enable_bluetooth_button.setOnClickListener(v -> {shrinkExpandView(enable_bluetooth_button, R.anim.quick_shrink_expand_button);});
    }

    @Override
    public void hideBluetoothEnableForm() {
        // Hides the Bluetooth panel and the refresh panel, leaving the others as they were.
        content_refresh_keys.setVisibility(View.GONE);
        content_enable_bluetooth.setVisibility(View.GONE);
    }

    @Override
    public void onBtnEnableBluetoothSelected() {

        try {

            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
            // startActivity throws when no activity handles the Bluetooth settings action, which
            // leads to the catch below.
            startActivity(intent);  //go to bluetooth settings to turn on bluetooth

        } catch (Exception e) {
            e.printStackTrace();
            // The failure is logged and then reported through showBluetoothNotSupported.
            showBluetoothNotSupported();
        }
    }

    @Override
    public void showBluetoothNotSupported() {
    }

    /**
     * Plays the given tap animation on the view and runs that button's action only when the
     * animation ends, so the visual feedback always finishes before the screen changes or closes.
     */
    private void shrinkExpandView(View view, int animResource) {

        Animation animation = AnimationUtils.loadAnimation(this, animResource);

        animation.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationEnd(Animation arg0) {

                // The action is chosen by the view's id; a view whose id is none of these three
                // just animates and does nothing more.
                switch (view.getId()) {

                    case R.id.enable_bluetooth_button:

                        mPresenter.onBtnEnableBluetoothSelected();
                        break;

                    case R.id.request_a_key_button:

                        // The EditText's current text is read at the end of the animation, not at
                        // the moment of the tap.
                        mPresenter.onBtnRequestAKeySelected(et_request_a_key_value.getText());
                        break;

                    case R.id.done_button:

                        finish();
                        break;
                }

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {}

            @Override
            public void onAnimationStart(Animation arg0) {}
        });

        // Starting the animation is what later triggers onAnimationEnd and with it the button's
        // action.
        view.startAnimation(animation);
    }
}
