/*
 * Holds the column names and CREATE statement for plan_channel, which links a plan id to each of
 * its channel ids with one row per pair; PlanDao fills it along with the plan rows.
 */
package app.db;

import android.provider.BaseColumns;

public interface PlanChannelTable extends BaseColumns {

	public static final String TABLE = "plan_channel",
								PLAN_ID = "plan_id",
								CHANNEL_ID = "channel_id"
								;

	public static final String CREATE_SQL = String.format(
			"CREATE TABLE IF NOT EXISTS %s ( %s INTEGER PRIMARY KEY, %s )"
			, TABLE, _ID
			, CHANNEL_ID + " TEXT"
                    + "," + PLAN_ID + " TEXT"
			);

	public static final boolean initialized = beginInit();

	public static boolean beginInit(){
		String.format("DROP TABLE IF EXISTS %s", TABLE);
		return true;
	}
}
