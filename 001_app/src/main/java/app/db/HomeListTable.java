/*
 * Holds the column names and CREATE statement for the home_list table of action ids, types,
 * languages and titles.
 */
package app.db;

import android.provider.BaseColumns;

public interface HomeListTable extends BaseColumns {

	public static final String TABLE = "home_list",
							   Action_id = "action_id",
                               Type = "type",
                               Lang= "lang",
                               Action_Title= "action_title";

    /**
     * Every data column is plain TEXT with no uniqueness, so _id is the only key.
     */
    public static final String CREATE_SQL = String.format(
			"CREATE TABLE IF NOT EXISTS %s ( %s INTEGER PRIMARY KEY, %s )"
			, TABLE, _ID
            , Action_id + " TEXT"
                    + "," + Type + " TEXT"
                    + "," + Lang + " TEXT"
                    + "," + Action_Title + " TEXT"
			);

	public static final boolean initialized = beginInit();

	public static boolean beginInit(){
		String.format("DROP TABLE IF EXISTS %s", TABLE);
		return true;
	}
}
