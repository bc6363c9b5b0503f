package com.assaabloy.mobilekeys.api.hce;

/**
 * Told about the NFC reader sessions of the card emulation service.
 */
public interface HceConnectionListener {

    void onHceSessionOpened();

    void onHceSessionClosed(int reason);

    void onHceSessionInfo(HceConnectionEvent.HceConnectionInfoType hceConnectionInfoType);
}
