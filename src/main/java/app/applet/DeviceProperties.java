package app.applet;

/**
 * Persistent client credentials, registration state and timestamps; timestamps are keyed by
 * caller-chosen strings.
 */
public interface DeviceProperties {

  void setEndpoint(String endpoint);

  String getEndpoint();

  boolean isRegistered();

  void setRegistered(boolean value);

  boolean isSecure();

  String getUserId();

  String getCertificate();

  String getPublicKey();

  /**
   * EndpointInfoReader looks this up under the endpoint id, "0" for every endpoint not yet
   * personalized.
   */
  long getTimestamp(String key);

  /**
   * The key is any caller-chosen string; a later put replaces the value.
   */
  void putTimestamp(String key, long value);

  long getLastSyncTime();

  long getExpiryTime();

  boolean isLocked();

  boolean isOffline();

  boolean isAutoUpdate();

  String getDeviceId();

  String getSiteId();

  String getAccessToken();

  String getRefreshToken();

  String getAppVersion();

  String getSessionId();

  void setRetryDelay(long delay);

  void clearCache();

  boolean isEnabled();
}
