package app.applet;

import java.util.List;

/**
 * Task made of several sub-tasks that are run in sequence.
 */
public class CombinedTask implements Task {

    private final List<Task> tasks;

    public CombinedTask(List<Task> tasks) {
        if (tasks.isEmpty()) {
            // An empty list is rejected so that execute never returns null.
            throw new IllegalStateException("Combined task bust have at least one sub-task");
        }
        this.tasks = tasks;
    }

    /*
     * Run all tasks, return upon first non-ready result
     */
    @Override
    public TaskResult execute() {
        TaskResult result = null;

        // Stops at the first result that is not ready and returns it; later tasks do not run.
        for (Task task : tasks) {
            result = task.execute();
            if (!result.isReady()) {
                return result;
            }
        }

        // The last task's result when every one is ready.
        return result;
    }

}
