/*
 * Runs as a Task. Execution synchronously runs a ReadbackTask built from the stored service,
 * configuration and device properties, then wraps the stored callback in a TransactionOutcome as
 * the result.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;

public class SessionFactoryImpl implements Task {
    private final SeosService seosService;
    private final ApiConfiguration configuration;
    private final MobileKeysCallback callback;
    private final DeviceProperties deviceProperties;

public SessionFactoryImpl(SeosService seosService, ApiConfiguration configuration, MobileKeysCallback callback, DeviceProperties deviceProperties) {
        this.seosService = seosService;
        this.configuration = configuration;
        this.callback = callback;
        this.deviceProperties = deviceProperties;
    }

@Override
public TaskResult execute() {
        // run() is called directly on this thread, so the outcome is returned only after the
        // readback finishes.
        new ReadbackTask(this.seosService, this.configuration, this.deviceProperties).run();
        return new TransactionOutcome(this.callback);
    }
}
