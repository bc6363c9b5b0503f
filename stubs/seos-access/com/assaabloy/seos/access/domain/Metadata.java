/*
 * Part of the replacement for the Seos access library (com.assaabloy.seos.access), which this
 * project cannot have: key metadata, in a plain stand-in encoding of this project's own.
 */
package com.assaabloy.seos.access.domain;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Descriptive data stored with an ADF, as tag-length-value items of one byte tag and one byte
 * length: text values in UTF-8, dates as seconds since 1970 in four bytes.
 */
public final class Metadata {

    public static final int TAG_CARD_NUMBER = 0x41;
    public static final int TAG_LABEL = 0x42;
    public static final int TAG_BEGIN_DATE = 0x43;
    public static final int TAG_END_DATE = 0x44;
    public static final int TAG_READBACK_URL = 0x45;
    public static final int TAG_EXTERNAL_ID = 0x46;

    private final Map<Integer, byte[]> items;

    private Metadata(Map<Integer, byte[]> items) {
        this.items = items;
    }

    public static Metadata parse(byte[] tlv) {
        Map<Integer, byte[]> items = new LinkedHashMap<>();
        int i = 0;
        while (i + 2 <= tlv.length) {
            int tag = tlv[i] & 0xFF;
            int len = tlv[i + 1] & 0xFF;
            if (i + 2 + len > tlv.length) {
                throw new IllegalArgumentException("Metadata item overruns its data");
            }
            byte[] value = new byte[len];
            System.arraycopy(tlv, i + 2, value, 0, len);
            items.put(tag, value);
            i += 2 + len;
        }
        return new Metadata(items);
    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, byte[]> item : items.entrySet()) {
            out.write(item.getKey());
            out.write(item.getValue().length);
            out.write(item.getValue(), 0, item.getValue().length);
        }
        return out.toByteArray();
    }

    private String text(int tag) {
        byte[] value = items.get(tag);
        return value != null ? new String(value, StandardCharsets.UTF_8) : null;
    }

    private Calendar date(int tag) {
        byte[] value = items.get(tag);
        if (value == null || value.length != 4) {
            return null;
        }
        long seconds = ((value[0] & 0xFFL) << 24) | ((value[1] & 0xFFL) << 16) | ((value[2] & 0xFFL) << 8) | (value[3] & 0xFFL);
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(seconds * 1000L);
        return calendar;
    }

    public String cardNumber() {
        return text(TAG_CARD_NUMBER);
    }

    public String label() {
        return text(TAG_LABEL);
    }

    public Calendar beginDate() {
        return date(TAG_BEGIN_DATE);
    }

    public Calendar endDate() {
        return date(TAG_END_DATE);
    }

    public String readbackUrl() {
        return text(TAG_READBACK_URL);
    }

    public String externalId() {
        return text(TAG_EXTERNAL_ID);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Metadata && java.util.Arrays.equals(toBytes(), ((Metadata) o).toBytes());
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(toBytes());
    }
}
