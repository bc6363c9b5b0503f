package app.applet;

public class TaskRunnable implements Runnable {
    private Task2 task;

    public TaskRunnable(Task2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.execute();
    }
}
