/*
 * Part of the replacement for the Seos access library (com.assaabloy.seos.access), which this
 * project cannot have: application identifiers.
 */
package com.assaabloy.seos.access.util;

/**
 * Application identifiers of the Seos applet and of the file system applet that stores its data.
 */
public final class SeosConstants {

    private static final byte[] SEOS_APPLET_AID = {(byte) 0xA0, 0x00, 0x00, 0x04, 0x40, 0x00, 0x06, 0x01, 0x00, 0x01};
    private static final byte[] SEOS_FILE_SYSTEM_APPLET_AID = {(byte) 0xA0, 0x00, 0x00, 0x04, 0x40, 0x00, 0x06, 0x02, 0x00, 0x01};

    private SeosConstants() {
    }

    public static byte[] getSeosAppletAid() {
        return SEOS_APPLET_AID.clone();
    }

    public static byte[] getSeosFileSystemAppletAid() {
        return SEOS_FILE_SYSTEM_APPLET_AID.clone();
    }
}
