/*
 * Public subclass exposing the package-private base constructor, so other packages can build
 * helpers.
 */
package com.ixdarex.android.apps.mobilevalethelper.database;

import android.content.Context;

public class DatabaseHelper extends BaseDatabaseHelper {
    public static final String TAG = "DatabaseHelper";

    public DatabaseHelper(Context context) {
        super(context);
    }
}
