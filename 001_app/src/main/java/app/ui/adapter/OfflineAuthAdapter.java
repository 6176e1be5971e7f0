/*
 * Lists offline scan records as two rows, scan time and auth code, using the same row layout as
 * OfflineAuditAdapter.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvatia.tscp.app.R;

import app.model.ScanRecord;
import app.util2.TextFormats;

/**
 * Offline scan record (authentication record) item adapter.
 */
public class OfflineAuthAdapter extends BaseListAdapter {

	/**
	 * Constructs a new instance.
	 * 
	 * @param context
	 *            context
	 */
	public OfflineAuthAdapter(Context context) {
		super(context);
		// Uses the same empty-list text and image as OfflineAuditAdapter.
		showEmptyView(appSettings.getText("APP_OFFLINE_EMPTY"), R.drawable.notes_invoicing, null);
	}

	@Override
	public void bindItem(BaseViewHolder holder, int position, Object item) {
		OfflineAuthHolder offlineHolder = (OfflineAuthHolder) holder;
		ScanRecord scanRecord = (ScanRecord) item;

		// Scan time goes through TextFormats.formatDateTime, and the auth code goes through
		// TextFormats.maskMiddle instead of being shown as stored.
		offlineHolder.line1Text.setText(TextFormats.formatDateTime(scanRecord.getScanTime()));
		offlineHolder.line2Text.setText(TextFormats.maskMiddle(scanRecord.getAuthCode()));
	}

	@Override
	public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_auditing_offline, parent, false);
		return new OfflineAuthHolder(view);
	}

	/**
	 * Holder of offline scan record item view.
	 */
	public class OfflineAuthHolder extends BaseViewHolder {

		public TextView line1Text;
		public TextView line2Text;

		public OfflineAuthHolder(View view) {
			super(view);
			line1Text = (TextView) view.findViewById(R.id.txtLine1);
			line2Text = (TextView) view.findViewById(R.id.txtLine2);

			TextView line1Title = (TextView) view.findViewById(R.id.txtLine1Title);
			TextView line2Title = (TextView) view.findViewById(R.id.txtLine2Title);
			// Titles are fixed per holder, so bindItem only writes values.
			line1Title.setText(appSettings.getText("APP_SCAN_TIME"));
			line2Title.setText(appSettings.getText("APP_AUTH_CODE"));
		}
	}

}
