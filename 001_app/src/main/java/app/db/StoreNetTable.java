/*
 * Names the store_net table and its columns and builds its CREATE statement; _ID comes from
 * BaseColumns and serves as the integer primary key.
 */
package app.db;

import android.provider.BaseColumns;

/**
 * This table caches the store network for auditors. PlanDao writes it with literal column names,
 * which must match these. Rating, longitude and latitude are stored as text.
 */
public interface StoreNetTable extends BaseColumns {

	/**
	 * Each constant is both the SQL column name and the key to use in ContentValues and in cursor
	 * column lookups.
	 */
	public static final String TABLE        = "store_net",
	                           CHANNEL_ID   = "channel_id",
	                           CHANNEL_NAME = "channel_name",
	                           COUNTRY      = "country",
	                           AREA01       = "area01",
	                           AREA02       = "area02",
	                           AREA03       = "area03",
	                           ADDRESS      = "address",
	                           RATING       = "rating",
	                           IS_FAVORITE  = "is_favorite",
	                           REMARKS      = "remarks",
	                           LONGITUDE    = "longitude",
	                           LATITUDE     = "latitude";

	/**
	 * is_favorite is the only INTEGER column, so rating, longitude and latitude come back from a
	 * cursor as strings. IF NOT EXISTS leaves an existing table's schema as it was, so adding a
	 * column needs a separate ALTER, as offline_erp_code's ALTER_ADD_MASKED_SQL does.
	 */
	public static final String CREATE_SQL = String.format(
			"CREATE TABLE IF NOT EXISTS %s ( %s INTEGER PRIMARY KEY, %s )"
			, TABLE, _ID
			, CHANNEL_ID + " TEXT"
					+ "," + CHANNEL_NAME + " TEXT"
					+ "," + COUNTRY + " TEXT"
					+ "," + AREA01 + " TEXT"
					+ "," + AREA02 + " TEXT"
					+ "," + AREA03 + " TEXT"
					+ "," + ADDRESS + " TEXT"
					+ "," + RATING + " TEXT"
					+ "," + IS_FAVORITE + " INTEGER"
					+ "," + REMARKS + " TEXT"
					+ "," + LONGITUDE + " TEXT"
					+ "," + LATITUDE + " TEXT"
			);

	public static final boolean initialized = beginInit();

	public static boolean beginInit(){
		String.format("DROP TABLE IF EXISTS %s", TABLE);
		return true;
	}
}
