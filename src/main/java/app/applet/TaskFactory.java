package app.applet;

import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;

import java.util.Collections;
import java.util.List;
import java.util.Queue;

/**
 * Dependency factory for {@link Task}s.
 */
public class TaskFactory {

    /**
     * Creates an empty group.
     *
     * @return An empty task group.
     */
    public MigrationTask createEmptyGroup() {
        // The list passed in is immutable, so the group starts empty.
        return new MigrationTask(Collections.emptyList());
    }

    /**
     * Creates a task group using the provided arguments.
     *
     * @param callback MobileKeys callback to notify when all tasks are done.
     * @param httpClient The HTTP client that sends the requests.
     * @param context The context for which these tasks should run.
     * @param deviceProperties The device properties store.
     * @param pendingTasks The tasks that are pending.
     * @param properties The application properties to write to the endpoint.
     *
     * @return An empty task group.
     */
    public MigrationTask createGroup(MobileKeysCallback callback, HttpClient httpClient,
                                 EndpointContext context, DeviceProperties deviceProperties,
                                 Queue<QueuedCommand> pendingTasks, List<ApplicationProperty> properties) {
        // Every argument is ignored and the returned group is always empty.
        return new MigrationTask(Collections.emptyList());
    }
}
