/*
 * Declares access to device state: OS, model, manufacturer, SIM operator and SDK versions, HCE,
 * NFC and BLE capability checks, root detection, an access token, a stored invitation code, a
 * migration flag, timestamps stored under string keys and a properties checksum.
 */
package app.applet;

public interface DeviceProperties {

  void setLastInvitationCode(String invitationCode);

  String getOpenMobileApiVersion();

  boolean isHceServiceEnabled();

  void setMigrationNeeded(boolean migrationNeeded);

  boolean supportsHce();

  String getLastInvitationCode();

  String getAccessToken();

  String getSimOperatorName();

  long getTimestamp(String key);

  void putTimestamp(String key, long value);

  long getPropertiesChecksum();

  long getExpiryTime();

  boolean isMigrationNeeded();

  boolean isRootDetected();

  boolean isNfcEnabled();

  String getSdkVersion();

  String getDeviceModel();

  String createAccessToken();

  String getOsVersion();

  String getPushProvider();

  String getManufacturer();

  void setPropertiesChecksum(long checksum);

  void detectRoot();

  boolean supportsBle();
}
