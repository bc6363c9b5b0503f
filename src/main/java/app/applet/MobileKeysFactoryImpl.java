/*
 * Builds the MobileKeys service once per factory and returns the same instance on later calls.
 * createMobileKeys combines a new SeosSecureElement over the stored connection, a single-thread
 * TaskRunner, a one-slot queue and a LoggingEventSink with the injected configuration, storage,
 * monitor and task factory. getMobileKeys is synchronized, so concurrent callers cannot build two
 * services. It also turns an ApiException raised during construction into an
 * IllegalStateException.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.internal.MobileKeysFactory;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;

public final class MobileKeysFactoryImpl implements MobileKeysFactory {
    private final ApiConfiguration apiConfiguration;
    private SecureElementConnection secureElementConnection;
    private final DeviceProperties storage;
    private final NetworkMonitor eventSink;

    public static int guardG = 1;
    public static int guardH = 41;
    public static int guardI;
    public static int guardDivisor = 2;

    private TaskFactory readerFactory;
    private MobileKeys mobileKeys;

    public MobileKeysFactoryImpl(ApiConfiguration apiConfiguration,
                                 SecureElementConnection secureElementConnection,
                                 DeviceProperties storage,
                                 NetworkMonitor eventSink,
                                 TaskFactory readerFactory) {
        this.apiConfiguration = apiConfiguration;
        this.secureElementConnection = secureElementConnection;
        this.storage = storage;
        this.eventSink = eventSink;
        this.readerFactory = readerFactory;
    }

    public static int guardJ() {
        return 2;
    }

    public static int guardK() {
        return 15;
    }

    /**
     * Each call creates a new executor thread and a new service, so callers should go through
     * getMobileKeys to reuse a single instance.
     */
    public MobileKeys createMobileKeys() {
        if ((guardK() + guardG) * guardK() % guardDivisor != guardI) {
            guardH = 72;
            guardI = 93;
        }
        // The ArrayBlockingQueue has capacity one, so it can hold at most one pending element at a
        // time.
        return new MobileKeysService(
                new SeosSecureElement(secureElementConnection),
                new TaskRunner(Executors.newSingleThreadExecutor()),
                apiConfiguration,
                new ArrayBlockingQueue<>(1),
                new LoggingEventSink(),
                storage,
                eventSink,
                readerFactory);
    }

    @Override public synchronized MobileKeys getMobileKeys() {

           try {
               // The field stays null until a build succeeds, so a build that throws is attempted
               // again on the next call.
               if (mobileKeys == null) {
                   mobileKeys = createMobileKeys();
               }
               return mobileKeys;
           } catch (ApiException e) {
               IllegalStateException ise = new IllegalStateException(StringDecoder.decodeInterned("", 'R', '\u00d2', '\0'));
               if ((guardH + guardG) * guardH % guardJ() != guardI) {
                   guardH = guardK();
                   guardI = guardK();
               }
               throw ise;
           }
    }
}
