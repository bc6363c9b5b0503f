package app.applet;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;
import com.assaabloy.mobilekeys.api.hce.HceService;
import com.assaabloy.mobilekeys.api.internal.util.SdkVersion;
import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil;

import java.io.File;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Device properties and persisted values such as the access token, last invitation code,
 * checksum and sync times. The implementation depends on shared preferences on Android.
 */
public class PropertiesStore implements DeviceProperties {
    public static final String PROPERTIES_CHECKSUM_KEY = "propertiesChecksum";
    public static final String CHECKSUM_KEY = "checksum";
    public static final String PROPERTIES_NAME = "mobileKeysProperties";
    public static final String ACCESS_TOKEN_KEY = "ACCESS_TOKEN";
    public static final String LAST_INVITATION_CODE_KEY = "lastInvitationCode";
    public static final String PROPERTIES_USES_HCE_KEY = "propertiesUsesHce";
    public static final String USES_HCE_KEY = "usesHce";
    public static final String UNKNOWN_VALUE = "UNKNOWN";
    public static final String GCM_VALUE = "GCM";
    public static final String LAST_SYNC_TIME_KEY = "lastSyncTime";
    private static final String MIGRATION_NEEDED_KEY = "migrationNeeded";
    private static final Logger LOG = LoggerFactory.getLogger(PropertiesStore.class);
    private static boolean migrated = false;
    private final Context context;
    private long startTime = System.currentTimeMillis();

    /**
     * Create a {@link PropertiesStore} with the given context, possibly migrating previous
     * preferences on the Android device to the current preferences.
     *
     * @param context Context from the system.
     */
    public PropertiesStore(Context context) {
        this.context = context;

        // Move values from the legacy preference files into the current preferences.
        if (!migrated) {
            // The flag is static and never set here, so every new instance checks the legacy files
            // again; once migrated they no longer contain the keys and the step does nothing.
            migrateLegacyPreferences();
        }

        // Runs the root check only until InitFlag is marked, so later instances skip it.
        detectRoot();
    }

