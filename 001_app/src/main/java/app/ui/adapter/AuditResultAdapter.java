/*
 * Shows audit check results as list rows. Each CheckResult fills a row with channel, product, scan
 * time, expiry date and a status icon. Row titles, and whether the expiry row is hidden, are fixed
 * once when a holder is built. bindItem only writes values, so one holder can be reused for any
 * result.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvatia.tscp.app.R;

import app.model.CheckResult;
import app.util2.TextFormats;

/**
 * Audit result item adapter.
 */
public class AuditResultAdapter extends BaseListAdapter {

	/**
	 * Read only in the holder constructor, so changing it after rows exist affects only holders
	 * created later.
	 */
	public boolean hideExpDate;

	/**
	 * Constructor of AuditResultAdapter.
	 * 
	 * @param context
	 *            context
	 * @param hide
	 *            hide expiration date
	 */
	public AuditResultAdapter(Context context, boolean hide) {
		super(context);
		hideExpDate = hide;
		// Registers the placeholder text and image shown when the list has no results.
		showEmptyView(appSettings.getText("APP_RECORD_EMPTY"), R.drawable.notes_invoicing, null);
	}

	@Override
	public void bindItem(BaseViewHolder holder, int position, Object item) {
		AuditResultHolder resultHolder = (AuditResultHolder) holder;
		CheckResult checkResult = (CheckResult) item;

		// Missing values fall back to a hyphen through TextFormats, and the product name goes
		// through the title variant of that fallback.
		resultHolder.channelName.setText(TextFormats.getOrHyphen(context, checkResult.getChannelName()));
		resultHolder.productName.setText(TextFormats.getTitleOrHyphen(context, checkResult.getProductInfo().getProductName()));
		resultHolder.scanTimeText.setText(TextFormats.getOrHyphen(context, checkResult.getFormattedScanTime()));
		resultHolder.expDateText.setText(TextFormats.getOrHyphen(context, checkResult.getValidDate()));
		// CheckResult picks the icon resource from the check status; no icon mapping is kept in
		// this adapter.
		resultHolder.checkIcon.setImageResource(CheckResult.iconForStatus(checkResult.getCheckTrue()));
	}

	@Override
	public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_auditing_result, parent, false);
		return new AuditResultHolder(view);
	}

	/**
	 * Holder of audit result item view.
	 */
	public class AuditResultHolder extends BaseViewHolder {

		public TextView channelName;
		public TextView productName;
		public TextView scanTimeText;
		public TextView expDateText;
		public ImageView checkIcon;

		public AuditResultHolder(View view) {
			super(view);
			channelName = (TextView) view.findViewById(R.id.txtChannelName);
			productName = (TextView) view.findViewById(R.id.txtProductName);
			checkIcon = (ImageView) view.findViewById(R.id.imgCheckTrue);
			scanTimeText = (TextView) view.findViewById(R.id.txtScanTime);
			expDateText = (TextView) view.findViewById(R.id.txtExpDate);

			TextView channelNameTitle = (TextView) view.findViewById(R.id.txtChannelNameTitle);
			TextView productNameTitle = (TextView) view.findViewById(R.id.txtProductNameTitle);
			TextView scanTimeTitle = (TextView) view.findViewById(R.id.txtScanTimeTitle);
			TextView expDateTitle = (TextView) view.findViewById(R.id.txtExpDateTitle);
			channelNameTitle.setText(appSettings.getText("APP_STORE_NAME"));
			productNameTitle.setText(appSettings.getText("APP_PRODNAME"));
			scanTimeTitle.setText(appSettings.getText("APP_SCAN_TIME"));
			expDateTitle.setText(appSettings.getText("APP_EXPDATE"));

			// The whole expiry row is removed with GONE rather than left blank, so the rows below
			// it close up.
			if (hideExpDate) {
				View expDateRow = view.findViewById(R.id.viewExpDate);
				expDateRow.setVisibility(View.GONE);
			}
		}
	}

}
