package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.model.CustomerInfo;
import app.model.MerchantInfo;

import java.util.List;

public class StoCustDao extends DaoBase {

	public static final String TAG = StoCustDao.class.getSimpleName();

	public StoCustDao(Context context) {
		super(context);
	}

	/**
	 * Customers and their channels are cleared together; the return value is the sum of both row
	 * counts.
	 */
	public int deleteAll() {
		SQLiteDatabase db = writableDb();
		int affectedRows = db.delete(StoCustTable.TABLE, "1", null);
		affectedRows = db.delete(StoCustChannelTable.TABLE, "1", null) + affectedRows;
		db.close();
		return affectedRows;
	}

	/**
	 * All customers and their channels are written in one transaction; any failure rolls it back
	 * and returns false. A null or empty list returns false.
	 */
	public boolean saveCustomers(List<CustomerInfo> customers) {
		boolean isOK = false;
		if (customers != null && customers.size() > 0) {
			SQLiteDatabase db = writableDb();
			db.beginTransaction();
			try {
				for (CustomerInfo customer : customers) {
					ContentValues values = new ContentValues();
					values.put(StoCustTable.CUST_ID, customer.getCustomerId());
					values.put(StoCustTable.CUST_NAME, customer.getCustomerName());
					db.insertOrThrow(StoCustTable.TABLE, null, values);
					if (customer.getChannelList() != null) {
						for (MerchantInfo channel : customer.getChannelList()) {
							ContentValues channelValues = new ContentValues();
							channelValues.put(StoCustChannelTable.CUST_ID, customer.getCustomerId());
							channelValues.put(StoCustChannelTable.CHANNEL_ID, channel.getChannelId());
							channelValues.put(StoCustChannelTable.LEVEL, channel.getPresentLvl());
							channelValues.put(StoCustChannelTable.CHANNEL_NAME, channel.getChannelName());
							db.insertOrThrow(StoCustChannelTable.TABLE, null, channelValues);
						}
					}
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
}
