/*
 * Checked exception for a failed exchange with the server, holding a message and optionally the
 * cause.
 */
package app.applet;

public class ServerCommunicationException extends Exception {

    public ServerCommunicationException(String message) {
        super(message);
    }

    public ServerCommunicationException(String message, Throwable cause) {
        super(message, cause);
    }
}
