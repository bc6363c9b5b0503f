/*
 * Smooths readings with an exponential moving average: each call moves a stored estimate the
 * fraction armaSpeed toward the new reading, and the first call seeds the estimate with that
 * reading.
 */
package com.assaabloy.mobilekeys.api.ble.util.filter;

public class ArmaSignalFilter implements SignalFilter {
    private static double DEFAULT_ARMA_SPEED = 0.25;

    private double armaSpeed;
    private double armaMeasurement;

    private boolean isInitialized = false;

    public ArmaSignalFilter() {
        this(DEFAULT_ARMA_SPEED);
    }

    public ArmaSignalFilter(double armaSpeed) {
        armaSpeed = Math.max(armaSpeed, 0.0);
        armaSpeed = Math.min(armaSpeed, 1.0);
        this.armaSpeed = armaSpeed;
    }

    @Override
    public double filter(double value) {
        if (!isInitialized) {
            armaMeasurement = value;
            isInitialized = true;
        }
        double delta = armaMeasurement - value;
        newMeasurement(delta);
        return armaMeasurement;
    }

    private void newMeasurement(double m) {
        // intValue truncates toward zero, so estimate -60, reading -70 and speed 0.25 give -62,
        // not -62.5.
        armaMeasurement = Double.valueOf(armaMeasurement - (armaSpeed * m)).intValue();
    }
}
