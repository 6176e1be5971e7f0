/*
 * Serves as the base for the DAO classes: it keeps the Context and hands out database handles from
 * one OfflineDbHelper, shared through that class's static instance field.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DaoBase {
	public Context context;

	public DaoBase(Context context) {
		this.context = context;
	}

	public boolean readBoolean(Cursor cursor, String columnName) {
        // Only the value 1 counts as true; 0 and any other number read as false.
        return cursor.getInt(cursor.getColumnIndex(columnName)) == 1;
    }

	public SQLiteDatabase readableDb() {
        // The helper is created on first use with the application context, so it does not keep a
        // reference to the caller's context.
        if (OfflineDbHelper.instance == null) {
            OfflineDbHelper.instance = new OfflineDbHelper(context.getApplicationContext());
        }
        return OfflineDbHelper.instance.getReadableDatabase();
	}
	public SQLiteDatabase writableDb() {
        if (OfflineDbHelper.instance == null) {
            OfflineDbHelper.instance = new OfflineDbHelper(context.getApplicationContext());
        }
        return OfflineDbHelper.instance.getWritableDatabase();
	}

}
