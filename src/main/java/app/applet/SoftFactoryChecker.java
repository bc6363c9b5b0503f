package app.applet;

/**
 * Checks if the SoftInMemoryFactory implementation can be found on classpath.
 */
public final class SoftFactoryChecker {

    private SoftFactoryChecker() {
        // not called on purpose
    }

    /**
     * Checks presence of SoftInMemoryFactory on classpath.
     *
     * @return true if SoftInMemoryFactory cannot be found
     */
    public static boolean isSoftFactoryMissing() {
        try {
            Class.forName("com.assaabloy.mobilekeys.api.internal.soft.SoftInMemoryFactory");
            return false;
        } catch (ClassNotFoundException e) {
            return true;
        }
    }
}
