/*
 * Reads and clears the offline audit table through the shared database helper in DaoBase.
 * queryAudits turns the flat scan rows into one PlanAuthCodes per consecutive plan and channel
 * pair, and each group holds that pair's ScanRecord entries. Each method opens its own database
 * handle and closes it before returning.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.model.PlanAuthCodes;
import app.model.ScanRecord;

import java.util.ArrayList;

public class AuditDao extends DaoBase {

	public static final String TAG = AuditDao.class.getSimpleName();

	public AuditDao(Context context) {
		super(context);
	}

	public int deleteAll() {
		SQLiteDatabase db = writableDb();
		// The where clause "1" matches every row and makes delete return the number of rows
		// removed.
		int affectedRows = db.delete(AuditTable.TABLE, "1", null);
		db.close();
		return affectedRows;
	}

	public final ArrayList<PlanAuthCodes> queryAudits(String condition, String[] args) {
		SQLiteDatabase db = readableDb();
		// Sorting by plan id, then channel id, then row id puts all rows of one pair next to each
		// other, and the grouping loop below relies on that.
		Cursor       cursor = db.query(AuditTable.TABLE, null, condition, args, null, null, AuditTable.PLAN_ID+", " + AuditTable.CHANNEL_ID+", "+AuditTable._ID);

		ArrayList<PlanAuthCodes> AuditItems = new ArrayList<PlanAuthCodes>();

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				String       planId_old = "???", planId = null;
				String    channelId_old = "???", channelId = null;
				PlanAuthCodes       item = null;
                ScanRecord  auditItem = null;
				while (cursor.moveToNext()) {
                    planId = cursor.getString(cursor.getColumnIndex(AuditTable.PLAN_ID));
                    channelId = cursor.getString(cursor.getColumnIndex(AuditTable.CHANNEL_ID));
					// A new group starts on the first row or whenever plan or channel differs from
					// the previous row; rows (P1,C1),(P1,C1),(P1,C2) give two groups, holding two
					// codes and one code.
					if (item == null || !TextUtils.equals(planId_old, planId)
							|| !TextUtils.equals(channelId_old, channelId)) {
						item = new PlanAuthCodes();
						item.setPlanId(planId);
						item.setChannelId(channelId);
						AuditItems.add(item);

						planId_old = planId;
						channelId_old = channelId;
					}
					auditItem = new ScanRecord();
					// extraText carries the row's _id as a string.
					auditItem.extraText = cursor.getString(cursor.getColumnIndex(AuditTable._ID));
					auditItem.setAuthCode(cursor.getString(cursor.getColumnIndex(AuditTable.AUTH_CODE)));
					auditItem.setScanTime(cursor.getString(cursor.getColumnIndex(AuditTable.SCAN_TIME)));
					auditItem.setMasked(this.readBoolean(cursor, AuditTable.IS_MASKED));
					item.addAuthCode(auditItem);
				}
			}
			cursor.close();
		}
		db.close();
		// The list is empty when the cursor is null or has no rows.
		return AuditItems;
	}
}
