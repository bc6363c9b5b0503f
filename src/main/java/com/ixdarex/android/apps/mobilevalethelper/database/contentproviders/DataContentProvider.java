/*
 * Exposes DataContentTable through a content provider. onCreate sets the authority from the
 * package name, opens a writable database and registers two URI patterns: one for the whole table
 * and one for a numeric row id. query, insert, delete and update each match the URI first and
 * throw IllegalArgumentException for unknown ones. The three mutating methods catch that exception
 * along with SQL errors and return a neutral result instead. The helper, database handle,
 * authority and matcher are static, so every instance in the process shares them, and mutations
 * notify observers of the given URI when a context is known.
 */
package com.ixdarex.android.apps.mobilevalethelper.database.contentproviders;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.ixdarex.android.apps.mobilevalethelper.database.DatabaseHelper;
import com.ixdarex.android.apps.mobilevalethelper.database.tables.DataContentTable;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

import java.util.Arrays;
import java.util.HashSet;

public class DataContentProvider extends ContentProvider {
    /**
     * Static, so the helper and handle opened in onCreate serve all instances; insert, delete and
     * update write through sqlDB, while query asks the helper for a database again.
     */
    protected static DatabaseHelper database = null;
    protected static SQLiteDatabase sqlDB;

    /**
     * Null until onCreate runs; CONTENT_URI and the matcher entries depend on it.
     */
    protected static String AUTHORITY = null;
    protected static String TABLE = "DataContentTable";
    protected static String BASE_PATH = "data_values";
    protected static String CONTENT_TYPE_PATH = "data_values";
    protected static String CONTENT_ITEM_TYPE_PATH = "data_value";

    protected static String COLUMN_ID = "id";
    /**
     * Whitelist that checkColumns compares projections against.
     */
    protected static String[] COLUMNS = DataContentTable.projection;

