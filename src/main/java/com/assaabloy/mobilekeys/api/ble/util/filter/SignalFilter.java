package com.assaabloy.mobilekeys.api.ble.util.filter;

/**
 * Smooths a series of signal readings.
 */
public interface SignalFilter {

    /**
     * @return the smoothed value after this reading
     */
    double filter(double value);
}
