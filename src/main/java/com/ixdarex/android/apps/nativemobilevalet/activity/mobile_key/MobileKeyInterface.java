package com.ixdarex.android.apps.nativemobilevalet.activity.mobile_key;

/**
 * View contract driven by MobileKeyPresenter. The presenter calls most of these from
 * runOnUiThread, but the Bluetooth failure path calls them on the callback's own thread.
 */
public interface MobileKeyInterface {

	/**
	 * Methods related to status bar
	 */
	void updateShoppingCartCount(int cart_items);
	void updateMessagesCount(int messages_unread);


	/**
	 * Progress indicator
	 */
	void showInProgress();
	void hideInProgress();


	/**
	 * Mobile Valet Initialization
	 */
	void showInitializationInProgress();
	/**
	 * error may be whatever message the key library reported.
	 */
	void showInitializationFailed(String error);
	void showInitializationCompleted();


	/**
	 * Request a Mobile Key
	 */
	void showRequestAKey(String error_message);
	void hideRequestAKey();
	void showRequestAKeyInProgress();
	void showRequestAKeyValueError();
	void showRequestAKeyValueOK();


	/**
	 * Bluetooth enabling
	 */
	void onBtnEnableBluetoothSelected();

	void showBluetoothFailed();
	void showBluetoothNotSupported();

	/**
	 * error_message is null when the key request came back with no keys, and non-null when a
	 * refresh failed.
	 */
	void showRefreshKeys(String error_message);


	/**
	 * Show lock access in progress screen
	 */
	void showAccessLockInProgress(boolean animate);
	void hideAccessLockInProgress();
	void showAccessLockGranted();
	void showAccessLockFailed(String error_message);


	/**
	 * Helpers
	 */
	void hideBluetoothEnableForm();


	/**
	 * Device
	 */
	String getDeviceId_2();

} // end of MobileKeyInterface
