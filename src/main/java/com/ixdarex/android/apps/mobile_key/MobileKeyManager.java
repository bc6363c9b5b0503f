/*
 * Connects a MobileKeyLibInterface listener to the Mobile Keys SDK and to a Retrofit backend, and
 * turns SDK and HTTP callbacks into listener events. initialize reads the backend URL and lock
 * service code from JSON or Prefs, initializes the SDK singleton, registers the reader and HCE
 * receivers and starts the SDK. register trades the device ID for an invitation code used for
 * endpoint setup, and requestKeys asks the backend to issue a key and then has the SDK update the
 * endpoint. The outcomes of startup, setup and update all arrive in
 * handleMobileKeysTransactionCompleted or handleMobileKeysTransactionFailed, while accessLock
 * starts scanning and HCE and the reader callbacks report whether the lock opened. SDK handles and
 * guest details are static and shared by every instance, and several values persist in Prefs.
 */
package com.ixdarex.android.apps.mobile_key;

import android.text.TextUtils;
import android.util.Log;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.ble.OpeningResult;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionCallback;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.ble.TapOpeningTrigger;
import com.assaabloy.mobilekeys.api.hce.HceConnectionCallback;
import com.assaabloy.mobilekeys.api.hce.HceConnectionEvent;
import com.assaabloy.mobilekeys.api.hce.HceConnectionListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixdarex.android.apps.assaabloy.API.ApiClient;
import com.ixdarex.android.apps.assaabloy.API.ApiInterface;
import com.ixdarex.android.apps.assaabloy.API.Request.DeviceRegistrationDetails;
import com.ixdarex.android.apps.assaabloy.API.Request.GuestDetails;
import com.ixdarex.android.apps.assaabloy.API.Response.RegistrationResponse;
import com.ixdarex.android.apps.assaabloy.API.Response.RequestKeyResponse;
import com.ixdarex.android.apps.assaabloy.API.Response.UnregistrationResponse;
import com.ixdarex.android.apps.utils.Prefs;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The SDK calls back into this object for transaction results and for reader and HCE events, and
 * each of these is forwarded to mListener.
 */
public class MobileKeyManager implements MobileKeysCallback, ReaderConnectionListener, HceConnectionListener, MobileKeysApiFactory, MobileKeyFactory {

    private static final String TAG = "AssaAbloyManager";

    /**
     * Static SDK state lives for the whole process, and onDestroy clears only mobileKeys and this
     * instance's receivers, so a new manager picks up the API and controller already set.
     */
    private static ReaderConnectionController readerConnectionController;
    private static ScanConfiguration scanConfiguration;
    /**
     * The SDK singleton, set by initialize or lazily by getMobileKeys; its isInitialized flag
     * decides the early return in initialize and whether cancelLockAccess touches the controller.
     */
    private static MobileKeysApi mobileKeysApi;
    /**
     * The SDK handle used for startup, setup and update calls. onDestroy nulls it, and
     * getMobileKeys fetches it again.
     */
    private static MobileKeys mobileKeys;

    /**
     * Built from mBaseURL on first use by register, unRegister or requestKeys and reused
     * afterwards, so a later change of mBaseURL does not rebuild it.
     */
    private ApiInterface apiService = null;

    private static String mDeviceId;
    /**
     * Guest details are written only by register and are all required by requestKeys; being
     * static, they outlive the instance that set them.
     */
    private static String mRoomNumber;
    private static String mReservationNumber;
    private static String mLastName;
    private static String mBaseURL;

    /**
     * 9 is also the default passed to Prefs, and initialize treats this value as "not loaded yet".
     */
    private int mLockServiceCode = 9;
    private MobileKeyLibInterface mListener;

    /**
     * Non-null exactly while this instance's receivers are registered; registerReceivers uses it
     * as its guard.
     */
    private ReaderConnectionCallback mReaderConnectionCallback;
    private HceConnectionCallback mHceConnectionCallback;

    /**
     * Prefs is set up here from the listener's context, before the Prefs reads and writes that
     * initialize, register and unRegister make.
     */
    public MobileKeyManager(MobileKeyLibInterface listener) {
        this.mListener = listener;
        Prefs.initPrefs(listener.getApplicationContext());
    }

