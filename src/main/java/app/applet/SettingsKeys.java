/*
 * Preference key names shared as string constants.
 */
package app.applet;

public interface SettingsKeys {
    public static final String snmpAckKey = "snmp.ack";
    public static final String uninstallPrefKey = "UNINSTALL_PREF";
}
