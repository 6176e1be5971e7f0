/*
 * Runs the warranty flow: a scanned code is looked up with "doQueryProd", and a returned product
 * replaces the scan screen with a WarrantyFragment. On the first visit, tracked by
 * "isFirstWarranty" in the "tscp" preferences, the "WA" terms are fetched and shown over the scan
 * screen. Agreeing clears the flag and starts scanning; disagreeing or a failed fetch finishes the
 * activity. A failed lookup offers either to resume scanning or to open a contact form prefilled
 * with the scanned auth code. AppApplication.clearAllData removes the flag, so the terms show
 * again after that.
 */
package com.galvatia.tscp.app.controller.warranty;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.ProductInfo;
import app.model.ScanRecord;
import app.ui.callback.BaseActivity;
import app.ui.callback.ReplaceFragmentRunnable;
import app.ui.callback.ShowFragmentRunnable;
import app.ui.callback.SingleScanFragment;
import app.ui.contact.ContactFormFragment;
import app.warranty.ui.WarrantyFragment;
import app.util2.DialogUtils;

import com.galvatia.tscp.app.R;

import java.util.Map;

/**
 * 保固
 */
public class WarrantyActivity extends BaseActivity implements SingleScanFragment.OnSingleCodeScannedListener {
	public static final String TAG = WarrantyActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_only_frame);
		SingleScanFragment scanFragment = new SingleScanFragment();
		// The default of true treats a missing key as a first visit.
		if (getSharedPreferences("tscp", MODE_PRIVATE).getBoolean("isFirstWarranty", true)) {
			// The flag is cleared, and startScanning called, only from the agree button below.
			scanFragment.scanSkipped = true;
			// The fetch is asynchronous, so the scan fragment is shown at the end of onCreate
			// while the terms are still loading.
			presenter.getTermsByType("WA", new SessionErrorHandler<String>(this) {
				@Override
				public void onResult(ApiResponse<String> response) {
					if (response.isSuccess()) {
						DialogUtils.showWebDialog(WarrantyActivity.this, response.getResult(),
								strings.getText("APP_BTN_AGREE"),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										dialogInterface.dismiss();
										scanFragment.scanSkipped = false;
										scanFragment.startScanning();
										SharedPreferences prefs = getSharedPreferences("tscp", MODE_PRIVATE);
										SharedPreferences.Editor editor = prefs.edit();
										// The flag is written only on agreement, so disagreeing
										// shows the terms again on the next visit; commit saves it
										// synchronously.
										editor.putBoolean("isFirstWarranty", false);
										editor.commit();
									}
								},
								strings.getText("APP_BTN_DISAGREE"),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										dialogInterface.dismiss();
										// Disagreeing closes the warranty screen entirely.
										finish();
									}
								}, false);
					} else {
						// A failed terms fetch also ends the activity, since scanning would
						// otherwise stay with scanSkipped set.
						DialogUtils.showAlert(WarrantyActivity.this, response.getDisplayMessage(),
								strings.getText("APP_BTN_CONFIRM"),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										finish();
									}
								}, false);
					}
				}
			});
		}
		runOnUiThread(new ShowFragmentRunnable(this, scanFragment));
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
	}

	@Override
	public void onSingleCodeScanned(final SingleScanFragment scanFragment, final ScanRecord record) {
		SessionErrorHandler<ProductInfo> handler = new SessionErrorHandler<ProductInfo>(WarrantyActivity.this) {
					@Override
					public void onResult(ApiResponse<ProductInfo> response) {
						if (response.isSuccess()) {
							ProductInfo productInfo = response.getResult();
							// A success with a null result does nothing, leaving the scan screen
							// as it is.
							if (productInfo != null) {
								WarrantyFragment warrantyFragment = new WarrantyFragment();
								Bundle data = new Bundle();
								data.putSerializable("productInfo", productInfo);
								// campAwardId is put explicitly as null, so the key exists in the
								// arguments without a value.
								data.putString("campAwardId", null);
								warrantyFragment.setArguments(data);
								runOnUiThread(new ReplaceFragmentRunnable(WarrantyActivity.this, warrantyFragment));
							}
						} else if (!handleSessionError(response)) {
							DialogUtils.showConfirmDialog(context, response.getDisplayMessage(),
									strings.getText("APP_BTN_ACCEPT"),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Accepting lets the same scan fragment read another
											// code.
											scanFragment.resumeScanning();
										}
									},
									strings.getText("APP_CONTACT_US"),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// The contact form is prefilled with the auth code of
											// the record that failed the lookup.
											ContactFormFragment fragment = ContactFormFragment.newInstance("", record.getAuthCode(), false);
											runOnUiThread(new ReplaceFragmentRunnable(WarrantyActivity.this, fragment));
										}
									}, false);
						}
					}
				};
		// The lookup sends the base parameters plus the scanned auth code and its masked flag.
		Map<String, Object> params = presenter.baseParams();
		params.put("authCode", record.getAuthCode());
		params.put("isMasked", record.isMasked());
		presenter.requestWithClass("doQueryProd", params, handler, ProductInfo.class);
	}
}