    /**
     * The HTTP callbacks read mListener when they fire, so requests already queued report to the
     * new listener.
     */
    @Override
    public void setListener(MobileKeyLibInterface listener) {
        this.mListener = listener;
    }

    /**
     * Besides stopping scanning and HCE, this makes cancelLockAccess report "Scan stopped" through
     * onLockAccessFailed.
     */
    public void onPause() {
        Log.d(TAG, "onPause");
        this.cancelLockAccess();
    }

    @Override
    public boolean isReady() {
        ArrayList<MobileWalletKey> mobileKeys = null;
        try {
            mobileKeys = this.getMobileKeys();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (mobileKeys != null && mobileKeys.size() > 0 ? true : false);
    }

    @Override
    public void initialize(JsonObject json) {
        Log.d(TAG, "initialize");

        try {
            // Prefs only fills fields that are still null, so a device ID that register already
            // set in this process is kept.
            if (mDeviceId == null)
                mDeviceId = Prefs.getString("DEVICE_ID", null);
            if (mBaseURL == null)
                mBaseURL = Prefs.getString("BASE_URL", null);
            // The stored code is read only while the field still holds its initial 9, so a code
            // that parseSettings set earlier is not replaced.
            if (mLockServiceCode == 9)
                mLockServiceCode = Prefs.getInt("LOCK_SERVICE_CODE", 9);

            // When the SDK is already initialized, this instance only registers its receivers and
            // reports completion; the JSON is not parsed, so new settings in it are ignored.
            if (mobileKeysApi != null && mobileKeysApi.isInitialized()) {
                registerReceivers();
                mListener.onDeviceInitializationCompleted(null);
                return;
            }

            // Parsing must succeed even if a base URL was restored from Prefs just above; null or
            // incomplete JSON fails initialization here.
            if (!parseSettings(json)) {
                mListener.onDeviceInitializationFailed("Missing Configuration settings");
                return;
            }
            // An empty endPointSetupURL passes parseSettings but is rejected here.
            if (TextUtils.isEmpty(mBaseURL)) {
                mListener.onDeviceInitializationFailed("Invalid Registration URL");
                return;
            }

            OpeningTrigger openingTrigger = new TapOpeningTrigger(mListener.getApplicationContext());
            // The tap trigger and the lock service code, from parseSettings or Prefs, form the
            // scan configuration handed to the SDK.
            scanConfiguration = new ScanConfiguration.Builder(new OpeningTrigger[]{openingTrigger}, mLockServiceCode).build();

            String appId = mListener.getApplicationContext().getApplicationInfo().packageName;
            ApiConfiguration apiConfiguration = new ApiConfiguration.Builder()
                    .setApplicationId(appId)
                    .setApplicationDescription(appId)
                    .build();

            // getInstance returns the process-wide singleton. initialize is skipped when it is
            // already set up, and the second check catches an initialize that left it
            // uninitialized.
            mobileKeysApi = MobileKeysApi.getInstance();
            if (mobileKeysApi.isInitialized() == false)
                mobileKeysApi.initialize(mListener.getApplicationContext(), apiConfiguration, scanConfiguration);

            if (mobileKeysApi.isInitialized() == false) {
                mListener.onDeviceInitializationFailed("Unknown error");
                return;
            }

            // Both receivers are registered once per instance and released in onDestroy.
            registerReceivers();

            try {
                mobileKeys = this.mobileKeysApi.getMobileKeys();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // applicationStartup reports its outcome through the transaction callbacks on this
            // object, so success is signalled there rather than here.
            mobileKeys.applicationStartup(this);

        } catch (Exception e) {
            e.printStackTrace();
            mListener.onDeviceInitializationFailed("Initialization error");
        }
    }

    /**
     * Walks config, integrations, mobileKey and AssaAbloy, and returns true only when every level
     * is present and both values are read. For example,
     * {"config":{"integrations":{"mobileKey":{"AssaAbloy":{"endPointSetupURL":"u","lock_service_code":2}}}}}
     * gives true. A level that is not a JSON object throws ClassCastException, which the catch
     * turns into false.
     */
    private boolean parseSettings(JsonObject json) {
        if (json != null) {
            try {
                JsonObject config = (JsonObject) json.get("config");
                if (config != null) {
                    JsonObject integrations = (JsonObject) config.get("integrations");
                    if (integrations != null) {
                        JsonObject mobileKey = (JsonObject) integrations.get("mobileKey");
                        if (mobileKey != null) {
                            JsonObject objAssaAbloy = (JsonObject) mobileKey.get("AssaAbloy");
                            if (objAssaAbloy != null) {

                                mBaseURL = objAssaAbloy.get("endPointSetupURL").getAsString();
                                // If lock_service_code is absent, get returns null and this line
                                // throws after mBaseURL has already changed; nothing reaches Prefs
                                // and false is returned.
                                mLockServiceCode = objAssaAbloy.get("lock_service_code").getAsInt();
                                // Persisted so that a later initialize in a new process can
                                // restore both values before the SDK checks.
                                Prefs.putString("BASE_URL", mBaseURL);
                                Prefs.putInt("LOCK_SERVICE_CODE", mLockServiceCode);
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void register(String deviceId, String reservationNumber, String lastName, String roomNumber) {
        Log.d(TAG, "registerDevice");

        this.mDeviceId = deviceId;
        this.mReservationNumber = reservationNumber;
        this.mLastName = lastName;
        this.mRoomNumber = roomNumber;

        // A stored invitation code counts as registration done, so no network call is made; the
        // code is written only after the server issues one and cleared by unRegister.
        String invitationCode = Prefs.getString("ASSA_ABLOY_INVITATION_CODE", null);
        if (invitationCode != null) {
            mListener.onRegistrationCompleted(mDeviceId);
            return;
        }
        if (TextUtils.isEmpty(mBaseURL)) {
            mListener.onRegistrationFailed("Unknown Registration URL");
            return;
        }
        // An empty argument falls back to the stored ID, and a non-empty one is persisted. For
        // example, register("", ...) after an earlier register("abc", ...) uses "abc".
        if (TextUtils.isEmpty(mDeviceId))
            mDeviceId = Prefs.getString("DEVICE_ID", null);
        else
            Prefs.putString("DEVICE_ID", mDeviceId);

        if (TextUtils.isEmpty(mDeviceId)) {
            mListener.onRegistrationFailed("Unknown deviceToken");
            return;
        }
        if (apiService == null) {
            Retrofit retrofit = ApiClient.getClient(mBaseURL);
            if (retrofit != null)
                apiService = retrofit.create(ApiInterface.class);
        }

        if (apiService == null)
            mListener.onRegistrationFailed("Network error");
        else {
            // call the rest api
            DeviceRegistrationDetails data = new DeviceRegistrationDetails();
            data.appDeviceUniqueId = mDeviceId;
            Log.d(TAG, "registerDevice data = " + data);
            apiService.registerDevice(data).enqueue(new Callback<RegistrationResponse>() {
                @Override
                public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                    if (response.body() != null) {
                        Log.d(TAG, "registerDevice response.body(): " + response.body().toString());
                        // If the server says registration is already done, or gives no invitation
                        // code, unRegister runs instead of endpoint setup, and the listener hears
                        // only through unRegister's callbacks.
                        if (response.body().registrationAlreadyCompleted == true || TextUtils.isEmpty(response.body().invitationCode))
                            MobileKeyManager.this.unRegister();
                        else {
                            // The code is saved before setup so that the next register returns
                            // early; the result of endpointSetup comes back through the
                            // transaction callbacks on this object.
                            Prefs.putString("ASSA_ABLOY_INVITATION_CODE", response.body().invitationCode);
                            mobileKeys = mobileKeysApi.getMobileKeys();
                            if (mobileKeys != null) {
                                mobileKeys.endpointSetup(MobileKeyManager.this, response.body().invitationCode);
                            }
                        }
                    } else {
                        // For a non-2xx reply, the error body is parsed as a RegistrationResponse
                        // so that an "already completed" error also leads to unRegister. Any other
                        // error, an empty body or an unparsable body reaches "Unknown error".
                        if (response.errorBody() != null) {
                            String invitationCode = null;
                            try {
                                // string() consumes the body, so it is read once into this local
                                // and then used both for the log and for parsing.
                                invitationCode = response.errorBody().string();
                                Log.d(TAG, "registerDevice response.errorBody(): " + invitationCode + " code: " + response.code());
                                Gson gson = new Gson();
                                RegistrationResponse regResponse = gson.fromJson(invitationCode, RegistrationResponse.class);
                                if (regResponse.registrationAlreadyCompleted == true) {
                                    MobileKeyManager.this.unRegister();
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        MobileKeyManager.this.mListener.onRegistrationFailed("Unknown error");
                    }
                }

                @Override
                public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                    String msg = "onFailure Unknown error";
                    try {
                        // The default message is kept only if getMessage throws, so a throwable
                        // without a message passes null to the listener.
                        msg = t.getMessage();
                        Log.e(TAG, "registerDevice onFailure: " + t.getMessage());
                        msg = t.getMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MobileKeyManager.this.mListener.onRegistrationFailed(msg);
                }
            });
        }
    }

    @Override
    public void unRegister() {
        // The stored code is cleared before the network call, so the next register goes to the
        // server even if this call fails.
        Prefs.putString("ASSA_ABLOY_INVITATION_CODE", null);
        // A service can be built only when the base URL is known; otherwise the listener gets
        // "Network error".
        if (apiService == null && !TextUtils.isEmpty(mBaseURL)) {
            Retrofit retrofit = ApiClient.getClient(mBaseURL);
            if (retrofit != null)
                apiService = retrofit.create(ApiInterface.class);
        }
        if (apiService == null) {
            mListener.onRegistrationFailed("Network error");
            return;
        }
        DeviceRegistrationDetails data = new DeviceRegistrationDetails();
        data.appDeviceUniqueId = mDeviceId;
        Log.d(TAG, "unRegister data = " + data);
        apiService.unregisterDevice(data).enqueue(new Callback<UnregistrationResponse>() {
            @Override
            public void onResponse(Call<UnregistrationResponse> call, Response<UnregistrationResponse> response) {
                if (response.body() != null)
                    Log.d(TAG, "unRegister response.body(): " + response.body().toString());
                else {
                    if (response.errorBody() != null) {
                        try {
                            Log.d(TAG, "unRegister response.errorBody(): " + response.errorBody().string() + " code: " + response.code());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                MobileKeyManager.this.mListener.onRegistrationFailed("Please try again");
            }

            @Override
            public void onFailure(Call<UnregistrationResponse> call, Throwable t) {
                try {
                    Log.e(TAG, "unRegister onFailure: " + t.getMessage());
                    t.getMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MobileKeyManager.this.mListener.onRegistrationFailed("Please try again");
            }
        });
    }

    @Override
    public void requestKeys(final Object object) {
        Log.d(TAG, "requestKey");
        mDeviceId = (String) object;

        if (TextUtils.isEmpty(mBaseURL)) {
            mListener.onKeyRequestFailed("Error, no server defined");
            return;
        }
        if (TextUtils.isEmpty(mDeviceId)) {
            mListener.onKeyRequestFailed("Error, no device If defined");
            return;
        }
        // All three guest fields come only from register; if any is empty, the call fails without
        // any network request.
        if (TextUtils.isEmpty(mReservationNumber) || TextUtils.isEmpty(mRoomNumber) || TextUtils.isEmpty(mLastName)) {
            mListener.onKeyRequestFailed("Error, Guest details error");
            return;
        }
        if (apiService == null) {
            Retrofit retrofit = ApiClient.getClient(mBaseURL);
            if (retrofit != null)
                apiService = retrofit.create(ApiInterface.class);
        }

        if (apiService == null)
            mListener.onKeyRequestFailed("Network error");
        else {
            final GuestDetails data = new GuestDetails();
            data.appDeviceUniqueId = mDeviceId;
            data.reservationNumber = mReservationNumber;
            data.roomNumber = mRoomNumber;
            data.lastName = mLastName;
            Log.d(TAG, "requestKey data = " + data.toString());
            Call<RequestKeyResponse> call = apiService.requestKey(data);
            call.enqueue(new Callback<RequestKeyResponse>() {
                @Override
                public void onResponse(Call<RequestKeyResponse> call, Response<RequestKeyResponse> response) {
                    if (response != null && response.body() != null) {
                        Log.d(TAG, "requestKey response.body() = " + response.body().toString());
                        // For a valid request the SDK updates the endpoint, and the new keys reach
                        // the listener through handleMobileKeysTransactionCompleted rather than
                        // here.
                        if (response.body().isValidRequest) {
                            if (mobileKeys != null)
                                mobileKeys.endpointUpdate(MobileKeyManager.this);
                            return;
                        }
                    } else {
                        if (response != null && response.errorBody() != null) {
                            try {
                                Log.d(TAG, "runRequestKey response.errorBody(): " + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // A null body, an invalid request and an error response all end here.
                    MobileKeyManager.this.mListener.onKeyRequestFailed("Unknown error");
                }

                @Override
                public void onFailure(Call<RequestKeyResponse> call, Throwable t) {
                    String msg = "Failure Unknown error";
                    try {
                        msg = t.getMessage();
                        Log.d(TAG, "runRequestKey onFailure: " + msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MobileKeyManager.this.mListener.onKeyRequestFailed(msg);
                }
            });
        }
    }

    @Override
    public ArrayList<MobileWalletKey> getMobileKeys() {
        Log.d(TAG, "getMobileKeys");
        ArrayList<MobileWalletKey> keys = null;

        try {
            if (mobileKeysApi == null) // fallback when initialize() has not set the instance yet
                mobileKeysApi = MobileKeysApi.getInstance();

            if (mobileKeysApi.isInitialized()) {
                // Refreshing the static handle here also restores it after onDestroy nulled it.
                mobileKeys = this.mobileKeysApi.getMobileKeys();
                if (mobileKeys != null && mobileKeys.listMobileKeys() != null && mobileKeys.listMobileKeys().size() > 0) {
                    keys = new ArrayList();
                    for (MobileKey key : mobileKeys.listMobileKeys()) {
                        if (key != null && key.getCardNumber() != null && key.getBeginDate() != null && key.getEndDate() != null) {
                            MobileWalletKey walletKey = new MobileWalletKey();
                            walletKey.cardNumber = key.getCardNumber();
                            walletKey.description = key.getLabel();
                            walletKey.beginDate = key.getBeginDate().getTime();
                            walletKey.endDate = key.getEndDate().getTime();

                            keys.add(walletKey);
                        }
                    }
                }
            }
        } catch (MobileKeysException e) {
            e.printStackTrace();
        }
        return keys;
    }

    @Override
    public void refreshKeys() {
        Log.d(TAG, "refreshKeys");
        if (mobileKeys != null)
            mobileKeys.endpointUpdate(this);
    }

    @Override
    public void accessLock() {
        // The listener is told that access started as soon as scanning and HCE are on, before any
        // reader is reached; the result comes later through the reader callbacks.
        Log.d(TAG, "startScanning");

        // Both assignments write static fields shared by every instance. mobileKeysApi must be
        // non-null, or a NullPointerException is thrown; getInstance is a static call made through
        // the field.
        this.scanConfiguration = getScanConfiguration();
        this.readerConnectionController = this.mobileKeysApi.getInstance().getReaderConnectionController();

        this.readerConnectionController.startScanning();
        this.readerConnectionController.enableHce();
        MobileKeyManager.this.mListener.onLockAccessStarted();
    }

    @Override
    public void cancelLockAccess() {
        Log.d(TAG, "stopScanning");

        // The controller is touched only when the SDK is initialized, but "Scan stopped" is
        // reported in every case.
        if (this.mobileKeysApi != null && this.mobileKeysApi.isInitialized()) {
            this.readerConnectionController = this.mobileKeysApi.getInstance().getReaderConnectionController();
            this.readerConnectionController.stopScanning();
            this.readerConnectionController.disableHce();
        }
        MobileKeyManager.this.mListener.onLockAccessFailed("Scan stopped");
    }


    @Override
    public void revokeKeys() {
        Log.d(TAG, "deactivateMobileKeys");
        if (this.isReady()) {
            try {
                MobileKeys mobileKeys = this.mobileKeysApi.getMobileKeys();
                for (MobileKey key : mobileKeys.listMobileKeys()) {
                    mobileKeys.deactivateKey(key);
                }
            } catch (MobileKeysException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        this.mobileKeys = null;
        if (mReaderConnectionCallback != null) {
            mReaderConnectionCallback.unregisterReceiver();
            mReaderConnectionCallback = null;
        }
        if (mHceConnectionCallback != null) {
            mHceConnectionCallback.unregisterReceiver();
            mHceConnectionCallback = null;
        }
    }

    private void registerReceivers() {
        // Registering twice is skipped per instance; both receivers deliver their events to this
        // object.
        if (mReaderConnectionCallback != null)
            return;
        mReaderConnectionCallback = new ReaderConnectionCallback(mListener.getApplicationContext());
        mReaderConnectionCallback.registerReceiver(this);
        mHceConnectionCallback = new HceConnectionCallback(mListener.getApplicationContext());
        mHceConnectionCallback.registerReceiver(this);
    }

// IMPLEMENT MobileKeysApiFactory and MobileKeysCallback Interfaces

    @Override
    public void onStartUpComplete() {
        Log.d(TAG, "onStartUpComplete");
    }

    @Override
    public void onEndpointSetUpComplete() {
        Log.d(TAG, "onEndpointSetUpComplete");
        mListener.onDeviceInitializationCompleted(null);
    }

    @Override
    public void endpointNotPersonalized() {
        Log.d(TAG, "endpointNotPersonalized");
    }

    @Override
    public boolean isEndpointSetUpComplete() {
        Log.d(TAG, "isEndpointSetUpComplete");
        return false;
    }

    @Override
    public void handleMobileKeysTransactionCompleted() {
        Log.d(TAG, "handleMobileKeysTransactionCompleted");
        try {
            if (this.mobileKeys != null) {
                if (mobileKeys.isEndpointSetupComplete()) {
                    if (mobileKeys.listMobileKeys() != null && mobileKeys.listMobileKeys().size() > 0)
                        mListener.onKeyRequestCompleted(getMobileKeys());
                    else
                        mListener.onRegistrationCompleted(mDeviceId);
                } else
                    mListener.onDeviceInitializationCompleted(null);
                return;
            }
        } catch (MobileKeysException e) {
            Log.e(TAG, "Application startup failed", e);
        }
        mListener.onDeviceInitializationFailed("Unknown error");
    }

    @Override
    public void handleMobileKeysTransactionFailed(MobileKeysException exception) {
        Log.e(TAG, "Application startup failed: " + exception.getErrorCode(), exception);
        mListener.onDeviceInitializationFailed(exception.getCauseMessage());
    }

    // Implement both ReaderConnectionListener and HceConnectionListener interfaces
    @Override
    public void onHceSessionOpened() {
        Log.d(TAG, "onHceSessionOpened");
    }

    @Override
    public void onHceSessionClosed(int reason) {
        Log.d(TAG, "onHceSessionClosed");
    }

    @Override
    public void onHceSessionInfo(HceConnectionEvent.HceConnectionInfoType hceConnectionInfoType) {

    }


    @Override
    public void onReaderConnectionOpened(Reader reader, OpeningType openingType) {
        Log.d(TAG, "onReaderConnectionOpened");

    }

    @Override
    public void onReaderConnectionClosed(Reader reader, OpeningResult result) {
        Log.d(TAG, "onReaderConnectionClosed");

        try {
            if (result.getOpeningStatus().toString().equals(OpeningStatus.SUCCESS.toString()))
                MobileKeyManager.this.mListener.onLockAccessGranted();
            else
                MobileKeyManager.this.mListener.onLockAccessFailed(result.getOpeningStatus().toString());
        } catch (Exception e) {
            e.printStackTrace();
            MobileKeyManager.this.mListener.onLockAccessFailed("Unknown error");
        }
    }

    @Override
    public void onReaderConnectionFailed(Reader reader, OpeningType openingType, OpeningStatus openingStatus) {
        Log.d(TAG, "onReaderConnectionFailed");

        MobileKeyManager.this.mListener.onLockAccessFailed("Unknown error");
    }

// reader connection access through the mobile keys library
    @Override
    public ReaderConnectionController getReaderConnectionController() {
        Log.d(TAG, "getReaderConnectionController");
        return this.mobileKeysApi.getReaderConnectionController();
    }
    @Override
    public ScanConfiguration getScanConfiguration() {
        Log.d(TAG, "getScanConfiguration");
        return this.getReaderConnectionController().getScanConfiguration();
    }
}
