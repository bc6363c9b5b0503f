/*
 * Unchecked exception that carries only an error message, passed straight to RuntimeException.
 */
package app.applet;

public class OtpException extends RuntimeException {

    public OtpException(String errorMessage) {
        super(errorMessage);
    }
}
