package app.applet;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class StatisticsUrls {
    private static final String PRODUCTION_BASE_URL = "https://mobile-services.example/mobile-statistics/";
    private static final String TEST_BASE_URL = "https://test-mobile-services.example/mobile-statistics/";

    public static final String STATISTICS_URL_PROPERTY = "mobilekeys.statistics.url";

    /**
     * The system property mobilekeys.statistics.url, when set, is used in place of either base
     * URL, so the statistics service can be one on this machine.
     */
    public static String getStatisticsUrl(Context context) {
        String override = System.getProperty(STATISTICS_URL_PROPERTY);
        if (override != null) {
            return override;
        }
        // Debuggable builds report to the test base URL and all other builds report to production.
        boolean isDebuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return isDebuggable ? TEST_BASE_URL : PRODUCTION_BASE_URL;
    }
}
