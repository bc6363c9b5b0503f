/*
 * STARTED event that carries the given key count as its single "Key count" entry.
 */
package app.applet;

import java.util.AbstractMap;

public class KeyCountEvent extends AbstractEvent {
  public static final String KEY_COUNT_KEY = "Key count";

  public KeyCountEvent(int keyCount) {
    super(ProtocolEvent.EventCode.STARTED, new AbstractMap.SimpleEntry<>(KEY_COUNT_KEY, keyCount));
  }
}
