/*
 * Immutable holder for the three timing values, in the order presence duration, back-off time,
 * card removal timeout. It only carries and prints them.
 */
package app.applet;

/**
 * The three values a reader advertises after its options byte.
 */
public final class ReaderTimings {

    private final int presenceDuration;
    private final int backOffTime;
    private final int cardRemovalTimeout;

    public ReaderTimings(int presenceDuration, int backOffTime, int cardRemovalTimeout) {
        this.presenceDuration = presenceDuration;
        this.backOffTime = backOffTime;
        this.cardRemovalTimeout = cardRemovalTimeout;
    }

    @Override
    public String toString() {
        // Prints the values by position without their names, in constructor order.
        return "ReaderTimings{" + presenceDuration + ", " + backOffTime + ", " + cardRemovalTimeout + "}";
    }
}
