package app.applet;

import android.content.Context;
import android.content.SharedPreferences;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tracks mobile key events on Mixpanel.
 */
public class AnalyticsTracker implements EventSink {

    private static final Logger logger = LoggerFactory.getLogger(AnalyticsTracker.class);
    private static String keyPrefix = "";
    private static String keySuffix = "";
    private final DeviceProperties deviceInfo;

    /**
     * Key reported as a super property.
     */
    private final String publicKey;

    private final NetworkMonitor networkMonitor;

    /**
     * Mixpanel track instance.
     */
    private final MixpanelAPI mixpanel;

    /**
     * Decides which events are tracked.
     */
    private final EventThrottleLoader throttleLoader;

    /**
     * Decides when a startup event is sent.
     */
    private final StartupStateStore startupStateStore;
    private static String keyAlias = "";
    private static String tagName = "";
    private static String eventPrefix = "";
    public static String publicTokenKey = "";
    private static String eventSuffix = "";
    private static String superPropKey = "";
    private static String superPropValue = "";
    private static String appKeyName = "";

    static {
        keyPrefix = StringDecoder.decode(keyPrefix, '\u0083', '\u0003');
        keySuffix = StringDecoder.decode(keySuffix, '\u0001', 'O', '\0');
        keyAlias = StringDecoder.decode(keyAlias, 'x', 'C', '\u0001');
        tagName = StringDecoder.decode(tagName, '\u00d4', '\u0004');
        eventPrefix = StringDecoder.decode(eventPrefix, '\u00d6', '\u0005');
        eventSuffix = StringDecoder.decode(eventSuffix, '\u00ef', 'A', '\u0003');
        superPropKey = StringDecoder.decode(superPropKey, '1', '\u0001');
        superPropValue = StringDecoder.decode(superPropValue, '\u00eb', '\u00ea', '\u0001');
        appKeyName = StringDecoder.decode(appKeyName, '\u00c7', '\u0005');
        publicTokenKey = StringDecoder.decode(publicTokenKey, '\u00ed', '\u0003');
    }

    /**
     * Constructor.
     *
     * @param context app context
     * @param info device API information
     * @param config network monitor
     * @param publicKey key reported as a super property
     */
    public AnalyticsTracker(Context context, DeviceProperties info, NetworkMonitor config,
            String publicKey) {
        deviceInfo = info;
        this.publicKey = publicKey;
        this.networkMonitor = config;
        throttleLoader = new EventThrottleLoader(context, publicKey);
        mixpanel = createMixpanel(context);
        reset();
        startupStateStore = new StartupStateStore(buildDeviceKey(info), PropertiesStore.getPreferences(context));
    }

    /**
     * Creates and configures the mixpanel wrapper.
     *
     * @param context app context
     *
     * @return instance
     */
    private MixpanelAPI createMixpanel(Context context) {
        MixpanelAPI mpapi = MixpanelAPI.getInstance(context, StringDecoder.decode("", '\u00a7', '\u0003'));

        String key = loadOrCreateInstallId(context);
        mpapi.getPeople().identify(key);
        mpapi.identify(key);

        return mpapi;
    }

    /**
     * Sets the profile name, if given, on the people profile and in the map.
     *
     * @param profile profile name
     */
    private void putIdentity(String profile, Map<String,Object> map) {
        if (profile != null) {
            mixpanel.getPeople().set(StringDecoder.decode("", '*', '\u0003'), profile);
            map.put(StringDecoder.decode("", '\u0001', 'c', '\u0003'), profile);
        }
        mixpanel.getPeople().set(StringDecoder.decode("", '\u00ce', '\u0004'), "");
        map.put(StringDecoder.decode("", '!', 'O', '\u0003'), "");
    }

    /**
     * Constructs a "profile" identifier from a DeviceInfo.
     *
     * @param info device API information
     *
     * @return profile identifier
     */
    private String buildDeviceKey(DeviceProperties info) {
        return info.getManufacturer() + "" + info.getDeviceModel() + "" + info.getOsVersion() + ""
                + info.getSdkVersion();
    }

    /**
     * Loads or, if not exist, creates an anonymous installation ID.
     *
     * @param context app context
     *
     * @return anonymous installation ID
     */
    private String loadOrCreateInstallId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decode("", '\u00b8', '\u0003'), Context.MODE_PRIVATE);
        String key = prefs.getString(StringDecoder.decode("", '\u00a5', '\u0011', '\u0001'), null);
        if (key == null) {
            key = UUID.randomUUID().toString();
            prefs.edit().putString(StringDecoder.decode("", '\u00df', '\u0001'), key).commit();
        }

        return key;
    }

    @Override
    public void setEnvironment(String profile) {
        Map<String,Object> map = new HashMap<String,Object>();
        putIdentity(profile, map);
        mixpanel.registerSuperPropertiesMap(map);
    }

    @Override
    public void reset() {
        Map<String,Object> map = new HashMap<String,Object>();

        map.put(StringDecoder.decode("", 'T', '\u0012', '\u0001'), publicKey);
        String deviceType = deviceInfo.getSdkVersion();
        map.put(StringDecoder.decode("", 'L', '\u0002'), deviceType);
        map.put(StringDecoder.decode("", '(', '\u0004'), buildDeviceKey(deviceInfo));
        map.put(StringDecoder.decode("", '\u00bf', '\u0005'), deviceInfo.isRootDetected());
        mixpanel.registerSuperPropertiesMap(map);
    }

    @Override
    public void onEvent(ProtocolEvent event) {
        // skip events that are not enabled
        if (!throttleLoader.isEventEnabled(event)) {
            return;
        }

        Map<String, ? extends Number> metrics = event.getMetrics();
        if (!metrics.isEmpty()) {
            mixpanel.getPeople().increment(metrics);
        }

        // add properties derived from the current state
        Map<String, Object> details = event.getDetails();
        details.put(StringDecoder.decode("", '\u008e', '\u00e4', '\0'), TimeUnit.MILLISECONDS.toHours(deviceInfo.getExpiryTime()));
        details.put(StringDecoder.decode("", '3', '\u0003'), networkMonitor.isNetworkAvailable());

        logger.debug(StringDecoder.decode("", '\u001c', '@', '\0'), event.getType());
        mixpanel.trackMap(event.getType().getLabel(), details);
    }

    @Override
    public void onStartup(String profile, int code) {
        Map<String,Object> map = new HashMap<String,Object>();
        putIdentity(profile, map);
        mixpanel.getPeople().set(StringDecoder.decode("", '\u00be', 'k', '\u0002'), code);
        mixpanel.registerSuperPropertiesMap(map);

        if (startupStateStore.updateStartupState(code)) {
            onEvent(new KeyCountEvent(code));
        }
    }

    @Override
    public void startEventTimer(ProtocolEvent.EventCode code) {
        mixpanel.timeEvent(code.getLabel());
    }
}
