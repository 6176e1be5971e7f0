/*
 * Holds the column names and CREATE statement for the plan table, which stores one row per plan
 * id.
 */
package app.db;

import android.provider.BaseColumns;

public interface PlanTable extends BaseColumns {

	public static final String TABLE = "plan",
								PLAN_ID = "plan_id";

	/**
	 * plan_id is UNIQUE, so the same plan cannot be stored twice.
	 */
	public static final String CREATE_SQL = String.format(
			"CREATE TABLE IF NOT EXISTS %s ( %s INTEGER PRIMARY KEY, %s )"
			, TABLE, _ID
			, PLAN_ID + " TEXT UNIQUE"
			);

	public static final boolean initialized = beginInit();

	public static boolean beginInit(){
		String.format("DROP TABLE IF EXISTS %s", TABLE);
		return true;
	}
}
