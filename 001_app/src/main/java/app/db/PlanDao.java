/*
 * Writes plans with their channel links and writes store records, and updates a store's
 * user-editable fields. insertPlans adds each plan to the plan table and its channels to
 * plan_channel inside one transaction, and insertStores does the same for store_net. Store rows
 * are converted to and from FeedbackRecord, with numbers kept as text. deleteAll clears both plan
 * tables, and deleteStores clears the store table.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.model.FeedbackRecord;
import app.model.PlanChannels;
import app.common.BundleUtils;

import java.util.List;

public class PlanDao extends DaoBase {

	public static final String TAG = PlanDao.class.getSimpleName();

	public PlanDao(Context context) {
		super(context);
	}

	public int deleteAll() {
		SQLiteDatabase db = writableDb();
		int affectedRows = db.delete(PlanTable.TABLE, "1", null);
		// The count covers both tables; for example, 3 plans and 7 links give 10.
		affectedRows = db.delete(PlanChannelTable.TABLE, "1", null) + affectedRows;
		db.close();
		return affectedRows;
	}

	public int deleteStores() {
		SQLiteDatabase db = writableDb();
		int affectedRows = db.delete("store_net", "1", null);
		db.close();
		return affectedRows;
	}

	/**
	 * An empty list gives null and a single id comes back unchanged; each later id is added with
	 * BundleUtils.join and a ", " separator.
	 */
	public final String joinIds(List<String> idList) {
		String channelIds = null;
		for (String channelId : idList) {
			if (channelIds == null) {
				channelIds = channelId;
			} else {
				channelIds = BundleUtils.join(channelIds, ", ", channelId);
			}
		}
		return channelIds;
	}

	public boolean insertPlans(List<PlanChannels> plans) {
		boolean isOK = false;
		SQLiteDatabase db = null;

		// A null or empty list writes nothing and returns false.
		if (plans != null && plans.size() > 0) {
			db = writableDb();
			db.beginTransaction();
			try {
				for (PlanChannels plan : plans) {
					ContentValues values = new ContentValues();
					values.put(PlanTable.PLAN_ID, plan.getPlanId());
					// plan_id is UNIQUE, so a repeated plan id throws here and rolls back every
					// plan and link written by this call.
					db.insertOrThrow(PlanTable.TABLE, null, values);
					insertPlanChannels(db, plan.getPlanId(), plan.getChannelIds());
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

	public boolean insertStores(List<FeedbackRecord> stores) {
		boolean isOK = false;
		SQLiteDatabase db = null;

		if (stores != null && stores.size() > 0) {
			db = writableDb();
			db.beginTransaction();
			try {
				for (FeedbackRecord store : stores) {
					ContentValues values = new ContentValues();
					values.put("channel_id", store.getChannelId());
					values.put("channel_name", store.getChannelName());
					values.put("country", store.getCountry());
					values.put("area01", store.getArea01());
					values.put("area02", store.getArea02());
					values.put("area03", store.getArea03());
					values.put("address", store.getAddress());
					// Rating, longitude and latitude are stored as String.valueOf text; for
					// example, 4.5f becomes "4.5", which readStore parses back.
					values.put("rating", String.valueOf(store.getRating()));
					// The favourite flag is stored as 1 or 0 to match readBoolean.
					values.put("is_favorite", store.isFavorite() ? 1 : 0);
					values.put("remarks", store.getRemarks());
					values.put("longitude", String.valueOf(store.getLongitude()));
					values.put("latitude", String.valueOf(store.getLatitude()));
					db.insertOrThrow("store_net", null, values);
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
	 * Uses the caller's database so these inserts join its open transaction.
	 */
	public final void insertPlanChannels(SQLiteDatabase db, String planId, List<String> channelIds) {
		// One ContentValues object is reused, and both keys are overwritten on every pass, so each
		// insert carries the current pair; a null channel list adds no links.
		ContentValues values = new ContentValues();
		if (channelIds != null) {
			for (String channelId : channelIds) {
				values.put(PlanChannelTable.PLAN_ID, planId);
				values.put(PlanChannelTable.CHANNEL_ID, channelId);
				db.insertOrThrow(PlanChannelTable.TABLE, null, values);
			}
		}
	}

	public final FeedbackRecord readStore(Cursor cursor) {
		FeedbackRecord store = new FeedbackRecord();
		store.setChannelId(cursor.getString(cursor.getColumnIndex("channel_id")));
		store.setChannelName(cursor.getString(cursor.getColumnIndex("channel_name")));
		store.setCountry(cursor.getString(cursor.getColumnIndex("country")));
		store.setArea01(cursor.getString(cursor.getColumnIndex("area01")));
		store.setArea02(cursor.getString(cursor.getColumnIndex("area02")));
		store.setArea03(cursor.getString(cursor.getColumnIndex("area03")));
		store.setAddress(cursor.getString(cursor.getColumnIndex("address")));
		// Parsing expects the numeric text written by insertStores; a value that is not a number
		// makes parseFloat or parseDouble throw.
		store.setRating(Float.parseFloat(cursor.getString(cursor.getColumnIndex("rating"))));
		store.setFavorite(readBoolean(cursor, "is_favorite"));
		store.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
		store.setLongitude(Double.parseDouble(cursor.getString(cursor.getColumnIndex("longitude"))));
		store.setLatitude(Double.parseDouble(cursor.getString(cursor.getColumnIndex("latitude"))));
		return store;
	}

	/**
	 * Changes only rating, favourite flag and remarks on every row whose channel_id matches, and
	 * returns true when at least one row changed.
	 */
	public boolean updateStore(FeedbackRecord store) {
		boolean isOK = false;
		SQLiteDatabase     db = null;
		String channelId = store.getChannelId();
		String     condition = "channel_id = ?";
		String[]         args = {channelId};
		int         rowsCount = 0;
		ContentValues values = new ContentValues();
		values.put("rating", String.valueOf(store.getRating()));
		values.put("is_favorite", store.isFavorite()? 1 : 0);
		values.put("remarks", store.getRemarks());
		db = writableDb();
		rowsCount = db.update("store_net", values, condition, args);
		isOK = rowsCount > 0;
		return isOK;
	}
}
