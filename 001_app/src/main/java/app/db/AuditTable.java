/*
 * Holds the column names and SQL for audit_offline, which stores one row per scanned auth code
 * with its plan, channel, scan time and masked flag.
 */
package app.db;

import android.provider.BaseColumns;

public interface AuditTable extends BaseColumns {
	public static final String TABLE      = "audit_offline",
			                   PLAN_ID    = "plan_id",
			                   CHANNEL_ID = "channel_id",
			                   AUTH_CODE  = "auth_code",
			                   SCAN_TIME  = "scan_time",
						       IS_MASKED  = "is_masked";

	/**
	 * New databases get is_masked here with a default of 0, which readBoolean reads as false.
	 */
	public static final String CREATE_SQL = String.format(
            "CREATE TABLE IF NOT EXISTS %s ( %s INTEGER PRIMARY KEY, %s )"
            , TABLE, _ID
            , PLAN_ID + " TEXT"
            + "," + CHANNEL_ID + " TEXT"
            + "," + AUTH_CODE + " TEXT"
            + "," + SCAN_TIME + " TEXT"
			+ "," + IS_MASKED + " INTEGER DEFAULT 0");

	/**
	 * Adds is_masked to tables created before that column existed; OfflineDbHelper runs it when
	 * upgrading from a version below 3.
	 */
	public static final String ALTER_SQL_MASKED = String.format("ALTER TABLE %s ADD COLUMN %s %s", TABLE, IS_MASKED, " INTEGER DEFAULT 0");

    public static final boolean initialized = beginInit();

    public static boolean beginInit(){
    	String.format("DROP TABLE IF EXISTS %s", TABLE);
    	return true;
    }

}
