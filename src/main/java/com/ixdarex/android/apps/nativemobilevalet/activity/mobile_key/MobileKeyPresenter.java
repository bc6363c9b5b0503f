package com.ixdarex.android.apps.nativemobilevalet.activity.mobile_key;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;

import com.ixdarex.android.apps.mobile_key.MobileKeyLibInterface;
import com.ixdarex.android.apps.mobile_key.MobileKeyManager;
import com.ixdarex.android.apps.mobile_key.MobileWalletKey;
import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.object.User;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;

import java.util.ArrayList;

/**
 * Presenter that receives MobileKeyLibInterface callbacks and maps them onto MobileKeyInterface
 * calls. The key manager is a static field on MobileValetApp and is shared, so whichever presenter
 * was created last receives its callbacks.
 */
class MobileKeyPresenter implements MobileKeyLibInterface {

	private static final String TAG = "MobileKeyPresenter";

/**
 * VARIABLES
 */
	private MobileKeyInterface mView;

/**
 * CONSTRUCTOR
 */
	// Constructor
	MobileKeyPresenter(MobileKeyActivity view) {
		// save view reference
		mView = view;
		// create Mobile Key Manager instance
		if (MobileValetApp.mMobileKeyManager == null) {
			// The first presenter creates the shared manager. Later presenters only re-point it at
			// themselves via setListener(this), so only the newest presenter gets callbacks.
			MobileValetApp.mMobileKeyManager = new MobileKeyManager(this);
		}
		else {
			MobileValetApp.mMobileKeyManager.setListener(this);
		}
	} // end of Constructor


/**
 * Events
 */
	public void onViewCreated() {

		// update status bar fields
		mView.updateShoppingCartCount(CartManager.getNumberOfItemsInCart());
		mView.updateMessagesCount(GuestManager.getNumberOfUnreadMessages());

		// hide views
		mView.hideInProgress();
		mView.hideRequestAKey();
		mView.hideBluetoothEnableForm();

		// check if MVManager is initialized
		if (MobileValetApp.mMobileKeyManager.isReady()) {
			mView.showInProgress();
			// An already initialized manager goes straight to fetching keys for this device, as
			// onRegistrationCompleted does.
			MobileValetApp.mMobileKeyManager.requestKeys(mView.getDeviceId_2());
		}
		else {
			// When initialization finishes, onDeviceInitializationCompleted shows the Request A
			// Key form.
			MobileValetApp.mMobileKeyManager.initialize(ContentManager.getMobileConfigurationSettings());
		}
	} // end of onViewCreated()

	public void onViewResumed() {
	} // end of onViewResumed()
	

/**
 * MOBILE VALET INITIALIZATION
 */
	// Mobile Key
	@Override
	public void onDeviceInitializationStarted() {
		DebugLog.d(TAG, "onDeviceInitializationStarted");
		((MobileKeyActivity) mView).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mView.showInProgress();
				mView.showInitializationInProgress();
				mView.hideBluetoothEnableForm();
			}
		});
	}
	@Override
	public void onDeviceInitializationCompleted(Object object) {
		DebugLog.d(TAG, "onDeviceInitializationCompleted");
		((MobileKeyActivity) mView).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mView.showInitializationCompleted();
				mView.showRequestAKey(null);
				mView.hideBluetoothEnableForm();
			}
		});
	}
	@Override
	public void onDeviceInitializationFailed(final String error_message) {
		DebugLog.d(TAG, "onDeviceInitializationFailed: " + error_message);
		((MobileKeyActivity) mView).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mView.showInitializationFailed(error_message);
			}
		});
	}


