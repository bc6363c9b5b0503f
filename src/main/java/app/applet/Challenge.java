package app.applet;

/**
 * Challenge of a secure session.
 */
public final class Challenge {
}
