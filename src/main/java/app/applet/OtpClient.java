/*
 * Reads one-time-password data from a secure element for a single mobile key. Each read opens its
 * own session through the injected service, selecting the key's application by its OID with a
 * disabled privacy keyset on key 0. It then runs one get-object command, checks the result, and
 * closes the session in a finally block, so the session is released even when the check or the
 * cast throws. No session is kept between calls, so the two reads can be called in any order.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.seos.access.Select;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.auth.DisabledPrivacyKeyset;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.Commands;
import com.assaabloy.seos.access.commands.SeosObjects;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.OtpCounter;
import com.assaabloy.seos.access.domain.OtpValue;

/**
 * An OTP client uses a specified MobileKey to read One-Time-Passwords and their counter.
 *
 */
public class OtpClient {

    /**
     * Source of sessions; each public method opens exactly one session from it and closes that
     * session before returning.
     */
    private final SeosService sessionFactory;
    private final MobileKey mobileKey;

    public OtpClient(SeosService sessionFactory, MobileKey mobileKey) {
        this.sessionFactory = sessionFactory;
        this.mobileKey = mobileKey;
    }

    /**
     * Gets the current OTP counter value.
     *
     * @return OTP counter as a long.
     * @throws SecureElementException
     *             if the credential in the Secure Element does not have permission to generate OTPs
     * @throws SessionException
     *             on communication error.
     */
    public long readOtpCounter() throws SessionException {
        // Stays null until openSession succeeds, so the finally block only closes a session that
        // was actually opened.
        Session session = null;
        try {
            SessionParameters.Builder builder = new SessionParameters.Builder()
                .setSelection(Select.extendedSelectAdf(mobileKey.getIdentifier().oid()))
                .setPrivacyKeyset(new DisabledPrivacyKeyset(KeyNumber.KEY_0));

            session = sessionFactory.openSession(builder.build());
            CommandResult result = session.execute(Commands.getSeosObject(SeosObjects.OTP_COUNTER_VALUE));
            CommandResultChecker.checkResult(result, "");
            // A result that passes the check but carries no data is treated as the credential
            // lacking permission to generate OTPs.
            if (!result.hasResponseData()) {
                throw new SecureElementException("Permission denied for generating OTP for key " + mobileKey);
            } else {
                // The cast relies on the OTP_COUNTER_VALUE request producing an OtpCounter; any
                // other type throws ClassCastException, and the session is still closed.
                OtpCounter otpCounter = (OtpCounter) result.responseData();
                return otpCounter.counter();
            }
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    /**
     * Reads the current OTP value.
     *
     * @return current OTP value.
     * @throws SessionException
     *             on communication error.
     */
    public String readOtpValue() throws SessionException {
        Session session = null;
        try {
            SessionParameters.Builder builder = new SessionParameters.Builder()
                .setSelection(Select.extendedSelectAdf(mobileKey.getIdentifier().oid()))
                .setPrivacyKeyset(new DisabledPrivacyKeyset(KeyNumber.KEY_0));

            session = sessionFactory.openSession(builder.build());
            CommandResult result = session.execute(Commands.getSeosObject(SeosObjects.OTP_VALUE));
            CommandResultChecker.checkResult(result, "");
            if (!result.hasResponseData()) {
                throw new SecureElementException("Permission denied for generating OTP for key " + mobileKey);
            } else {
                OtpValue otpValue = (OtpValue) result.responseData();
                // Returns the OTP in the string form produced by OtpValue.formatted.
                return otpValue.formatted();
            }
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }
}
