package com.assaabloy.mobilekeys.common.tools;

/**
 * Copies of arrays, so that no caller shares an array with another.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * @return a copy, or null for null
     */
    public static byte[] copy(byte[] array) {
        return array != null ? array.clone() : null;
    }

    /**
     * @return a deep copy, or null for null
     */
    public static byte[][] copy(byte[][] arrays) {
        if (arrays == null) {
            return null;
        }
        byte[][] result = new byte[arrays.length][];
        for (int i = 0; i < arrays.length; i++) {
            result[i] = copy(arrays[i]);
        }
        return result;
    }
}
