/*
 * Contract for the endpoint's key operations. Startup, setup and update run as transactions that
 * report the outcome through a MobileKeysCallback and so declare no exceptions. Queries, key
 * activation and OTP calls return directly and throw MobileKeysException. Listeners registered
 * here receive change notices.
 */
package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;

import java.util.List;

/**
 * The keys of this endpoint and the transactions that set it up and bring its keys.
 */
public interface MobileKeys {

    /**
     * Opens the Seos applet with no ADF selected.
     */
    SessionParameters ADMIN_SESSION_PARAMS = new SessionParameters.Builder().build();

    void applicationStartup(MobileKeysCallback callback, ApplicationProperty... properties);

    /**
     * Setup is the only transaction that takes an invitation code; any properties are passed on
     * with the call.
     */
    void endpointSetup(MobileKeysCallback callback, String invitationCode, ApplicationProperty... properties);

    void endpointUpdate(MobileKeysCallback callback);

    boolean isEndpointSetupComplete() throws MobileKeysException;

    EndpointInfo getEndpointInfo() throws MobileKeysException;

    List<MobileKey> listMobileKeys() throws MobileKeysException;

    void activateKey(MobileKey mobileKey) throws MobileKeysException;

    void deactivateKey(MobileKey mobileKey) throws MobileKeysException;

    String generateOtp(MobileKey mobileKey) throws MobileKeysException;

    long getOtpCounter(MobileKey mobileKey) throws MobileKeysException;

    ReaderSession openReaderSession() throws MobileKeysException;

    /**
     * Can fail with the SDK's own exception or with the access library's SessionException.
     */
    Session openSeosAccessApiSession(SessionParameters sessionParameters) throws MobileKeysException, SessionException;

    void addListener(MobileKeysListener listener);

    void removeListener(MobileKeysListener listener);

    void scheduleReadback();
}
