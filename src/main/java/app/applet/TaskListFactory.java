/*
 * Builds the step lists that a MigrationTask runs. One group holds three local steps that share
 * the stored context and has no callback; the other holds a single MigrationHandler built from the
 * server-side dependencies and reports to the caller's callback.
 */
package app.applet;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;

import java.util.Arrays;
import java.util.List;
import java.util.Queue;

/**
 * Creates the groups of steps to be run.
 */
public class TaskListFactory extends TaskFactory {
    /**
     * Passed to each step of the local group.
     */
    private final Context context;

    public TaskListFactory(Context context) {
        this.context = context;
    }

    @Override
    public MigrationTask createEmptyGroup() {
        // This group has three steps, not none, and its callback is null.
        return new MigrationTask(Arrays.asList(
                new CredentialStore(context), new NfcTask(context),
                new LegacyKeyMigrator(context)), null);
    }

    @Override
    public MigrationTask createGroup(MobileKeysCallback callback, HttpClient httpClient, EndpointContext
            endpointContext, DeviceProperties deviceProperties, Queue<QueuedCommand>
                                         commandQueue, List<ApplicationProperty> appProperties) {
        // The callback goes to the group, not to the handler.
        return new MigrationTask(Arrays.asList(
                new MigrationHandler(httpClient, endpointContext, deviceProperties, commandQueue,
                        appProperties)), callback);
    }
}
