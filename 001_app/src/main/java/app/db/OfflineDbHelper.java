/*
 * Opens tscp.db at schema version 3 and builds or migrates its tables from the CREATE and ALTER
 * strings of the table interfaces.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class OfflineDbHelper extends SQLiteOpenHelper {

    public static final String TAG = OfflineDbHelper.class.getSimpleName();

    public static OfflineDbHelper instance = null;

	public OfflineDbHelper(Context context) {
		// Raising this version number makes SQLiteOpenHelper call onUpgrade on existing databases.
		super(context, "tscp.db", null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.getVersion();
		// The statements run in order; if one throws, the rest are skipped and only a log entry
		// remains.
		try {
			db.execSQL(StoreNetTable.CREATE_SQL);
			db.execSQL(PlanTable.CREATE_SQL);
			db.execSQL(PlanChannelTable.CREATE_SQL);
			db.execSQL(AuditTable.CREATE_SQL);
            db.execSQL(OfflineErpTable.CREATE_SQL);
			db.execSQL(OfflineErpCodeTable.CREATE_SQL);
			db.execSQL(HomeListTable.CREATE_SQL);
			db.execSQL(CodeListTable.CREATE_SQL);
            db.execSQL(StoCustTable.CREATE_SQL);
            db.execSQL(StoCustChannelTable.CREATE_SQL);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// The default SQLiteOpenHelper downgrade throws; catching it lets the database open
			// after a downgrade instead of failing.
			super.onDowngrade(db, oldVersion, newVersion);
		}catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// Version 3 added is_masked to the audit and ERP code tables; a failure here is logged
			// and the version still advances.
			if (oldVersion < 3) {
				db.execSQL(AuditTable.ALTER_SQL_MASKED);
				db.execSQL(OfflineErpCodeTable.ALTER_ADD_MASKED_SQL);
			}
		}catch (Exception e){
			Log.e(TAG, e.getMessage());
		}
	}
}
