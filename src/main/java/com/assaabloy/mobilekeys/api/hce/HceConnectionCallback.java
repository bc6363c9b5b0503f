/*
 * Receives HceConnectionEvent payloads from the message bus once registerReceiver has run, and
 * hands each one to the current listener through the event's own deliver method.
 */
package com.assaabloy.mobilekeys.api.hce;

import android.content.Context;

import app.applet.MessageBus;

/**
 * Delivers the events of the card emulation service to a listener on the main thread.
 */
public class HceConnectionCallback implements MessageBus.Receiver {

    private final Context context;
    private HceConnectionListener listener;

    public HceConnectionCallback(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerReceiver(HceConnectionListener listener) {
        this.listener = listener;
        MessageBus.getInstance(context).register(this, HceConnectionEvent.class);
    }

    public void unregisterReceiver() {
        MessageBus.getInstance(context).unregister(this, HceConnectionEvent.class);
        // The listener is cleared after unregistering. doCallback reads it once into a local and
        // drops any event that arrives while it is null.
        this.listener = null;
    }

    @Override
    public void doCallback(Object payload) {
        HceConnectionListener current = listener;
        if (current != null) {
            ((HceConnectionEvent) payload).deliver(current);
        }
    }
}
