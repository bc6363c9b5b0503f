/*
 * Owns the app's SQLite database file through a process-wide singleton that initInstance sets and
 * getInstance reads. Creation hands schema setup to DataContentTable. Any version change drops six
 * legacy tables, lets DataContentTable upgrade, then reruns creation. Subclasses can reach the
 * package-private constructor, which is how DatabaseHelper builds extra instances outside the
 * singleton.
 */
package com.ixdarex.android.apps.mobilevalethelper.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdarex.android.apps.mobilevalethelper.database.tables.DataContentTable;

public class BaseDatabaseHelper extends SQLiteOpenHelper {
    public static final String TAG = "BaseDatabaseHelper";

    public static final String DATABASE_NAME = "NATIVE_MOBILE_VALET_DB.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, passing the stored
     * version and this one.
     */
    private static final int DATABASE_VERSION = 13;

    private static BaseDatabaseHelper mInstance;

    /**
     * Static method creating the shared singleton; only the first context is kept.
     */
    public static void initInstance(Context context) {
        if(mInstance == null)
            mInstance = new BaseDatabaseHelper(context);
    }

    /**
     * Returns null until initInstance has run.
     */
    public static BaseDatabaseHelper getInstance() {
        return mInstance;
    }

    BaseDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        DataContentTable.onCreate(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Legacy tables go first so that the recreated schema starts without them.
        dropOldTables(database);

        DataContentTable.onUpgrade(database, oldVersion, newVersion);
        onCreate(database);
    }

    private void dropOldTables(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS CategoriesTable");
        database.execSQL("DROP TABLE IF EXISTS CategoryItemsTable");
        database.execSQL("DROP TABLE IF EXISTS ConfigurationTable");
        database.execSQL("DROP TABLE IF EXISTS OutletsTable");
        database.execSQL("DROP TABLE IF EXISTS SectionsTable");
        database.execSQL("DROP TABLE IF EXISTS SubCategoriesTable");
    }
}
