/*
 * Part of the replacement for the Seos access library (com.assaabloy.seos.access), which this
 * project cannot have: the applet's APDUs, in a plain stand-in encoding (the one
 * app.applet.SecureChannelApplet answers), not the Seos applet's own protocol.
 */
package com.assaabloy.seos.access.apdu;

/**
 * APDUs of the Seos applet. Besides ISO SELECT and GET RESPONSE the applet takes these
 * instructions with class byte 80:
 * <pre>
 *   A5 select ADF           data: OID
 *   B2 list ADFs            P1 bit 1: include ADFs marked as MDU
 *   44 / 04 enable / disable ADF    data: OID
 *   CB get data             P1 P2: tag; of the selected ADF, else of the applet
 *   DB put data             P1 P2: tag, data: value
 *   D8 put ADF              data: OID length, OID, flags, metadata
 *   E4 delete ADF           data: OID
 *   0E clear file system
 *   0F initialize file system       data: transport key
 * </pre>
 * A list of ADFs answers, for each ADF: OID length, OID, flags (bit 0 enabled, bit 1 MDU),
 * metadata length, metadata.
 */
public final class SeosApduFactory {

    public static final int CLA_ISO = 0x00;
    public static final int CLA_PROPRIETARY = 0x80;
    public static final int INS_SELECT = 0xA4;
    public static final int INS_GET_RESPONSE = 0xC0;
    public static final int INS_SELECT_ADF = 0xA5;
    public static final int INS_LIST_ADF = 0xB2;
    public static final int INS_ENABLE_ADF = 0x44;
    public static final int INS_DISABLE_ADF = 0x04;
    public static final int INS_GET_DATA = 0xCB;
    public static final int INS_PUT_DATA = 0xDB;
    public static final int INS_PUT_ADF = 0xD8;
    public static final int INS_DELETE_ADF = 0xE4;
    public static final int INS_CLEAR_FILE_SYSTEM = 0x0E;
    public static final int INS_INITIALIZE_FILE_SYSTEM = 0x0F;

    public static final int ADF_ENABLED = 0x01;
    public static final int ADF_MDU = 0x02;

    private SeosApduFactory() {
    }

    public static ApduCommand select(byte[] aid) {
        return new ApduCommand(CLA_ISO, INS_SELECT, 0x04, 0x00, aid, 0x00);
    }

    /**
     * GET RESPONSE for the bytes a 61xx status says wait.
     */
    public static ApduCommand getResponseCommand(StatusWord status) {
        return new ApduCommand(CLA_ISO, INS_GET_RESPONSE, 0x00, 0x00, null, status.sw2());
    }

    public static ApduCommand clearFileSystemCommand() {
        return new ApduCommand(CLA_PROPRIETARY, INS_CLEAR_FILE_SYSTEM, 0x00, 0x00, null);
    }

    public static ApduCommand initializeFileSystemCommand(byte[] transportKey) {
        return new ApduCommand(CLA_PROPRIETARY, INS_INITIALIZE_FILE_SYSTEM, 0x00, 0x00, transportKey);
    }
}
