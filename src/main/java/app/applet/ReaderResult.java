/*
 * Turns a reader's result into an OpeningStatus: the first byte is the result code and any further
 * bytes are the payload.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

public class ReaderResult {
    public static final byte CODE_UNKNOWN = (byte)-1;
    public static final byte CODE_SUCCESS = (byte)1;
    public static final byte CODE_REJECTED = (byte)2;
    public static final byte CODE_ANTI_PASSBACK = (byte)3;
    public static final byte CODE_TIMED_OUT_4 = (byte)4;
    public static final byte CODE_TIMED_OUT_5 = (byte)5;
    public static final byte CODE_TIMED_OUT_6 = (byte)6;
    public static final byte CODE_FAILURE = (byte)7;

    private final byte resultCode;
    private final byte[] payload;
    private final OpeningStatus openingStatus;

    public ReaderResult(byte resultCode) {
        this.resultCode = resultCode;
        // Unlike the array constructor, this leaves the payload null rather than empty.
        this.payload = null;
        this.openingStatus = this.toOpeningStatus(resultCode);
    }

    public ReaderResult(byte[] result) {
        // Null or empty input gives CODE_UNKNOWN, which maps to READER_FAILURE. For example,
        // {0x05, 0xAA, 0xBB} gives code 5, TIMED_OUT and payload {0xAA, 0xBB}.
        this.resultCode = this.readResultCode(result);
        this.payload = this.readPayload(result);
        this.openingStatus = this.toOpeningStatus(this.resultCode);
    }

    private byte readResultCode(byte[] result) {
        return result != null && result.length > 0 ? result[0] : CODE_UNKNOWN;
    }

    private OpeningStatus toOpeningStatus(byte resultCode) {
        return switch (resultCode) {
            case CODE_SUCCESS -> OpeningStatus.SUCCESS;
            case CODE_REJECTED -> OpeningStatus.REJECTED;
            case CODE_ANTI_PASSBACK -> OpeningStatus.READER_ANTI_PASSBACK;
            // Codes 4, 5 and 6 all count as a timeout; any unlisted code falls to READER_FAILURE.
            case CODE_TIMED_OUT_4, CODE_TIMED_OUT_5, CODE_TIMED_OUT_6 -> OpeningStatus.TIMED_OUT;
            case CODE_FAILURE -> OpeningStatus.READER_FAILURE;
            default -> OpeningStatus.READER_FAILURE;
        };
    }

    private byte[] readPayload(byte[] result) {
        // Input of length 0 or 1 yields an empty payload, not null.
        byte[] payload = new byte[0];
        if (result != null && result.length > 1) {
            payload = new byte[result.length - 1];
            System.arraycopy(result, 1, payload, 0, payload.length);
        }

        return payload;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    public OpeningStatus getOpeningStatus() {
        return this.openingStatus;
    }

    public boolean isTimedOut() {
        // True for codes 4 through 6 inclusive, matching the timeout cases in toOpeningStatus.
        return this.resultCode <= CODE_TIMED_OUT_6 && this.resultCode >= CODE_TIMED_OUT_4;
    }

    public byte getResultCode() {
        return this.resultCode;
    }

    @Override
    public String toString() {
        return "ReaderResultCode, resultCode: " + HexUtils.toHex(this.resultCode) + ", payload: " + HexUtils.toHex(this.payload);
    }
}