    /**
     * Getter for {@link SharedPreferences}.
     *
     * @param context {@link Context} as provided by the system.
     * @return {@link SharedPreferences}
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PROPERTIES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Delete the preference file from the Android file system.
     *
     * @param preferenceName Shared preference name to have its corresponding file deleted.
     */
    private void deletePreferenceFile(String preferenceName) {
        // The shared preferences directory is taken as a sibling of the files directory under the
        // app data directory.
        String sharedPreferencesFileDir = context.getFilesDir().getParent() + File.separator +
                "shared_prefs";
        File sharedPreferencesFile = new File(sharedPreferencesFileDir, preferenceName +
                ".xml");
        // A missing file is not an error; a failed delete is only logged, so migration still goes
        // on.
        if (sharedPreferencesFile.exists() && !sharedPreferencesFile.delete()) {
            LOG.info("Failed to delete preference file: {}", sharedPreferencesFile
                    .getAbsolutePath());
        }
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PROPERTIES_NAME, Context.MODE_PRIVATE);
    }

    private String getLastSyncTimeKey(String groupId) {
        // Keys are scoped per group, so group "abc" stores its time under "abc_lastSyncTime". A
        // null group gives "null_lastSyncTime".
        return groupId + "_" + LAST_SYNC_TIME_KEY;
    }

    private void migrateLegacyPreferences() {
        // Migrate resources from old preferences to new preferences.
        if (context.getSharedPreferences(PROPERTIES_USES_HCE_KEY, Context.MODE_PRIVATE)
                .contains(USES_HCE_KEY)) {
            // Copy first, then clear the old file, so a failure between the two steps leaves the
            // value in both places rather than losing it.
            getPreferences().edit().putBoolean(USES_HCE_KEY, context.getSharedPreferences
                    (PROPERTIES_USES_HCE_KEY, Context.MODE_PRIVATE).getBoolean(USES_HCE_KEY,
                    false)).commit();
            context.getSharedPreferences(PROPERTIES_USES_HCE_KEY, Context.MODE_PRIVATE).edit()
                    .clear().commit();

            deletePreferenceFile(PROPERTIES_USES_HCE_KEY);
        }
        if (context.getSharedPreferences(PROPERTIES_CHECKSUM_KEY, Context.MODE_PRIVATE).contains
                (CHECKSUM_KEY)) {
            // A stored value of -1 cannot be told apart from the default used when the key is
            // missing.
            getPreferences().edit().putLong(CHECKSUM_KEY, context.getSharedPreferences
                    (PROPERTIES_CHECKSUM_KEY, Context.MODE_PRIVATE).getLong(CHECKSUM_KEY, -1))
                    .commit();
            context.getSharedPreferences(PROPERTIES_CHECKSUM_KEY, Context.MODE_PRIVATE).edit()
                    .clear().commit();

            deletePreferenceFile(PROPERTIES_CHECKSUM_KEY);
        }
    }

    @Override
    public boolean supportsBle() {
        // Whether the device supports BLE.
        return BleSupportHelper.supportsBle(context);
    }

    @Override
    public long getTimestamp(String groupId) {
        // Returns -1 when no time has been stored for the group.
        return getPreferences().getLong(getLastSyncTimeKey(groupId), -1);
    }

    @Override
    public String createAccessToken() {
        // Generate and store a new access token.
        String accessToken = UUID.randomUUID().toString();
        getPreferences().edit().putString(ACCESS_TOKEN_KEY, accessToken).commit();
        return accessToken;
    }

    @Override
    public String getSdkVersion() {
        return SdkVersion.getApiVersion();
    }

    @Override
    public String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    @Override
    public String getLastInvitationCode() {
        // Get the last invitation code that was in use.
        return getPreferences().getString(LAST_INVITATION_CODE_KEY, null);
    }

    @Override
    public boolean isHceServiceEnabled() {
        return AndroidComponentUtil.isComponentEnabled(context, HceService.class);
    }

    /**
     * Register a listener so any changes in shared preferences will trigger the event.
     *
     * @param listener Objects of the listener to be registered.
     */
    public void addPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPreferences().registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void putTimestamp(String groupId, long timestamp) {
        getPreferences().edit().putLong(getLastSyncTimeKey(groupId), timestamp).commit();
    }

    @Override
    public boolean isMigrationNeeded() {
        // False until setMigrationNeeded stores a value under the same key.
        return getPreferences().getBoolean(MIGRATION_NEEDED_KEY, false);
    }

    /**
     * Unregister the preference change listener.
     */
    public void removePreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener
                                                 listener) {
        getPreferences().unregisterOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public String getOpenMobileApiVersion() {
        // Version of the Open Mobile API service, or UNKNOWN when it is not installed.
        String appVersion = UNKNOWN_VALUE;
        try {
            // Only the service package is looked up; a missing package leaves the result as
            // UNKNOWN.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("org.simalliance" +
                    ".openmobileapi.service", 0);
            // versionName may be null for a package that declares none, in which case null is
            // returned instead of UNKNOWN.
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return appVersion;
    }

    @Override
    public long getExpiryTime() {
        // Milliseconds since this instance was created, not an absolute time; the wall clock can
        // move, so the result can be negative.
        return System.currentTimeMillis() - startTime;
    }

    @Override
    public String getSimOperatorName() {
        // Returns UNKNOWN for both a null and an empty operator name, so callers never get an
        // empty string from this path.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = tm.getSimOperatorName();
        if (operatorName == null || operatorName.isEmpty()) {
            return UNKNOWN_VALUE;
        }
        return operatorName;
    }

    @Override
    public long getPropertiesChecksum() {
        // Reads the same key that setPropertiesChecksum writes and that migration fills from the
        // legacy checksum file; -1 means it has never been stored.
        return getPreferences().getLong(CHECKSUM_KEY, -1);
    }

    @Override
    public void detectRoot() {
        if (!InitFlag.rootDetected && RootDetector.isDeviceRooted(context)) {
            InitFlag.markRootDetected();
        }
    }

    @Override
    public String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    @Override
    public String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    @Override
    public String getAccessToken() {
        // Returns the token last stored by createAccessToken, or null if none has been stored yet.
        return getPreferences().getString(ACCESS_TOKEN_KEY, null);
    }

    @Override
    public void setPropertiesChecksum(long checksum) {
        getPreferences().edit().putLong(CHECKSUM_KEY, checksum).commit();
    }

    @Override
    public String getPushProvider() {
        return GCM_VALUE;
    }

    @Override
    public void setLastInvitationCode(String invitationCode) {
        // Stored under the last invitation code key, so getLastInvitationCode reads back this value.
        getPreferences().edit().putString(LAST_INVITATION_CODE_KEY, invitationCode).commit();
    }

    @Override
    public boolean supportsHce() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
    }

    @Override
    public void setMigrationNeeded(boolean migrationNeeded) {
        getPreferences().edit().putBoolean(MIGRATION_NEEDED_KEY, migrationNeeded).commit();
    }

    @Override
    public boolean isNfcEnabled() {
        NfcManager nfcManager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        // The NFC service or adapter can be null on devices without NFC; both cases give false.
        if (nfcManager != null) {
            NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
            if (nfcAdapter != null && nfcAdapter.isEnabled()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isRootDetected() {
        // Shared static state, so the result is the same for all instances once the flag is set.
        return InitFlag.rootDetected;
    }
}
