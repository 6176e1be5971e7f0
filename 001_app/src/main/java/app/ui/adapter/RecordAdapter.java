/*
 * Lists redemption records from AwardItem2 objects in the shared item_campaign_item layout,
 * showing redeem date, quantity, processing state and process date. An empty message and image are
 * registered at construction. For header and empty views the holder skips the widget lookup.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model.AwardItem2;
import app.util2.TextFormats;

import com.galvatia.tscp.app.R;

public class RecordAdapter extends BaseListAdapter {

	public RecordAdapter(Context context) {
		super(context);
		showEmptyView(appSettings.getText("APP_RECORD_EMPTY"), R.drawable.activity_public_welfare_record, null);
	}
	
	@Override
	public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_campaign_item, parent, false);
		return new RecordViewHolder(view);
	}

	@Override
	public void bindItem(BaseViewHolder holder, int position, Object data) {
		RecordViewHolder rvh = (RecordViewHolder) holder;
		AwardItem2 o = (AwardItem2) data;
		rvh.nameView.setText(o.getCampAwardNm());
		rvh.amountLine.setText(TextFormats.formatNumber(o.getRedeemQty()));
		// The processing status is shown as given, with no formatting.
		rvh.stateLine.setText(o.getProcessStatus());
		rvh.dateLine.setText(TextFormats.formatDateTime(o.getRedeemDate()));
		rvh.processDateLine.setText(TextFormats.formatDateTime(o.getProcessDate()));
	}
	
	public class RecordViewHolder extends BaseViewHolder {
		public TextView nameView, amountLine, stateLine, dateLine, processDateLine;
		
		public RecordViewHolder(View view) {
			super(view);
			// Header and empty views lack the row widgets, so their fields stay null and bindItem
			// must not reach them.
			if (view == headerView || view == emptyView) return;
			
			nameView = (TextView) view.findViewById(R.id.txtName);
			
			// viewLine3 is not bound here, so it keeps the layout's own visibility; each call
			// targets its own container, so their order does not matter.
			dateLine = bindLine(view, R.id.viewLine1, appSettings.getText("APP_ORGANIZATION_REDEEM_DATE"), 0);
			amountLine = bindLine(view, R.id.viewLine2, appSettings.getText("APP_ORGANIZATION_AMOUNT"), 0);
			stateLine = bindLine(view, R.id.viewLine4, appSettings.getText("APP_PROCESS_STATE"), 0);
			processDateLine = bindLine(view, R.id.viewLine5, appSettings.getText("APP_PROCESS_DATE"), 0);
		}
		
		/**
		 * A positive color is read as a resource ID and applied to both texts; 0 leaves them
		 * unchanged.
		 */
		public final TextView bindLine(View view, int id, String title, int color) {
			View lineView = view.findViewById(id);
			lineView.setVisibility(View.VISIBLE);
			TextView textView = (TextView) lineView.findViewById(R.id.txtLineTitle);
			textView.setText(title);
			TextView textLineView = (TextView) lineView.findViewById(R.id.txtLineValue);
			if (color > 0) {
				color = ContextCompat.getColor(view.getContext(), color);
				textView.setTextColor(color);
				textLineView.setTextColor(color);
			}
			return textLineView;
		}
	}
}
