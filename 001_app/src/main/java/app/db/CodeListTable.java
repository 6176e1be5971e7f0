/*
 * Holds the column names and CREATE statement for code_list, where each row is one code with its
 * display name, parent code, type and language; CodeListDao reads and writes this table.
 */
package app.db;

import android.provider.BaseColumns;

public interface CodeListTable extends BaseColumns {

    public static final String TABLE             = "code_list",
                               CODE_CDE          = "code_cde",
                               LANG              = "lang",
                               TYPE              = "type",
                               CODE_NAME         = "code_name",
                               PARENT_CODE_CDE   = "parent_code_cde";

    /**
     * No column is unique, so inserting the same code again for the same language and type adds a
     * second row.
     */
    public static final String CREATE_SQL = String.format(
            "CREATE TABLE IF NOT EXISTS %s ( %s INTEGER PRIMARY KEY, %s )"
            , TABLE, _ID
            , CODE_CDE + " TEXT"
                    + "," + LANG + " TEXT"
                    + "," + TYPE + " TEXT"
                    + "," + CODE_NAME + " TEXT"
                    + "," + PARENT_CODE_CDE + " TEXT"
            );

    public static final boolean initialized = beginInit();

    public static boolean beginInit(){
        String.format("DROP TABLE IF EXISTS %s", TABLE);
        return true;
    }

}
