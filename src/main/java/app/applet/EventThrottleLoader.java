/*
 * Decides which protocol events may be reported by checking event labels against an EventThrottle.
 * On construction it builds a device-specific URL and starts from the label set saved in shared
 * preferences, or from every EventCode label when nothing is saved. It then fetches a fresh
 * throttle from that URL on a background task. A successful fetch replaces the in-memory throttle
 * and saves its labels for the next start.
 */
package app.applet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.assaabloy.mobilekeys.api.internal.statistics.EventThrottle;
import com.assaabloy.mobilekeys.api.internal.util.SdkVersion;
import com.google.gson.Gson;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventThrottleLoader {
    private static final String THROTTLE_CONFIG_KEY = "eventThrottleConfig";
    private static final String EVENT_NAMES_PATH = "event-names";
    private static final Logger log = LoggerFactory.getLogger(EventThrottleLoader.class);
    private final SharedPreferences prefs;
    private final String baseUrl;
    private final String devicePath;
    private EventThrottle throttle;

    /**
     * Both constructors must assign devicePath before resolveBaseUrl, because the URL suffix reads
     * that field, and must set prefs before loadThrottle reads it.
     */
    public EventThrottleLoader(Context context,
                               String devicePath) {
        this.devicePath = devicePath;
        baseUrl = resolveBaseUrl(StatisticsUrls.getStatisticsUrl(context));
        prefs = PropertiesStore.getPreferences(context);
        loadThrottle();
    }

    /**
     * Works like the other constructor, but takes the base URL as given instead of looking it up
     * from the context.
     */
    public EventThrottleLoader(Context context,
                               String devicePath,
                               String preProduction) {
        this.devicePath = devicePath;
        baseUrl = resolveBaseUrl(preProduction);
        prefs = PropertiesStore.getPreferences(context);
        loadThrottle();
    }

    private void loadThrottle() {
        // A saved label set takes precedence over the defaults, and the defaults enable every
        // EventCode.
        throttle = new EventThrottle(prefs.getStringSet(THROTTLE_CONFIG_KEY, defaultEvents()));
        // A null baseUrl means the URL could not be built, so only the saved or default set is
        // used.
        if (baseUrl != null) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    SeosHttpClient client = new SeosHttpClient();
                    try {
                        HttpResult result = client.requestWithBody(baseUrl, null, HttpClient.HttpMethod.GET);
                        // A non-success response or a communication error leaves the throttle
                        // chosen above in place.
                        if (result.isSuccess()) {
                            throttle = new Gson().fromJson(result.getBody(), EventThrottle.class);
                            // Persist for future start
                            prefs.edit().putStringSet(THROTTLE_CONFIG_KEY, throttle.getEvents()).apply();
                        }
                    } catch (ServerCommunicationException e) {
                        log.warn("Could not get EventThrottle from server, falling back to previous one", e);
                    }
                    return null;
                }
            }.execute();
        }
    }

    private String devicePathSuffix() {
        return EVENT_NAMES_PATH +
                "/" +
                Build.MANUFACTURER +
                "/" +
                Build.MODEL +
                "/" +
                Build.VERSION.RELEASE +
                "/" +
                SdkVersion.getApiVersion() +
                "/" +
                devicePath + "/";
    }

    private String resolveBaseUrl(String candidate) {
        String path = devicePathSuffix();
        try {
            URL url = new URL(candidate);

            // The multi-argument URI constructor quotes characters that are not allowed in a path,
            // such as spaces in a model name, and the base's query and fragment are dropped. A
            // base path /stats/ becomes
            // /stats/event-names/manufacturer/model/release/api/devicePath/.
            URI uri = new URI(url.getProtocol(), null, url.getHost(), url.getPort(), url.getPath() + devicePathSuffix(), null, null);
            return uri.toURL().toExternalForm();
        } catch (MalformedURLException e) {
            log.error("Base url is invalid: {}", candidate, e);
        } catch (URISyntaxException e) {
            log.error("Was not able to escape DevicePath: {}", path, e);
        }
        // Returning null stops loadThrottle from contacting the server.
        return null;
    }

    @SuppressWarnings("WeakerAccess")
    public boolean isEventEnabled(ProtocolEvent event) {
        // Returns true only if the event's label appears exactly in the current set.
        return throttle.getEvents().contains(event.getType().getLabel());
    }

    private Set<String> defaultEvents() {
        Set<String> result = new HashSet<>();
        for (ProtocolEvent.EventCode type : ProtocolEvent.EventCode.values()) {
            result.add(type.getLabel());
        }
        return result;
    }
}
