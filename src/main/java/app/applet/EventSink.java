package app.applet;

/**
 * Receives the environment, events, the startup event and event timer starts from the SDK.
 */
public interface EventSink {
    void setEnvironment(String environment);
    
    void reset();
    
    void onEvent(ProtocolEvent event);
    
    void onStartup(String environment, int keyCount);
    
    void startEventTimer(ProtocolEvent.EventCode eventCode);
}
