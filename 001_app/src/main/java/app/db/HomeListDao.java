package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.model.ActionItem;

import java.util.ArrayList;
import java.util.List;

public class HomeListDao extends DaoBase {

	public static final String TAG = HomeListDao.class.getSimpleName();

	public HomeListDao(Context context) {
		super(context);
	}

	/**
	 * The items are stored under lang and type ("index" or "side") in one transaction; any
	 * failure rolls it back and returns false. Callers empty the table first.
	 */
	public boolean saveHomeList(String lang, String type, List<ActionItem> items) {
		boolean isOK = false;
		if (items != null && items.size() > 0) {
			SQLiteDatabase db = writableDb();
			db.beginTransaction();
			try {
				for (ActionItem item : items) {
					ContentValues values = new ContentValues();
					values.put(HomeListTable.Action_id, item.getActionId());
					values.put(HomeListTable.Action_Title, item.getActionTitle());
					values.put(HomeListTable.Type, type);
					values.put(HomeListTable.Lang, lang);
					db.insertOrThrow(HomeListTable.TABLE, null, values);
				}
				db.setTransactionSuccessful();
				isOK = true;
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			} finally {
				db.endTransaction();
				db.close();
			}
		}
		return isOK;
	}

	/**
	 * The stored actions of one type in the order they were saved; a null type returns every
	 * type.
	 */
	public ArrayList<ActionItem> loadHomeList(String type) {
		SQLiteDatabase db = readableDb();
		Cursor cursor;
		if (type == null) {
			cursor = db.query(HomeListTable.TABLE, null, null, null, null, null, HomeListTable._ID);
		} else {
			cursor = db.query(HomeListTable.TABLE, null, HomeListTable.Type + "=?", new String[] {type}, null, null, HomeListTable._ID);
		}
		ArrayList<ActionItem> list = new ArrayList<ActionItem>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ActionItem item = new ActionItem();
				item.setActionId(cursor.getString(cursor.getColumnIndex(HomeListTable.Action_id)));
				item.setActionTitle(cursor.getString(cursor.getColumnIndex(HomeListTable.Action_Title)));
				list.add(item);
			}
			cursor.close();
		}
		db.close();
		return list;
	}
}
