/*
 * An immutable pairing of a reader with how its visibility changed. Instances come only from the
 * three factory methods, one for each Visibility value.
 */
package com.assaabloy.mobilekeys.api.ble;

/**
 * A reader came into range, was seen again, or left range.
 */
public final class ReaderVisibilityEvent {

    public enum Visibility {
        APPEARED,
        /**
         * UPDATED is a further scan of a reader already in range, as opposed to APPEARED for its
         * first scan.
         */
        UPDATED,
        DISAPPEARED
    }

    private final Visibility visibility;
    private final Reader reader;

    private ReaderVisibilityEvent(Visibility visibility, Reader reader) {
        this.visibility = visibility;
        this.reader = reader;
    }

    public static ReaderVisibilityEvent readerAppeared(Reader reader) {
        return new ReaderVisibilityEvent(Visibility.APPEARED, reader);
    }

    public static ReaderVisibilityEvent readerUpdated(Reader reader) {
        return new ReaderVisibilityEvent(Visibility.UPDATED, reader);
    }

    public static ReaderVisibilityEvent readerDisappeared(Reader reader) {
        return new ReaderVisibilityEvent(Visibility.DISAPPEARED, reader);
    }

    public Visibility getVisibility() {
        return visibility;
    }

    public Reader getReader() {
        return reader;
    }
}
