package app.db;

import android.provider.BaseColumns;

/**
 * This table holds orders saved offline, one row per order, by type (PH, SH, RT). Their auth codes
 * are in offline_erp_code under erp_id = _id; box barcodes are kept as one JSON array text.
 */
public interface OfflineErpTable extends BaseColumns {

	public static final String TABLE          = "offline_erp",
	                           TYPE           = "type",
	                           TRANSACTION_ID = "transaction_id",
	                           CUST_ID        = "cust_id",
	                           CHANNEL_ID     = "channel_id",
	                           LABEL          = "label",
	                           MEMO           = "memo",
	                           BOX_BARCODES   = "box_barcodes";

	public static final String CREATE_SQL = String.format(
			"CREATE TABLE IF NOT EXISTS %s ( %s INTEGER PRIMARY KEY, %s )"
			, TABLE, _ID
			, TYPE + " TEXT"
					+ "," + TRANSACTION_ID + " TEXT"
					+ "," + CUST_ID + " TEXT"
					+ "," + CHANNEL_ID + " TEXT"
					+ "," + LABEL + " TEXT"
					+ "," + MEMO + " TEXT"
					+ "," + BOX_BARCODES + " TEXT"
			);

	public static final boolean initialized = beginInit();

	public static boolean beginInit(){
		String.format("DROP TABLE IF EXISTS %s", TABLE);
		return true;
	}
}