/**
 * REQUEST A KEY
 */
	void onBtnRequestAKeySelected(Editable activation_key) {

		// sanity check
		if (activation_key == null || TextUtils.isEmpty(activation_key.toString())) {
			// Catches both a null Editable and empty text. Whitespace-only input passes this check
			// and is sent to register().
			mView.showRequestAKeyValueError();
			return;
		}

		// hide Request A Key form and show Wait indicator
		mView.hideRequestAKey();
		mView.showInProgress();
		mView.showRequestAKeyInProgress();
		// All waiting views are switched before register() runs, so any callback that arrives
		// later replaces this state.
		mView.hideBluetoothEnableForm();

		// fetch data from local storage
		User user = GuestManager.getUser();
		if (user != null) {
			String device_id = mView.getDeviceId_2();
			MobileValetApp.mMobileKeyManager.register(
					device_id,
					activation_key.toString(),
					user.lastName,
					user.roomNumber
			);
		}
		else {
			// show error message
			String error = TranslationUtils.getTranslatedString("valet_something_gone_wrong");
			// Called directly on the caller's thread, but onRegistrationFailed posts to the UI
			// thread itself, so this is fine either way.
			onRegistrationFailed(error);
		}
	} // end of onBtnRequestAKeySelected()

	// Mobile Key
	@Override
	public void onRegistrationStarted() {
		DebugLog.d(TAG, "onRegistrationStarted");
	}
	@Override
	public void onRegistrationCompleted(Object object) {
		DebugLog.d(TAG, "onRegistrationCompleted");
		// Any exception is swallowed, including a ClassCastException if object is not a String.
		// When that happens, or when the guest is not signed in, the screen stays on the progress
		// state set when the button was pressed.
		try {
			if (GuestManager.isSignedIn()) {
				String json_string = ((String) object);
				MobileValetApp.mMobileKeyManager.requestKeys(json_string);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRegistrationFailed(final String error_message) {
		DebugLog.d(TAG, "onRegistrationFailed");
		((MobileKeyActivity) mView).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mView.showRequestAKey(error_message);
			}
		});
	}

	/**
	 * Un-register Mobile Key
	 */

	@Override
	public void onUnRegistrationStarted() {
		DebugLog.d(TAG, "onUnRegistrationStarted");
	}

	@Override
	public void onUnRegistrationCompleted(Object object) {
		DebugLog.d(TAG, "onUnRegistrationCompleted");
		// Keys are requested again only while the manager is ready. Otherwise nothing follows the
		// unregistration.
		if (MobileValetApp.mMobileKeyManager.isReady()) {
			MobileValetApp.mMobileKeyManager.requestKeys(object);
		}
	} // end of onUnRegistrationCompleted()

	@Override
	public void onUnRegistrationFailed(String error_message) {
		DebugLog.d(TAG, "onUnRegistrationFailed: " + error_message);
	} // end of onUnRegistrationFailed()

	
/**
 * REFRESH KEYS
 */
	@Override
	public void onKeyRequestStarted() {
		DebugLog.d(TAG, "onKeyRequestStarted");
	}

	@Override
	public void onKeyRequestCompleted(final ArrayList<MobileWalletKey> mobile_key_array_list) {
		DebugLog.d(TAG, "onKeyRequestCompleted");
		((MobileKeyActivity) mView).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Step 1: Check if BLUETOOTH is enabled. If not, then show screen as "Bluetooth failed".
				if (!MobileValetApp.isBlueToothEnabled()) {
					onBluetoothFailed();
					return;
				}
				// Bluetooth is enabled. Continue
				mView.hideInProgress();
				// The lock-access view is shown only when the key list is non-empty and the
				// manager is still present and ready. A null list, an empty list, or a manager
				// that is not ready leads to the refresh option instead.
				if (mobile_key_array_list != null && mobile_key_array_list.size() > 0 && MobileValetApp.mMobileKeyManager != null && MobileValetApp.mMobileKeyManager.isReady()) {
					mView.showAccessLockInProgress(false); // for KEYS
				}
				else {
					mView.showRefreshKeys(null);  // this means, that Key request failed, and we need to show option for Refresh
				}
			}
		});
	} // end of onKeyRequestCompleted()

	@Override
	public void onKeyRequestFailed(final String error_message) {
		DebugLog.d(TAG, "onKeyRequestFailed: " + error_message);
		((MobileKeyActivity) mView).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mView.hideInProgress();
				mView.showRequestAKey(error_message);
			}
		});
	} // end of onKeyRequestFailed()

	@Override
	public void onKeysRefreshStarted() {
		DebugLog.d(TAG, "onKeysRefreshStarted");
		((MobileKeyActivity) mView).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mView.showRequestAKeyInProgress();
			}
		});
	}

	@Override
	public void onKeysRefreshCompleted(ArrayList<MobileWalletKey> mobile_key_array_list) {
		DebugLog.d(TAG, "onKeysRefreshCompleted");
		((MobileKeyActivity) mView).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// When the manager is missing or not ready, this does nothing and the screen keeps
				// its previous state.
				if (MobileValetApp.mMobileKeyManager != null && MobileValetApp.mMobileKeyManager.isReady()) {
					mView.hideInProgress();
					mView.showAccessLockInProgress(false);
					mView.showRequestAKeyValueOK();
				}
			}
		});
	} // end of onKeysRefreshCompleted()

	@Override
	public void onKeysRefreshFailed(final String error_message) {
		DebugLog.d(TAG, "onKeysRefreshFailed: " + error_message);
		((MobileKeyActivity) mView).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (MobileValetApp.mMobileKeyManager != null) {
					mView.hideInProgress();
					mView.showRefreshKeys(error_message);
				}
			}
		});
	} // end of onKeysRefreshFailed()

	
