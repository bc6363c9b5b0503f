/*
 * One action that reports its outcome as a boolean and may throw ApiException.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.internal.util.ApiException;

public interface Performable {
    boolean perform() throws ApiException;
}
