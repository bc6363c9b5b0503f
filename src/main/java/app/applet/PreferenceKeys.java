/*
 * Defines string key constants on an interface that extends SharedPreferences.
 */
package app.applet;

import android.content.SharedPreferences;

/**
 * SharedPreferences carrying the application's preference keys.
 */
public interface PreferenceKeys
        extends SharedPreferences {
    /**
     * Implementers inherit these constants and can use them as lookup keys for the inherited get
     * and edit calls.
     */
    String KEY_IDENTIFIER = "";

    String KEY_INSTALLER_ID = "";

    String KEY_TRANSEC_CONFIG_VERSION = "";

    String KEY_CONFIGURATION_INFO_REGISTERED = "";

    String KEY_MASTER_KEYS_RECEIVED = "";

    String KEY_BACKUP_KEY_TYPE = "";

    String KEY_LATEST_INIT_ERROR = "";

}
