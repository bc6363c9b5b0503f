/*
 * Chooses the statistics service base URL based on whether the app is debuggable.
 */
package app.applet;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class StatisticsUrls {
    private static final String PRODUCTION_BASE_URL = "https://mobile-services.example/mobile-statistics/";
    private static final String TEST_BASE_URL = "https://test-mobile-services.example/mobile-statistics/";

    public static String getStatisticsUrl(Context context) {
        // FLAG_DEBUGGABLE is one bit of the flags mask. Debuggable builds get the test URL and all
        // other builds get production.
        boolean isDebuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return isDebuggable ? TEST_BASE_URL : PRODUCTION_BASE_URL;
    }
}
