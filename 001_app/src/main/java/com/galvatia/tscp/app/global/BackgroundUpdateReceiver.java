/*
 * Uploads locally stored work when a broadcast arrives and the network is connected. Without a
 * connection nothing happens, and the records stay stored for a later broadcast. The intent action
 * selects the work: "update.cust.offline" sends "SH" then "PH" box orders;
 * "update.auditing.offline" sends audits that have a channel and plan; "update.sto.offline" sends
 * "PH", "SH" and "RT" orders plus every stored audit. Orders of a type are deleted only after
 * their upload succeeds, and audit responses go to BackgroundUpdateCallback.
 */
package com.galvatia.tscp.app.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.background.BackgroundUpdateCallback;
import app.api.request.ApiClient;
import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.db.AuditDao;
import app.db.OfflineErpDao;
import app.model.BoxOrder;
import app.model.TransactionRecord;
import app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uploads offline records when a network connection is available.
 */
public class BackgroundUpdateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (AppUtil.isNetworkConnected(context)) {
			// One client is shared by every upload started for this broadcast.
			ApiClient presenter = new ApiClient(context, getClass().getName());
			String action = intent.getAction();
			switch (action) {
				case "update.cust.offline":
					OfflineErpDao offlineErpDao = new OfflineErpDao(context);
					// Each type is a separate request, so one type failing does not stop the
					// others from being sent.
					syncOfflineRecords(presenter, context, offlineErpDao, "SH");
					syncOfflineRecords(presenter, context, offlineErpDao, "PH");
					break;
				case "update.auditing.offline":
					submitApprovals(presenter, context, "AUDIT");
					break;
				case "update.sto.offline":
					// Reuses the variable declared in the first case, since all cases share the
					// switch's scope.
					offlineErpDao = new OfflineErpDao(context);
					syncOfflineRecords(presenter, context, offlineErpDao, "PH");
					syncOfflineRecords(presenter, context, offlineErpDao, "SH");
					syncOfflineRecords(presenter, context, offlineErpDao, "RT");
					submitApprovals(presenter, context, "STO");
					break;
			}
		}
	}

	public final void syncOfflineRecords(ApiClient presenter, final Context context, final OfflineErpDao dao,
									final String type) {
		final ArrayList<BoxOrder> orders = dao.loadOrders(type);
		// A type with no stored orders sends no request.
		if (orders.size() > 0) {
			presenter.getBoxInfo(false, type, orders, new SessionErrorHandler<TransactionRecord>(context) {
				@Override
				public void onResult(ApiResponse<TransactionRecord> response) {
					if (response.isSuccess()) {
						// Only the uploaded type is deleted, and only on success, so failed orders
						// are retried on the next broadcast.
						dao.deleteByType(type);
					}
				}
			});
		}
	}

	public final void submitApprovals(ApiClient presenter, Context context, String type) {
		AuditDao dao = new AuditDao(context);
		// Starts empty, so an unrecognised type sends nothing.
		List audits = new ArrayList<>();
		switch (type) {
			case "AUDIT":
				// The audit upload sends only rows with both a channel and a plan; the sto upload
				// below sends every row.
				audits = dao.queryAudits("channel_id IS NOT NULL AND plan_id IS NOT NULL", null);
				break;
			case "STO":
				audits = dao.queryAudits(null, null);
				break;
		}
		if (!audits.isEmpty()) {
			Map<String, Object> args = null;
			switch (type) {
				case "AUDIT":
					args = presenter.baseParams();
					args.put("audits", audits);
					presenter.post("doAuditApproval", args,
							new BackgroundUpdateCallback(this, context, context));
					break;
				case "STO":
					args = presenter.baseParams();
					args.put("audits", audits);
					presenter.post("doAuditApprovalForSto", args,
							new BackgroundUpdateCallback(this, context, context));
					break;
			}
		}
	}
}
