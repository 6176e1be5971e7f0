/*
 * Stores orders kept offline in two tables. saveOrder writes the order row, then one code row per
 * auth code that points at the order's new row id. loadOrders reads the orders back and fills each
 * one's codes through loadCodes on the same open database. deleteByType removes the codes before
 * their orders. saveOrder, loadOrders and deleteByType each open their own database and close it
 * before returning.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.model.BoxOrder;
import app.model.ScanRecord;

import java.util.ArrayList;
import java.util.List;

public class OfflineErpDao extends DaoBase {

	public static final String TAG = OfflineErpDao.class.getSimpleName();

	public OfflineErpDao(Context context) {
		super(context);
	}

	/**
	 * The order and its auth codes are written in one transaction under type (PH, SH or RT); any
	 * failure rolls it back and returns false.
	 */
	public boolean saveOrder(BoxOrder order, String type) {
		boolean isOK = false;
		SQLiteDatabase db = writableDb();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(OfflineErpTable.TYPE, type);
			values.put(OfflineErpTable.TRANSACTION_ID, order.getTransactionId());
			values.put(OfflineErpTable.CUST_ID, order.getCustId());
			values.put(OfflineErpTable.CHANNEL_ID, order.getChannelId());
			values.put(OfflineErpTable.LABEL, order.label);
			values.put(OfflineErpTable.MEMO, order.memo);
			// Gson writes the barcode list as one JSON array text; a null list is stored as the
			// text null and reads back as null in loadOrders.
			values.put(OfflineErpTable.BOX_BARCODES, new Gson().toJson(order.getBoxBarcodes()));
			// The returned row id becomes erp_id on every code row below; a failed insert throws,
			// so no code row is written without its order.
			long erpId = db.insertOrThrow(OfflineErpTable.TABLE, null, values);
			// An order with a null code list is saved with no code rows, and loads back with an
			// empty list.
			if (order.getAuthCodes() != null) {
				for (ScanRecord code : order.getAuthCodes()) {
					ContentValues codeValues = new ContentValues();
					codeValues.put(OfflineErpCodeTable.ERP_ID, erpId);
					codeValues.put(OfflineErpCodeTable.AUTH_CODE, code.getAuthCode());
					codeValues.put(OfflineErpCodeTable.SCAN_TIME, code.getScanTime());
					// The flag is stored as 1 or 0; loadCodes turns it back into a boolean through
					// readBoolean.
					codeValues.put(OfflineErpCodeTable.IS_MASKED, code.isMasked() ? 1 : 0);
					db.insertOrThrow(OfflineErpCodeTable.TABLE, null, codeValues);
				}
			}
			db.setTransactionSuccessful();
			isOK = true;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			// Without setTransactionSuccessful, endTransaction rolls back both the order row and
			// any code rows already inserted.
			db.endTransaction();
			db.close();
		}
		return isOK;
	}

	/**
	 * The saved orders of type in the order they were saved, each with its auth codes in scan
	 * order; a null type returns every type.
	 */
	public ArrayList<BoxOrder> loadOrders(String type) {
		SQLiteDatabase db = readableDb();
		String condition = type == null ? null : OfflineErpTable.TYPE + "=?";
		String[] args = type == null ? null : new String[] {type};
		Cursor cursor = db.query(OfflineErpTable.TABLE, null, condition, args, null, null, OfflineErpTable._ID);
		ArrayList<BoxOrder> orders = new ArrayList<BoxOrder>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				BoxOrder order = new BoxOrder();
				order.setTransactionId(cursor.getString(cursor.getColumnIndex(OfflineErpTable.TRANSACTION_ID)));
				order.setCustId(cursor.getString(cursor.getColumnIndex(OfflineErpTable.CUST_ID)));
				order.setChannelId(cursor.getString(cursor.getColumnIndex(OfflineErpTable.CHANNEL_ID)));
				order.label = cursor.getString(cursor.getColumnIndex(OfflineErpTable.LABEL));
				order.memo = cursor.getString(cursor.getColumnIndex(OfflineErpTable.MEMO));
				List<String> boxes = new Gson().fromJson(cursor.getString(cursor.getColumnIndex(OfflineErpTable.BOX_BARCODES)),
						new TypeToken<List<String>>(){}.getType());
				order.setBoxBarcodes(boxes);
				// The codes are read while db is still open and the outer cursor is still on this
				// row; db is closed only after the loop.
				order.setAuthCodes(loadCodes(db, cursor.getLong(cursor.getColumnIndex(OfflineErpTable._ID))));
				orders.add(order);
			}
			cursor.close();
		}
		db.close();
		return orders;
	}

	/**
	 * Does not close db, because the caller owns it. Rows come back ordered by _id, which is the
	 * order saveOrder inserted them in.
	 */
	public final List<ScanRecord> loadCodes(SQLiteDatabase db, long erpId) {
		Cursor cursor = db.query(OfflineErpCodeTable.TABLE, null, OfflineErpCodeTable.ERP_ID + "=?",
				new String[] {String.valueOf(erpId)}, null, null, OfflineErpCodeTable._ID);
		List<ScanRecord> codes = new ArrayList<ScanRecord>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				codes.add(new ScanRecord(cursor.getString(cursor.getColumnIndex(OfflineErpCodeTable.AUTH_CODE)),
						cursor.getString(cursor.getColumnIndex(OfflineErpCodeTable.SCAN_TIME)),
						readBoolean(cursor, OfflineErpCodeTable.IS_MASKED)));
			}
			cursor.close();
		}
		return codes;
	}

	/**
	 * Removes the orders of type and their auth codes; returns the number of orders removed.
	 */
	public int deleteByType(String type) {
		SQLiteDatabase db = writableDb();
		String[] args = {type};
		// Codes go first because the subquery finds them through their orders' type; deleting the
		// orders first would leave nothing to match, and the codes would stay behind.
		db.delete(OfflineErpCodeTable.TABLE, OfflineErpCodeTable.ERP_ID + " IN (SELECT " + OfflineErpTable._ID
				+ " FROM " + OfflineErpTable.TABLE + " WHERE " + OfflineErpTable.TYPE + "=?)", args);
		// Only the removed order rows are counted, not the code rows deleted above.
		int affectedRows = db.delete(OfflineErpTable.TABLE, OfflineErpTable.TYPE + "=?", args);
		db.close();
		return affectedRows;
	}
}
