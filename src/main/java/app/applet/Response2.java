package app.applet;

/**
 * Response of a secure session to its challenge.
 */
public final class Response2 {
}
