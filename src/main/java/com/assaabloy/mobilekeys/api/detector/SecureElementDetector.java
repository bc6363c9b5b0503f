package com.assaabloy.mobilekeys.api.detector;

/**
 * Finds secure elements of one kind on the device.
 */
public interface SecureElementDetector {
}
