package com.assaabloy.mobilekeys.api.concurrency;

/**
 * Called on the work thread when a pulse fires.
 *
 * @param <T> the value the pulse was scheduled with
 */
public interface PulseCallback<T> {

    /**
     * The value is null when the pulse was scheduled without one.
     */
    void onPulsation(T value);
}
