/*
 * Event that passes only the KEY_UPDATED code, with no key-value entries.
 */
package app.applet;

public class KeyUpdatedEvent extends AbstractEvent {
  public KeyUpdatedEvent() {
    super(ProtocolEvent.EventCode.KEY_UPDATED);
  }
}
