/*
 * Declares a session whose byte state callers can read and set, with its own challenge and
 * response.
 */
package app.applet;

public interface SecureSession {
    void open();
    
    Challenge getChallenge();
    
    Response2 getResponse();
    
    byte getState();
    
    void setState(byte newState);
    
    void reset();
    
    byte getMode();
    
    void activate();
    
    void deactivate();
}
