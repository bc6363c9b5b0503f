/*
 * Checks that InvitationCode accepts XXXX-XXXX-XXXX-XXXX and rejects a code without hyphens, a
 * code one character short, and null. It also checks that KeyServiceEnvironment.fromCode turns the
 * environment read from a code into DEV or PROD.
 */
package app.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.assaabloy.mobilekeys.common.invitation.InvitationCode;

import org.junit.Test;

public class InvitationEnvironmentTest {

    @Test
    public void codeFormatAndItsEnvironment() {
        assertTrue(InvitationCode.validateCodeFormat("3AB1-C2D3-E4F5-G6H7"));
        assertFalse(InvitationCode.validateCodeFormat("3AB1C2D3E4F5G6H7"));
        assertFalse(InvitationCode.validateCodeFormat("3AB1-C2D3-E4F5-G6H"));
        assertFalse(InvitationCode.validateCodeFormat(null));
        // The two codes differ only in their first character: 3 gives DEV and 0 gives PROD.
        assertEquals(KeyServiceEnvironment.DEV, KeyServiceEnvironment.fromCode(InvitationCode.environmentFromCode("3AB1-C2D3-E4F5-G6H7")));
        assertEquals(KeyServiceEnvironment.PROD, KeyServiceEnvironment.fromCode(InvitationCode.environmentFromCode("0AB1-C2D3-E4F5-G6H7")));
    }
}
