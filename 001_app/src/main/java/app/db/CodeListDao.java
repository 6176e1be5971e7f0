/*
 * Stores and looks up code lists, which are rows of code, name and parent code keyed by language
 * and type. Reads filter on the app language from AppUtil.getLanguage, so only rows inserted with
 * that same lang value are seen. queryByType returns a sorted list, groupByType buckets entries by
 * parent code, findName maps one code to its name, and insertCodes writes a batch in one
 * transaction. readCode turns the current cursor row into a CodeEntry for all three readers, and
 * each method opens and closes its own database handle.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import app.model.CodeEntry;
import app.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CodeListDao extends DaoBase {

    public static final String TAG = CodeListDao.class.getSimpleName();

    public CodeListDao(Context context) {
        super(context);
    }

    public int deleteAll() {
        SQLiteDatabase         db = writableDb();
        // The clause "1" matches every row and makes delete report how many rows were removed.
        int             affectedRows = db.delete(CodeListTable.TABLE, "1", null);
        db.close();
        return affectedRows;
    }

    public ArrayList<CodeEntry> queryByType(String codeType) {
        String applang = AppUtil.getLanguage(context);
        SQLiteDatabase  db = readableDb();
        String      orderBy = null;
        // ADDR_COUNTRY entries keep insertion order by row id; every other type is sorted by code.
        if ("ADDR_COUNTRY".equals(codeType)) {
            orderBy = CodeListTable._ID;
        } else {
            orderBy = CodeListTable.CODE_CDE;
        }
        Cursor       cursor = db.query(CodeListTable.TABLE, null, CodeListTable.LANG+"=? AND "+CodeListTable.TYPE+"=?", new String[] {applang, codeType}, null, null, orderBy);
        ArrayList<CodeEntry> list = new ArrayList<CodeEntry>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                	list.add(readCode(cursor));
                }
            }
            cursor.close();
        }
        db.close();
        // The list is empty when nothing matches the language and type.
        return list;
    }
    
    public HashMap<String, ArrayList<CodeEntry>> groupByType(String codeType) {
        String applang = AppUtil.getLanguage(context);
        SQLiteDatabase  db = readableDb();
        Cursor       cursor = db.query(CodeListTable.TABLE, null, CodeListTable.LANG+"=? AND "+CodeListTable.TYPE+"=?", new String[] {applang, codeType}, null, null, CodeListTable.CODE_CDE);
        // Keys are parent codes and may include null for entries without a parent; each list keeps
        // the code order of the query.
        HashMap<String, ArrayList<CodeEntry>> map = new HashMap<String, ArrayList<CodeEntry>>();
        CodeEntry code = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    code = readCode(cursor);
                    // The first entry for a parent creates its list, and later entries append to
                    // it.
                    if (map.containsKey(code.getParentCode())) {
                    	try{
                        map.get(code.getParentCode()).add(code);
                    	}catch(Exception e){}
                    } else {
                        ArrayList<CodeEntry> list = new ArrayList<CodeEntry>();
                        list.add(code);
                        map.put(code.getParentCode(), list);
                    }
                }
            }
            cursor.close();
        }
        db.close();
        return map;
    }
    
    public String findName(String codeType, String codeCde) {
        String codeName = null;
        // Returns null without touching the database when either argument is null or empty.
        if (!TextUtils.isEmpty(codeType) && !TextUtils.isEmpty(codeCde)) {
            String applang = AppUtil.getLanguage(context);
            SQLiteDatabase  db = readableDb();
            Cursor       cursor = db.query(CodeListTable.TABLE, null, CodeListTable.LANG+"=? AND "+CodeListTable.TYPE+"=? AND "+CodeListTable.CODE_CDE+"=?", new String[] {applang, codeType, codeCde}, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // If several rows match, the name of the last one wins; when nothing matches,
                    // the result stays null.
                    while (cursor.moveToNext()) {
                    	codeName = readCode(cursor).getName();
                    }
                }
                cursor.close();
            }
            db.close();
        }
        return codeName;
    }

    public boolean insertCodes(String lang, String type, List<CodeEntry> codeList) {
        boolean isOK = false;
        SQLiteDatabase    db = null;

        // A null or empty list writes nothing and returns false.
        if (codeList != null && codeList.size() > 0) {
            db = writableDb();
            db.beginTransaction();
            // All rows go in one transaction: if any insert throws, none are kept, the error is
            // logged and false is returned.
            try {
                for (CodeEntry code : codeList){
                    ContentValues values = new ContentValues();
                    values.put(CodeListTable.CODE_CDE, code.getCode());
                    values.put(CodeListTable.CODE_NAME, code.getName());
                    values.put(CodeListTable.PARENT_CODE_CDE, code.getParentCode());
                    values.put(CodeListTable.TYPE, type);
                    values.put(CodeListTable.LANG, lang);
                    db.insertOrThrow(CodeListTable.TABLE, null, values);
                }
                db.setTransactionSuccessful();
                isOK = true;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            } finally{
                db.endTransaction();
                db.close();
            }

        }
        return isOK;
    }

    /**
     * Columns are read by name, so this works with any query that selects all columns of
     * code_list.
     */
    public final CodeEntry readCode (Cursor cursor) {
    	CodeEntry code = new CodeEntry();
        code.setCode(cursor.getString (cursor.getColumnIndex(CodeListTable.CODE_CDE)));
        code.setName(cursor.getString (cursor.getColumnIndex(CodeListTable.CODE_NAME)));
        code.setParentCode(cursor.getString (cursor.getColumnIndex(CodeListTable.PARENT_CODE_CDE)));
        return code;
    }
}
