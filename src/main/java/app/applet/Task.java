package app.applet;

public interface Task {
    /**
     * Returns the follow-up setting that the runner acts on.
     */
    TaskResult execute();
}