/**
 * BLUETOOTH ENABLING
 */
	@Override
	public void onBluetoothEnabled() {
		DebugLog.d(TAG, "onBluetoothEnabled");
	}

	/**
	 * Unlike most other callbacks, this one and onBluetoothNotSupported do not post to the UI
	 * thread. They are safe only when called on it, as they are from onKeyRequestCompleted.
	 */
	@Override
	public void onBluetoothFailed() {
		DebugLog.d(TAG, "onBluetoothFailed");
		// hide progress
		mView.hideInProgress();
		// hide Access Lock view
		mView.hideAccessLockInProgress();
		// show failure message
		mView.showBluetoothFailed();
	}

	@Override
	public void onBluetoothNotSupported() {
		DebugLog.d(TAG, "onBluetoothNotSupported");
		// hide progress
		mView.hideInProgress();
		// show failure message
		mView.showBluetoothFailed();
	}

	void onBtnEnableBluetoothSelected() {
		mView.onBtnEnableBluetoothSelected();
	}

	void refreshKeys() {
		// Does nothing when no manager exists, so the screen keeps its state until the next
		// callback.
		if (MobileValetApp.mMobileKeyManager != null) {
			MobileValetApp.mMobileKeyManager.refreshKeys();
		}
	}


/**
 * ACCESS THE LOCK
 */
	@Override
	public void onLockAccessStarted() {
		DebugLog.d(TAG, "onLockAccessStarted");
		((MobileKeyActivity) mView).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mView.hideInProgress();
				mView.showAccessLockInProgress(true); // FOR LOCK SCAN
			}
		});
	} // end of onLockAccessStarted()

	@Override
	public void onLockAccessGranted() {
		DebugLog.d(TAG, "onLockAccessGranted");
		((MobileKeyActivity) mView).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mView.hideInProgress();
				mView.showAccessLockGranted();
			}
		});
	} // end of onLockAccessGranted()

	@Override
	public void onLockAccessFailed(final String error_message) {
		DebugLog.d(TAG, "onLockAccessFailed: " + error_message);
		((MobileKeyActivity) mView).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mView.hideInProgress();
				mView.showAccessLockFailed(error_message);
			}
		});
	} // end of onLockAccessFailed()


/**
 * OTHER
 */
	@Override
	public Context getApplicationContext() {
		// Casts the view to Context. This holds only because the constructor accepts a
		// MobileKeyActivity.
		return ((Context) mView).getApplicationContext();
	}

	@Override
	public Context getContext() {
		return ((Context) mView);
	}


} // end of MobileKeyPresenter
