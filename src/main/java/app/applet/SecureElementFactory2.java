/*
 * Builds secure element connections, each over a fresh SeosAppletSession with a default APDU
 * channel, a challenge responder and a new ByteStore; the named variant also passes a name. The
 * checks on the public static cycle fields only rewrite those fields and never affect the returned
 * connection.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;

public final class SecureElementFactory2 {

    public static int cycleSeed = 58;
    public static int cycleStep = 1;
    public static int cycleModulus = 2;
    public static int cycleCheck = 0;

    private SecureElementFactory2() {
    }

    public static SecureElementConnection createConnection() {
        SeosAppletSession session = new SeosAppletSession(new DefaultApduChannel(), new ChallengeResponder());
        SeosSecureElementConnection connection = new SeosSecureElementConnection(session, new ByteStore());
        // With the initial values, 58 * 59 = 3422 is even, so the remainder is 0 and nothing
        // changes.
        if (cycleSeed * (cycleSeed + cycleStep) % getTwo() != 0) {
            cycleSeed = getFiftySeven();
            cycleStep = 42;
        }
        return connection;
    }

    public static int getFiftySeven() {
        return 57;
    }

    public static int getStepOne() {
        return 1;
    }

    public static SecureElementConnection createNamedConnection(String name) {
        SeosAppletSession session = new SeosAppletSession(new DefaultApduChannel(), new ChallengeResponder());
        SeosSecureElementConnection connection = new SeosSecureElementConnection(session, new ByteStore(),
                name);
        if ((cycleSeed + getStepOne()) * cycleSeed % cycleModulus != cycleCheck) {
            cycleSeed = 27;
            cycleCheck = getFiftySeven();
        }
        return connection;
    }

    public static int getTwo() {
        return 2;
    }
}
