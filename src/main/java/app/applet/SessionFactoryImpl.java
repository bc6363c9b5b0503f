package app.applet;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;

public class SessionFactoryImpl implements Task {
    private final SeosService store;
    private final ApiConfiguration configuration;
    private final MobileKeysCallback callback;
    private final DeviceProperties factory;

public SessionFactoryImpl(SeosService store, ApiConfiguration configuration, MobileKeysCallback callback, DeviceProperties factory) {
        this.store = store;
        this.configuration = configuration;
        this.callback = callback;
        this.factory = factory;
    }

@Override
public TaskResult execute() {
        new ReadbackTask(this.store, this.configuration, this.factory).run();
        return new TransactionOutcome(this.callback);
    }
}
