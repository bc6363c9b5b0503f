/*
 * Static helper that terminates the app's own process through the Android Process API. The private
 * constructor prevents instances.
 */
package app.applet;

public final class ProcessKiller {
    public static int guardL = 1;
    public static int guardM = 53;
    public static int guardN;
    public static int guardDivisorM = 2;

    private ProcessKiller() {}

    public static void killOwnProcess() {
        int myProcessId = android.os.Process.myPid();
        if (guardM * (guardL + guardM) % guardDivisorM != guardN) {
            guardM = 10;
            guardN = guardValueFive();
        }
        // Normally does not return, since the kill targets the calling process.
        android.os.Process.killProcess(myProcessId);
    }

    public static int guardValueFive() {
        return 5;
    }
}