    /**
     * Codes returned by sURIMatcher: 10 for the table path, 20 for the table path plus a numeric
     * id.
     */
    protected static final int LIST_VALUES = 10;
    protected static final int LIST_VALUES_IDS = 20;
    /**
     * URIs that match neither pattern give NO_MATCH, which falls to the default branch in each
     * method.
     */
    public static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Built at construction from the current AUTHORITY, and rebuilt in onCreate once AUTHORITY
     * is set.
     */
    public Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH);
    protected String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_TYPE_PATH;
    protected String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_ITEM_TYPE_PATH;

    /**
     * Set by the second constructor or, failing that, in onCreate; notifications are skipped while
     * it is null.
     */
    protected Context mContext;

    public DataContentProvider() {
    }

    public DataContentProvider(Context context) {
        mContext = context;
    }

    @Override
    public boolean onCreate() {
        AUTHORITY = getContext().getPackageName() + ".library.config_values.provider";
        CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH);
        // A context passed to the constructor is kept; the provider's own context is only a
        // fallback.
        if(mContext == null) mContext = getContext();
        database = new DatabaseHelper(getContext());
        // Opens the database eagerly, so the helper creates or upgrades the schema before any
        // request arrives.
        sqlDB = database.getWritableDatabase();
        // The # wildcard matches digits only, so AUTHORITY/data_values/7 gives LIST_VALUES_IDS
        // while AUTHORITY/data_values/abc gives no match.
        sURIMatcher.addURI(AUTHORITY, BASE_PATH, LIST_VALUES);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH + "/#", LIST_VALUES_IDS);
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // Runs before URI matching, so a bad column fails even for an unknown URI.
        checkColumns(projection);
        queryBuilder.setTables(TABLE);
        int uriType = sURIMatcher.match(uri);
        switch (uriType) {
            case LIST_VALUES:
                break;
            case LIST_VALUES_IDS:
                // the row id from the URI is bound as the leading selection argument
                queryBuilder.appendWhere(COLUMN_ID + "=?");
                // Prepends the row id so it binds to the added placeholder, which comes first in
                // the SQL; caller arguments follow in their order.
                String[] callerArgs = selectionArgs == null ? new String[0] : selectionArgs;
                selectionArgs = new String[callerArgs.length + 1];
                selectionArgs[0] = uri.getLastPathSegment();
                System.arraycopy(callerArgs, 0, selectionArgs, 1, callerArgs.length);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Stays null when the query throws, so callers must handle a null cursor as well as
        // unknown-URI exceptions.
        Cursor cursor = null;
        try {
            cursor = queryBuilder.query(database.getWritableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * A null projection means all columns and passes. Otherwise every requested name must appear
     * in COLUMNS (duplicates are allowed), and both lists are logged before the exception is
     * thrown.
     */
    protected void checkColumns(String[] projection) {
        if(projection != null) {
            HashSet<String> requestedColumns = new HashSet<>(Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<>(Arrays.asList(COLUMNS));
            if(!availableColumns.containsAll(requestedColumns)) {
                StringBuilder projectionStringBuilder = new StringBuilder("[");
                StringBuilder columnsStringBuilder = new StringBuilder("[");
                for(String column : projection) {
                    projectionStringBuilder.append(column).append(", ");
                }
                projectionStringBuilder.append("]");
                for(String columnName : COLUMNS) {
                    columnsStringBuilder.append(columnName).append(", ");
                }
                columnsStringBuilder.append("]");
                DebugLog.d("checkColumns", "projection = " + projectionStringBuilder);
                DebugLog.d("checkColumns", "COLUMNS = " + columnsStringBuilder);

                throw new IllegalArgumentException("Unknown columns in projection");
            }
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        int uriType = sURIMatcher.match(uri);
        // Stays 0 if insertion throws; SQLite's insert returns -1 on failure. Either gives null.
        long id = 0;
        try {
            switch (uriType) {
                case LIST_VALUES:
                    id = sqlDB.insert(TABLE, null, contentValues);
                    if(mContext != null)
                        mContext.getContentResolver().notifyChange(uri, null);
                    break;
                // A row-id URI also lands here, so inserts go only through the collection path;
                // the exception is caught below and null is returned.
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        // For row id 5 the result is the relative Uri data_values/5, with no scheme or authority.
        return id > 0 ? Uri.parse(BASE_PATH + "/" + id) : null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int uriType = sURIMatcher.match(uri);
        int rowsDeleted = 0;
        try {
            switch (uriType) {
                case LIST_VALUES:
                    // A null selection deletes every row in the table.
                    rowsDeleted = sqlDB.delete(TABLE, selection, selectionArgs);
                    break;
                case LIST_VALUES_IDS:
                    String id = uri.getLastPathSegment();
                    // The id is the last path segment, digits only under the matcher pattern,
                    // placed directly into the clause. A caller selection is parenthesised and
                    // ANDed, so id 7 with name=? becomes id=7 and (name=?).
                    if(TextUtils.isEmpty(selection)) {
                        rowsDeleted = sqlDB.delete(TABLE, COLUMN_ID + "=" + id, null);
                    } else {
                        rowsDeleted = sqlDB.delete(TABLE, COLUMN_ID + "=" + id + " and (" + selection + ")", selectionArgs);
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
            // Observers are notified whenever a context is available, even when no row
            // changed.
            if(mContext != null)
                mContext.getContentResolver().notifyChange(uri, null);

        } catch(Exception e) {
            e.printStackTrace();
        }

        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        int uriType = sURIMatcher.match(uri);
        int rowsUpdated = 0;
        try {
            switch (uriType) {
                case LIST_VALUES:
                    // A null selection updates every row.
                    rowsUpdated = sqlDB.update(TABLE, contentValues, selection, selectionArgs);
                    break;
                case LIST_VALUES_IDS:
                    String id = uri.getLastPathSegment();
                    // Builds the clause the same way as delete: id 3 with no selection gives id=3.
                    if(TextUtils.isEmpty(selection)) {
                        rowsUpdated = sqlDB.update(TABLE, contentValues, COLUMN_ID + "=" + id, null);
                    } else {
                        rowsUpdated = sqlDB.update(TABLE, contentValues, COLUMN_ID + "=" + id + " and (" + selection + ")", selectionArgs);
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
            // As in delete, notification runs even when zero rows changed, but not when the update
            // threw.
            if(mContext != null)
                mContext.getContentResolver().notifyChange(uri, null);

        } catch(Exception e) {
            e.printStackTrace();
        }

        return rowsUpdated;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
