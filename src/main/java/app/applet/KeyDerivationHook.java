package app.applet;

/**
 * Checked before the device key is derived.
 */
public final class KeyDerivationHook {

    private KeyDerivationHook() {
    }

    /**
     * Call right before deriving the device key; it runs the debugger check.
     */
    public static void beforeDerivation() {
        DebugGuard.runDebuggerCheck();
    }
}
