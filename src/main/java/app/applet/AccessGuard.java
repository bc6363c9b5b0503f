package app.applet;

/**
 * Checked before the secure element's stored state is read or written.
 */
public final class AccessGuard {

    private AccessGuard() {
    }

    /**
     * Call before each read or write of the stored state; it runs the debugger check.
     */
    public static void checkAccess() {
        DebugGuard.runDebuggerCheck();
    }
}
