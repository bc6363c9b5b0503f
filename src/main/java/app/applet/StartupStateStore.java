/*
 * Remembers an SDK-version-plus-endpoint-count state in SharedPreferences and reports whether it
 * changed since the last call.
 */
package app.applet;

import android.content.SharedPreferences;

public class StartupStateStore {
  private static final String STARTUP_STATE_KEY = "startupState";

  private final String prefix;

  private final SharedPreferences preferences;

  public StartupStateStore(String sdkVersion, SharedPreferences preferences) {
    this.prefix = sdkVersion;
    this.preferences = preferences;
  }

  private String buildStartupState(int endpointCount) {
    return this.prefix + "|" + endpointCount;
  }

  /**
   * Stores and returns true on any difference; prefix "x" with count 2 stores "x|2", and since
   * that always contains "|", an absent value (read as "") always counts as changed.
   */
  public boolean updateStartupState(int endpointCount) {
    String storedStartupState = this.preferences.getString("startupState", "");
    String newStartupState = buildStartupState(endpointCount);

    if (!storedStartupState.equals(newStartupState)) {
      this.preferences.edit().putString("startupState", newStartupState).commit();
      return true;
    }
    return false;
  }
}
