/*
 * Decides which opening methods a device is eligible for by combining a statistics document with
 * the device's own BLE and NFC support. load() and loadFromUrl() fetch the document by HTTP GET,
 * with a device-specific suffix appended to the URL path, and parse it. getDefault() skips the
 * network and uses empty statistics with NORMAL RSSI sensitivity. Every query reads the three
 * final fields, and the BLE queries go through verifiedBleOpeningTypes(), which is empty whenever
 * BLE is unsupported.
 */
package app.applet;

import android.content.Context;
import android.os.Build;

import com.assaabloy.mobilekeys.api.DeviceEligibility;
import com.assaabloy.mobilekeys.api.DeviceEligibilityException;
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.hce.NfcSupportHelper;
import com.assaabloy.mobilekeys.api.internal.statistics.ThunderhoofStatistics;
import com.assaabloy.mobilekeys.api.internal.util.SdkVersion;

import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class DeviceEligibilityImpl implements DeviceEligibility {

    private static final String STATS_MIME_TYPE = "application/vnd.assaabloy.seos-mobile-services.mobile-statistics-1.0+json";

    /**
     * Passed as both timeout arguments of the HTTP client, so each is one second.
     */
    private static final int TIMEOUT_MS = 1000;

    /**
     * Fallback used by getDefault(): an empty map and NORMAL sensitivity.
     */
    private static final ThunderhoofStatistics DEFAULT_STATISTICS =
            new ThunderhoofStatistics(Collections.emptyMap(), RssiSensitivity.NORMAL.name());

    private final ThunderhoofStatistics statistics;
    private final boolean bleSupported;
    private final boolean nfcSupported;

    private DeviceEligibilityImpl(ThunderhoofStatistics statistics, boolean bleSupported, boolean nfcSupported) {
        this.statistics = statistics;
        this.bleSupported = bleSupported;
        this.nfcSupported = nfcSupported;
    }

    /**
     * Loads device eligibility information from the statistics service.
     *
     * @param context Used to retrieve device eligibility information
     * @return a DeviceEligibility instance based on the device eligibility information that has been loaded
     * @throws DeviceEligibilityException if loading the device eligibility information was unsuccessful.
     */
    public static DeviceEligibility load(Context context) throws DeviceEligibilityException {
        String statisticsUrl = StatisticsUrls.getStatisticsUrl(context);
        return loadFromUrl(context, statisticsUrl);
    }

    /**
     * Loads device eligibility information from the given statistics URL.
     */
    public static DeviceEligibility loadFromUrl(Context context, String statisticsUrl) throws DeviceEligibilityException {
        HttpClient httpClient = new SeosHttpClient(STATS_MIME_TYPE, TIMEOUT_MS, TIMEOUT_MS);
        boolean bleSupported = BleSupportHelper.supportsBle(context);
        boolean nfcSupported = NfcSupportHelper.supportsNfc(context);

        HttpResult result;
        try {
            URL url = new URL(statisticsUrl);
            // Rebuilds the URL with the device suffix added to its path, dropping any query and
            // fragment. A missing port (-1) stays unset, and the multi-argument URI constructor
            // percent-encodes characters such as spaces in model names. Example: path /stats/
            // becomes /stats/<manufacturer>/<model>/<release>/<api>/.
            statisticsUrl = new URI(url.getProtocol(), null, url.getHost(), url.getPort(), url.getPath() + buildUserAgent(), null, null)
                    .toURL().toExternalForm();
            // A GET request sent with an empty body.
            result = httpClient.requestWithBody(statisticsUrl, "", HttpClient.HttpMethod.GET);
        } catch (Exception e) {
            // Malformed URLs, URI syntax errors and request failures are all wrapped in one
            // DeviceEligibilityException.
            throw new DeviceEligibilityException(
                    "Failed to load device info", e);
        }

        // A request that completes with an unsuccessful status also fails, and the status code and
        // body go into the message.
        if (!result.isSuccess()) {
            throw new DeviceEligibilityException(
                    "Failed to load device info, status: " +
                            result.getStatusCode() + ", body: " + result.getBody());
        }

        ThunderhoofStatistics thunderhoofStatistics = ThunderhoofStatistics.fromJson(result.getBody());

        return new DeviceEligibilityImpl(thunderhoofStatistics, bleSupported, nfcSupported);
    }

    // Device-specific path suffix appended to the statistics URL
    private static String buildUserAgent() {
        // Each part is followed by a slash, so the suffix always ends in /. It is joined straight
        // onto the path, so a path without a trailing slash gets it glued to its last segment.
        return Build.MANUFACTURER
                + "/" + Build.MODEL
                + "/" + Build.VERSION.RELEASE
                + "/" + SdkVersion.getApiVersion()
                + "/";
    }

    /**
     * Eligibility based on default statistics and the device's BLE and NFC support.
     */
    public static DeviceEligibility getDefault(Context context) {
        boolean bleSupported = BleSupportHelper.supportsBle(context);
        boolean nfcSupported = NfcSupportHelper.supportsNfc(context);
        return new DeviceEligibilityImpl(DEFAULT_STATISTICS, bleSupported, nfcSupported);
    }

    @Override
    public boolean bleVerified() {
        // True only when every OpeningType constant is verified. Without BLE the set is empty, and
        // because at least SEAMLESS, PROXIMITY and MOTION exist, the result is then false.
        return verifiedBleOpeningTypes().size() == OpeningType.values().length;
    }

    @Override
    public boolean nfcVerified() {
        // Needs both local NFC support and NFC support reported by the statistics.
        return nfcSupported && statistics.supportsNfc();
    }

    @Override
    public RssiSensitivity recommendedRssiSensitivity() {
        return statistics.rssiCompensation();
    }

    @Override
    public boolean supportsSeamless() {
        return verifiedBleOpeningTypes().contains(OpeningType.SEAMLESS);
    }

    @Override
    public boolean supportsTap() {
        // Tap counts as supported with either verified NFC or a verified PROXIMITY BLE opening.
        return nfcVerified() || verifiedBleOpeningTypes().contains(OpeningType.PROXIMITY);
    }

    @Override
    public boolean supportsTwistAndGo() {
        return verifiedBleOpeningTypes().contains(OpeningType.MOTION);
    }

    @Override
    public Set<OpeningType> verifiedBleOpeningTypes() {
        if (!bleSupported) {
            return Collections.emptySet();
        }

        // A new set is built on every call, while the no-BLE branch returns an immutable empty
        // set.
        Set<OpeningType> openingTypes = new HashSet<>();
        for (OpeningType openingType : OpeningType.values()) {
            if (statistics.supportsOpeningType(openingType)) {
                openingTypes.add(openingType);
            }
        }

        return openingTypes;
    }
}
