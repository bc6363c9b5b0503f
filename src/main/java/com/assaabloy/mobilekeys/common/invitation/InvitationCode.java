package com.assaabloy.mobilekeys.common.invitation;

import java.util.regex.Pattern;

/**
 * An invitation code: four groups of four letters or digits joined by dashes, for example
 * 0AB1-C2D3-E4F5-G6H7. Its first character names the environment of the key service that issued
 * it, as a digit in base 36.
 */
public final class InvitationCode {

    private static final Pattern FORMAT = Pattern.compile("[0-9A-Za-z]{4}(-[0-9A-Za-z]{4}){3}");

    private InvitationCode() {
    }

    public static boolean validateCodeFormat(String invitationCode) {
        return invitationCode != null && FORMAT.matcher(invitationCode).matches();
    }

    /**
     * @throws IllegalArgumentException for a code of the wrong format
     */
    public static int environmentFromCode(String invitationCode) {
        if (!validateCodeFormat(invitationCode)) {
            throw new IllegalArgumentException("Invalid invitation code: " + invitationCode);
        }
        return Character.digit(invitationCode.charAt(0), 36);
    }
}
