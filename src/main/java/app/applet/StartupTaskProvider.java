/*
 * A Task that opens the startup and setup task groups: it runs root detection on the device store,
 * resets the event sink, and returns a TransactionOutcome that wraps the caller's callback.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StartupTaskProvider implements Task {
    private static final Logger LOG = LoggerFactory.getLogger(StartupTaskProvider.class);
    private final MobileKeysCallback callback;
    private final EventSink eventDispatcher;
    private final DeviceProperties endpointStore;

    public StartupTaskProvider(MobileKeysCallback callback, EventSink eventDispatcher, DeviceProperties endpointStore) {

        this.callback = callback;
        this.eventDispatcher = eventDispatcher;
        this.endpointStore = endpointStore;
    }

    @Override
    public TaskResult execute() {
        endpointStore.detectRoot();
        eventDispatcher.reset();
        return new TransactionOutcome(callback);
    }
}
