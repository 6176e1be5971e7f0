package app.db;

import android.provider.BaseColumns;

/**
 * This table caches the customers of a store or customer user; their channels are in
 * sto_cust_channel. LoadCustomersTask reads both with literal column names.
 */
public interface StoCustTable extends BaseColumns {

	public static final String TABLE     = "sto_cust",
	                           CUST_ID   = "cust_id",
	                           CUST_NAME = "cust_name";

	public static final String CREATE_SQL = String.format(
			"CREATE TABLE IF NOT EXISTS %s ( %s INTEGER PRIMARY KEY, %s )"
			, TABLE, _ID
			, CUST_ID + " TEXT"
					+ "," + CUST_NAME + " TEXT"
			);

	public static final boolean initialized = beginInit();

	public static boolean beginInit(){
		String.format("DROP TABLE IF EXISTS %s", TABLE);
		return true;
	}
}
