/*
 * Checked exception carrying no message or cause, so callers must catch or declare it.
 */
package com.ixdarex.android.apps.mobilevalethelper.exception;

public class SessionExpiredException extends Exception{
    public SessionExpiredException ()   {
        super ();
    }
}
