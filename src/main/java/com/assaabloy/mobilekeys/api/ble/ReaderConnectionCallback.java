/*
 * Carries reader session events across the message bus. broadcaster returns a listener that wraps
 * each call in an Event and posts it. A ReaderConnectionCallback registered for Event receives the
 * event in doCallback and replays it on its own listener. The listener field is shared by
 * registration and delivery, and events are delivered only after registerReceiver and before
 * unregisterReceiver.
 */
package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;

import app.applet.MessageBus;

/**
 * Delivers reader connection events of the scanning service to a listener on the main thread.
 */
public class ReaderConnectionCallback implements MessageBus.Receiver {

    /**
     * One reader connection event, as posted on the message bus.
     */
    static final class Event {
        private final Reader reader;
        private final OpeningType openingType;
        private final OpeningStatus failure;
        private final OpeningResult result;

        Event(Reader reader, OpeningType openingType, OpeningStatus failure, OpeningResult result) {
            this.reader = reader;
            this.openingType = openingType;
            this.failure = failure;
            this.result = result;
        }

        /**
         * The kind of event is decided by which fields are set: a result means closed, otherwise a
         * failure status means failed, otherwise opened. For example, onReaderConnectionFailed
         * posts a status but no result, so it lands in the middle branch.
         */
        void deliver(ReaderConnectionListener listener) {
            if (result != null) {
                listener.onReaderConnectionClosed(reader, result);
            } else if (failure != null) {
                listener.onReaderConnectionFailed(reader, openingType, failure);
            } else {
                listener.onReaderConnectionOpened(reader, openingType);
            }
        }
    }

    private final Context context;
    private ReaderConnectionListener listener;

    public ReaderConnectionCallback(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * A listener that posts each event on the message bus, for the callbacks registered there.
     */
    public static ReaderConnectionListener broadcaster(Context context) {
        final MessageBus messageBus = MessageBus.getInstance(context);
        return new ReaderConnectionListener() {
            @Override
            public void onReaderConnectionOpened(Reader reader, OpeningType openingType) {
                messageBus.post(new Event(reader, openingType, null, null), Event.class);
            }

            @Override
            public void onReaderConnectionClosed(Reader reader, OpeningResult openingResult) {
                messageBus.post(new Event(reader, null, null, openingResult), Event.class);
            }

            @Override
            public void onReaderConnectionFailed(Reader reader, OpeningType openingType, OpeningStatus openingStatus) {
                messageBus.post(new Event(reader, openingType, openingStatus, null), Event.class);
            }
        };
    }

    /**
     * The listener is set before registering, so the first delivered event already finds it.
     */
    public void registerReceiver(ReaderConnectionListener listener) {
        this.listener = listener;
        MessageBus.getInstance(context).register(this, Event.class);
    }

    public void unregisterReceiver() {
        MessageBus.getInstance(context).unregister(this, Event.class);
        // The listener is cleared only after unregistering, so an event arriving in between is
        // still delivered. doCallback reads the field once into a local and skips delivery while
        // it is null.
        this.listener = null;
    }

    @Override
    public void doCallback(Object payload) {
        ReaderConnectionListener current = listener;
        if (current != null) {
            ((Event) payload).deliver(current);
        }
    }
}
