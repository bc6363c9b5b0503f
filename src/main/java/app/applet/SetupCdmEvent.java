/*
 * SETUP_CDM event with an HTTP status entry and a status entry. The status holds the integer 0, or
 * the error code's name when an error is passed.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;

import java.util.AbstractMap;

public class SetupCdmEvent extends AbstractEvent {
  private static final String HTTP_STATUS_KEY = "HTTP status";
  private static final String STATUS_KEY = "Status";

  public SetupCdmEvent(int httpLevelStatus) {
    super(
        ProtocolEvent.EventCode.SETUP_CDM,
        new AbstractMap.SimpleEntry<>(HTTP_STATUS_KEY, httpLevelStatus),
        new AbstractMap.SimpleEntry<>(STATUS_KEY, 0));
  }

  /**
   * error must not be null, since name() is called on it.
   */
  public SetupCdmEvent(int httpLevelStatus, InternalErrorCode error) {
    super(ProtocolEvent.EventCode.SETUP_CDM, new AbstractMap.SimpleEntry<>(HTTP_STATUS_KEY, httpLevelStatus),
        new AbstractMap.SimpleEntry<>(STATUS_KEY, error.name()));
  }
}
