/*
 * Defines the SQLite schema and row helpers for a table of content entries, each keyed by property
 * code, language code, version, type and params, with the content itself held as text in the data
 * column. onCreate creates the table only if it is absent. onUpgrade drops and recreates the
 * table, so every stored row is lost on a version change. getContentValues builds a row for
 * insertion. Both read helpers fetch column index 6, which is data only when the query used
 * projection or the same column order.
 */
package com.ixdarex.android.apps.mobilevalethelper.database.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

import java.util.Date;
import java.util.UUID;

public class DataContentTable {

	public static final String TABLE = "DataContentTable";

	public static final String COLUMN_ID = "id";
	public static final String COLUMN_LANGUAGE_CODE = "langCode";
	public static final String COLUMN_VERSION = "version";
	public static final String COLUMN_PROPERTY_CODE = "propertyCode";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_PARAMS = "params";

	private static final String COLUMN_DATA = "data";
	private static final String COLUMN_DATE_CHANGED = "dateChanged";

	/**
	 * Order matters: index 6 here is COLUMN_DATA, and both read helpers fetch it by that position.
	 */
	public static final String[] projection = new String[] { COLUMN_ID,
			COLUMN_LANGUAGE_CODE, COLUMN_VERSION, COLUMN_PROPERTY_CODE,
			COLUMN_TYPE, COLUMN_PARAMS, COLUMN_DATA, COLUMN_DATE_CHANGED };

	private static final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE + " (" + COLUMN_ID + " text not null, " + COLUMN_LANGUAGE_CODE
			+ " text, " + COLUMN_VERSION + " text, " + COLUMN_PROPERTY_CODE + " text, "
			+ COLUMN_TYPE + " text, " + COLUMN_PARAMS + " text, " + COLUMN_DATA + " text, "
			+ COLUMN_DATE_CHANGED + " text " + " " +  ");";

	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		DebugLog.i(DataContentTable.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion);
		// The drop must come first, because CREATE TABLE IF NOT EXISTS alone would keep the old
		// table and its old schema.
		upgradeTable(database,TABLE);
		onCreate(database);
	}

	private static void upgradeTable(SQLiteDatabase database, String tableToUpgrade) {
		database.execSQL("DROP TABLE IF EXISTS " + tableToUpgrade);
	}

	public static ContentValues getContentValues(String propertyCode,String languageCode, int version, String type ,String params , String data) {
		ContentValues values = new ContentValues();
		try {
			// Each call gets a new random id, so inserting the same content twice adds a second
			// row instead of replacing the first.
			values.put(COLUMN_ID, UUID.randomUUID().toString());
			values.put(COLUMN_LANGUAGE_CODE, languageCode);
			try {
				// Version is stored as text, so 3 becomes "3".
				values.put(COLUMN_VERSION, Integer.toString(version));
			}catch(Exception e){
				values.put(COLUMN_VERSION,"0");
			}
			values.put(COLUMN_PROPERTY_CODE, propertyCode);
			values.put(COLUMN_TYPE, type);
			values.put(COLUMN_PARAMS, params);
			values.put(COLUMN_DATA, data);
			// The timestamp is stored as Date.toString text in the device's default zone, not as a
			// number.
			values.put(COLUMN_DATE_CHANGED, new Date().toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return values;
	}

	public static String getDataFromCursor(Cursor mCursor){
		// Moves to the first row itself and returns null when the cursor has no rows.
		if(mCursor.moveToFirst()){
			return mCursor.getString(6);
		}else{
			return null;
		}
	}

	public static String getData(Cursor data) {
		// Does not move the cursor, so the caller must already have it positioned on a row; a null
		// cursor gives null.
		if (data != null) {
			return data.getString(6);
		}else{
			return null;
		}
	}
}
