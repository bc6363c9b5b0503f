/*
 * Lists the stages of a reader connection, and only CLOSED and TIMEOUT are marked terminal. parse
 * uses Enum.valueOf, so an unknown name throws IllegalArgumentException.
 */
package app.applet;

public enum ConnectionState {
    CONNECTING(false),
    CONNECTED(false),
    DISCOVERED(false),
    SUBSCRIBING(false),
    RECEIVE(false),
    TRANSMIT(false),
    DISCONNECTED(false),
    CLOSED(true),
    TIMEOUT(true),
    ;

    private final boolean terminal;

    ConnectionState(boolean terminal) {
        this.terminal = terminal;
    }

    public static ConnectionState parse(String state) {
        return Enum.valueOf(ConnectionState.class, state);
    }

    public boolean isTerminal() {
        return terminal;
    }
}
