/*
 * Holds a single protected static token string shared within this package and its subclasses.
 */
package com.ixdarex.android.apps.nativemobilevalet.application;

public class PropertyToken {

    protected static final String APP_TOKEN = "YOUR_APP_TOKEN";
}
