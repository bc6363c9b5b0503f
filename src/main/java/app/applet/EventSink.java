package app.applet;

/**
 * Receives log messages, events and failures from protocol processing.
 */
public interface EventSink {
    void logMessage(String message);
    
    void reset();
    
    void onEvent(ProtocolEvent event);
    
    void onFailure(String message, int exception);
    
    void onCode(ProtocolEvent.EventCode eventCode);
}
