package com.assaabloy.mobilekeys.api.hce;

import com.assaabloy.seos.access.apdu.StatusWord;

/**
 * An NFC reader session of the card emulation service opened, closed, or answered with an error.
 */
public final class HceConnectionEvent {

    /**
     * What an error status word sent to an NFC reader meant.
     */
    public enum HceConnectionInfoType {
        NO_KEY,
        ACCESS_DENIED,
        INVALID_COMMAND,
        UNKNOWN_ERROR;

        public static HceConnectionInfoType fromStatusWord(StatusWord statusWord) {
            if (StatusWord.FILE_NOT_FOUND.equals(statusWord)) {
                return NO_KEY;
            }
            if (StatusWord.SECURITY_STATUS_NOT_SATISFIED.equals(statusWord)
                    || StatusWord.CONDITIONS_NOT_SATISFIED.equals(statusWord)) {
                return ACCESS_DENIED;
            }
            if (StatusWord.INS_NOT_SUPPORTED.equals(statusWord) || StatusWord.CLA_NOT_SUPPORTED.equals(statusWord)
                    || StatusWord.WRONG_DATA.equals(statusWord) || StatusWord.WRONG_LENGTH.equals(statusWord)
                    || StatusWord.INCORRECT_P1P2.equals(statusWord)) {
                return INVALID_COMMAND;
            }
            return UNKNOWN_ERROR;
        }
    }

    enum Kind {
        OPENED,
        CLOSED,
        INFO
    }

    private final Kind kind;
    private final int reason;
    private final HceConnectionInfoType infoType;

    private HceConnectionEvent(Kind kind, int reason, HceConnectionInfoType infoType) {
        this.kind = kind;
        this.reason = reason;
        this.infoType = infoType;
    }

    public static HceConnectionEvent connectionOpened() {
        return new HceConnectionEvent(Kind.OPENED, 0, null);
    }

    /**
     * @param reason the deactivation reason the system gave the service
     */
    public static HceConnectionEvent connectionClosed(int reason) {
        return new HceConnectionEvent(Kind.CLOSED, reason, null);
    }

    public static HceConnectionEvent connectionInfo(HceConnectionInfoType infoType) {
        return new HceConnectionEvent(Kind.INFO, 0, infoType);
    }

    void deliver(HceConnectionListener listener) {
        switch (kind) {
            case OPENED:
                listener.onHceSessionOpened();
                break;
            case CLOSED:
                listener.onHceSessionClosed(reason);
                break;
            default:
                listener.onHceSessionInfo(infoType);
                break;
        }
    }
}
