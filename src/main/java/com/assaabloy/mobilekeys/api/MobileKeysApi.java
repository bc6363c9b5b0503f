package com.assaabloy.mobilekeys.api;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;

import java.util.concurrent.Executors;

import app.applet.CachedMobileKeys;
import app.applet.ConnectivityReceiver;
import app.applet.MobileKeysFactoryImpl;
import app.applet.PropertiesStore;
import app.applet.ReaderControllerImpl;
import app.applet.ResultProvider;
import app.applet.SecureElementFactory;
import app.applet.TaskListFactory;

/**
 * Entry point of the SDK: initialized once per process, it gives the keys and the reader
 * connection controller.
 */
public final class MobileKeysApi {

    /**
     * Created with the class, so getInstance needs no locking.
     */
    private static final MobileKeysApi INSTANCE = new MobileKeysApi();

    /**
     * volatile because isInitialized is not synchronized and must see the flag set by initialize
     * on another thread; the other fields are read only under the lock.
     */
    private volatile boolean initialized;
    private MobileKeys mobileKeys;
    private ReaderConnectionController readerConnectionController;

    private MobileKeysApi() {
    }

    public static MobileKeysApi getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the SDK up: runs the startup steps, opens the emulated secure element, and joins the
     * keys (cached, told of changes of the secure element and of the stored sync times) and the
     * reader connection controller. A second call while initialized changes nothing.
     */
    public synchronized void initialize(Context context, ApiConfiguration apiConfiguration, ScanConfiguration scanConfiguration) {
        if (initialized) {
            return;
        }
        // The application context keeps the long-lived objects below from holding an Activity.
        Context applicationContext = context.getApplicationContext();
        TaskListFactory taskFactory = new TaskListFactory(applicationContext);
        // Startup tasks are started before any store or connection is made.
        taskFactory.createEmptyGroup().execute();

        PropertiesStore propertiesStore = new PropertiesStore(applicationContext);
        SecureElementConnection connection = new SecureElementFactory(applicationContext).createSecureElement().getConnection();
        MobileKeys service = new MobileKeysFactoryImpl(apiConfiguration, connection, propertiesStore,
                new ConnectivityReceiver(applicationContext), taskFactory).getMobileKeys();
        // The service is cast to ResultProvider; an implementation that is not one fails here with
        // ClassCastException.
        CachedMobileKeys cachedMobileKeys = new CachedMobileKeys(service, (ResultProvider) service, propertiesStore,
                Executors.newSingleThreadExecutor());
        connection.setSecureElementListener(cachedMobileKeys);
        propertiesStore.addPreferenceListener(cachedMobileKeys);

        mobileKeys = cachedMobileKeys;
        readerConnectionController = new ReaderControllerImpl(applicationContext, scanConfiguration);
        // Set last, so a failure above leaves the SDK uninitialized and a later call runs every
        // step again.
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * @throws IllegalStateException while the SDK is not initialized
     */
    public synchronized MobileKeys getMobileKeys() {
        checkInitialized();
        return mobileKeys;
    }

    /**
     * @throws IllegalStateException while the SDK is not initialized
     */
    public synchronized ReaderConnectionController getReaderConnectionController() {
        checkInitialized();
        return readerConnectionController;
    }

    private void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Mobile Keys SDK is not initialized");
        }
    }
}
