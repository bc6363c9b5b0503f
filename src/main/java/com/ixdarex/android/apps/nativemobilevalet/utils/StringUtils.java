package com.ixdarex.android.apps.nativemobilevalet.utils;

import android.util.Patterns;

/**
 * Checks on text the guest has typed.
 */
public class StringUtils {

    public static boolean isEmailValid(String email) {
        // Null counts as invalid, and the whole string must match, not just part of it.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
