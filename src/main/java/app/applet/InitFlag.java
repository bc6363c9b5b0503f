/*
 * Process-wide root-detection flag; nothing here ever resets it.
 */
package app.applet;

public class InitFlag {

    public static boolean rootDetected;

    private InitFlag() {
    }

    public static void markRootDetected() {
        rootDetected = true;
    }

}
