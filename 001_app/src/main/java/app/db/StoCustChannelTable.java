/*
 * Defines the channel table that StoCustDao fills with one row per channel of each saved customer,
 * linked to its customer by cust_id; StoCustDao.deleteAll clears it together with sto_cust.
 */
package app.db;

import android.provider.BaseColumns;

/**
 * There is one row per customer channel. level is the channel's present level ("up" or "down").
 */
public interface StoCustChannelTable extends BaseColumns {

	public static final String TABLE        = "sto_cust_channel",
	                           CUST_ID      = "cust_id",
	                           CHANNEL_ID   = "channel_id",
	                           LEVEL        = "level",
	                           CHANNEL_NAME = "channel_name";

	/**
	 * No foreign key ties cust_id to sto_cust, so the two tables stay in step only because
	 * StoCustDao writes and deletes both.
	 */
	public static final String CREATE_SQL = String.format(
			"CREATE TABLE IF NOT EXISTS %s ( %s INTEGER PRIMARY KEY, %s )"
			, TABLE, _ID
			, CUST_ID + " TEXT"
					+ "," + CHANNEL_ID + " TEXT"
					+ "," + LEVEL + " TEXT"
					+ "," + CHANNEL_NAME + " TEXT"
			);

	public static final boolean initialized = beginInit();

	public static boolean beginInit(){
		String.format("DROP TABLE IF EXISTS %s", TABLE);
		return true;
	}
}
