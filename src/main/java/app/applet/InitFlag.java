package app.applet;

public class InitFlag {

    /**
     * Public and not synchronized; nothing shown ever resets it to false.
     */
    public static boolean initialized;

    private InitFlag() {
    }

    public static void markInitialized() {
        initialized = true;
    }

}
