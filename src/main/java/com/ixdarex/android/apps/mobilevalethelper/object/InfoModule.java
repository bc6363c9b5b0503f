/*
 * Empty subclass of BaseObject that adds no fields or behaviour of its own.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

public class InfoModule extends BaseObject {
}
