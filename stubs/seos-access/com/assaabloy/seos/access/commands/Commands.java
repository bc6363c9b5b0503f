/*
 * Part of the replacement for the Seos access library (com.assaabloy.seos.access), which this
 * project cannot have: the applet's commands, in the plain stand-in encoding of SeosApduFactory.
 */
package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.domain.Metadata;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.OtpCounter;
import com.assaabloy.seos.access.domain.OtpValue;
import com.assaabloy.seos.access.domain.SeosTag;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Commands of the Seos applet, as SeosApduFactory describes them.
 */
public final class Commands {

    private Commands() {
    }

    private static ApduCommand proprietary(int ins, int p1, int p2, byte[] data) {
        return new ApduCommand(SeosApduFactory.CLA_PROPRIETARY, ins, p1, p2, data, 0x00);
    }

    /**
     * @param enabledOnly   leave out disabled ADFs
     * @param includeMdu    take in ADFs marked as MDU
     */
    public static Command<Map<Oid, Metadata>> listAdf(final boolean enabledOnly, final boolean includeMdu) {
        return new Command<Map<Oid, Metadata>>() {
            @Override
            public ApduCommand toApdu() {
                return proprietary(SeosApduFactory.INS_LIST_ADF, includeMdu ? SeosApduFactory.ADF_MDU : 0, 0, null);
            }

            @Override
            public Map<Oid, Metadata> parseResponse(byte[] data) {
                Map<Oid, Metadata> adfs = new LinkedHashMap<>();
                int i = 0;
                while (i < data.length) {
                    int oidLength = data[i] & 0xFF;
                    Oid oid = new Oid(Arrays.copyOfRange(data, i + 1, i + 1 + oidLength));
                    int flags = data[i + 1 + oidLength] & 0xFF;
                    int metadataLength = data[i + 2 + oidLength] & 0xFF;
                    int metadataStart = i + 3 + oidLength;
                    if (metadataStart + metadataLength > data.length) {
                        throw new IllegalArgumentException("ADF list overruns its data");
                    }
                    if (!enabledOnly || (flags & SeosApduFactory.ADF_ENABLED) != 0) {
                        adfs.put(oid, Metadata.parse(Arrays.copyOfRange(data, metadataStart, metadataStart + metadataLength)));
                    }
                    i = metadataStart + metadataLength;
                }
                return adfs;
            }
        };
    }

    public static Command<Void> enableDisableAdf(final Oid oid, final boolean enable) {
        return new Command<Void>() {
            @Override
            public ApduCommand toApdu() {
                return proprietary(enable ? SeosApduFactory.INS_ENABLE_ADF : SeosApduFactory.INS_DISABLE_ADF, 0, 0, oid.toBytes());
            }

            @Override
            public Void parseResponse(byte[] data) {
                return null;
            }
        };
    }

    /**
     * Reads a data object, of the selected ADF or else of the applet.
     */
    public static Command<byte[]> getData(final SeosTag tag) {
        return new Command<byte[]>() {
            @Override
            public ApduCommand toApdu() {
                return proprietary(SeosApduFactory.INS_GET_DATA, tag.value() >> 8, tag.value() & 0xFF, null);
            }

            @Override
            public byte[] parseResponse(byte[] data) {
                return data;
            }
        };
    }

    /**
     * Reads an object of the selected ADF: the OTP counter as an unsigned number, the OTP value
     * as its digits.
     */
    public static Command<Object> getSeosObject(final SeosObjects object) {
        return new Command<Object>() {
            @Override
            public ApduCommand toApdu() {
                return getData(object.tag()).toApdu();
            }

            @Override
            public Object parseResponse(byte[] data) {
                if (object == SeosObjects.OTP_COUNTER_VALUE) {
                    long counter = 0;
                    for (byte b : data) {
                        counter = (counter << 8) | (b & 0xFF);
                    }
                    return new OtpCounter(counter);
                }
                return new OtpValue(new String(data, StandardCharsets.US_ASCII));
            }
        };
    }
}
