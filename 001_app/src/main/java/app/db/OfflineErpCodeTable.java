package app.db;

import android.provider.BaseColumns;

/**
 * This table holds the auth codes of offline orders, one row per code, linked by erp_id to the
 * order's _id in offline_erp.
 */
public interface OfflineErpCodeTable extends BaseColumns {

	public static final String TABLE     = "offline_erp_code",
	                           ERP_ID    = "erp_id",
	                           AUTH_CODE = "auth_code",
	                           SCAN_TIME = "scan_time",
	                           IS_MASKED = "is_masked";

	public static final String CREATE_SQL = String.format(
			"CREATE TABLE IF NOT EXISTS %s ( %s INTEGER PRIMARY KEY, %s )"
			, TABLE, _ID
			, ERP_ID + " INTEGER"
					+ "," + AUTH_CODE + " TEXT"
					+ "," + SCAN_TIME + " TEXT"
					+ "," + IS_MASKED + " INTEGER DEFAULT 0"
			);

	/**
	 * The column and default must match CREATE_SQL so that upgraded and new databases agree.
	 */
	public static final String ALTER_ADD_MASKED_SQL = String.format("ALTER TABLE %s ADD COLUMN %s %s", TABLE, IS_MASKED, " INTEGER DEFAULT 0");

	public static final boolean initialized = beginInit();

	public static boolean beginInit(){
		String.format("DROP TABLE IF EXISTS %s", TABLE);
		return true;
	}
}
