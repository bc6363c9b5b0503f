package app.applet;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.concurrency.LooperThread;
import com.assaabloy.mobilekeys.api.concurrency.WorkThread;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Started service that runs BLE scanning. It cannot be bound, and it owns one work thread and one
 * controller for its lifetime.
 */
public abstract class BleService extends Service implements ClientContext {

    private static final Logger LOG = LoggerFactory.getLogger(BleService.class);

    private WorkThread workThread;
    private AbstractBleScanner eventController;

    @Override
    public ScanConfiguration getScanConfiguration() {
        return getReaderConnectionController().getScanConfiguration();
    }

    @Override
    public MobileKeys getMobileKeys() {
        // Returns null when the SDK throws IllegalStateException, so callers must handle null.
        MobileKeys mobileKeysInstance = null;

        try {
            mobileKeysInstance = MobileKeysApi.getInstance().getMobileKeys();
        } catch (IllegalStateException e) {
            LOG.error("getMobileKeysApi()", e);
        }
        return mobileKeysInstance;
    }

    public ReaderConnectionController getReaderConnectionController() {
        return MobileKeysApi.getInstance()
                .getReaderConnectionController();
    }

    /**
     * Creates the controller implementation. This method is called from within
     * {@link #onCreate} before the controller is started.
     *
     * @return The controller instance implementation to use, cannot return null.
     */
    public AbstractBleScanner createController() {
        return new BleReaderController(new ReaderConnectionFactory());
    }

    @Override
    public WorkThread getWorkThread() {
        return workThread;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Disallow binding, only allow starting service
        LOG.error("Binding to this service is disallowed");
        // Returning null refuses every bind request.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LOG.info("Service created");

        // 1. The Mobile Keys SDK must be initialized.
        if (!MobileKeysApi.getInstance().isInitialized()) {
            LOG.warn("Mobile Keys SDK not initialized. Bluetooth LE service unable to operate " +
                    "and is shutting down");
            stopSelf();
            return;
        }

        // 2. Check for feature support.
        if (!BleSupportHelper.supportsBle(this)) {
            LOG.warn("No bluetooth LE detected, stopping BLE service");
            stopSelf();
            return;
        }

        // 3. Check the Bluetooth LE permission
        if (!BleSupportHelper.hasBlePermission(this)) {
            // The service keeps running without a work thread or controller. getWorkThread() then
            // returns null, and onDestroy must handle that.
            LOG.warn("Bluetooth LE permission denied, starting service without initiating BLE");
            return;
        }

        // 4. Start the thread used for all calls to the Mobile Keys SDK. New instance every time.
        workThread = LooperThread.createAndStart();

        // 5. Initialize the controller implementation. See #createController
        eventController = createController();

        // 6. Bootstrap controller with the Android API context and this SDK app's context
        eventController.startScanning(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LOG.info("Service destroyed");

        // 7. Stop the controller instance
        if (eventController != null) {
            eventController.stopScanning();
        }
        eventController = null;

        // 8. Stop the work thread
        if (workThread != null) {
            workThread.quit();
        }
        workThread = null;
    }
}
