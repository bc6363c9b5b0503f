/*
 * EventSink that only writes to the SLF4J log. Environment changes and timer starts go out at
 * debug level, and events and startup at info level; reset does nothing.
 */
package app.applet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggingEventSink implements EventSink {
  private static final Logger LOG = LoggerFactory.getLogger(LoggingEventSink.class);

  @Override
  public void setEnvironment(String str) {
    LOG.debug("Set environment: {}", str);
  }

  @Override
  public void reset() {
    // nothing to do
  }

  @Override
  public void onEvent(ProtocolEvent protocolEvent) {
    // Logs only the label of the event's type, not its entries.
    LOG.info("Send event {}", protocolEvent.getType().getLabel());
  }

  @Override
  public void onStartup(String environment, int keyCount) {
    LOG.info("Startup event, environment: {], keyCount {}", environment, keyCount);
  }

  @Override
  public void startEventTimer(ProtocolEvent.EventCode code) {
    LOG.debug("Starting event timer for event type {}", code);
  }
}
