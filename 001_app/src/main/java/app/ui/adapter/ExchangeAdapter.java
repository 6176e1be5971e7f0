/*
 * Shows redemption history rows from RedeemRecord objects, using the same item_campaign_item
 * layout as RecordAdapter. The holder reveals four labelled lines and a gift icon, and bindItem
 * formats the dates and numbers through TextFormats. The constructor registers no empty view.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.RedeemRecord;
import app.util2.TextFormats;

import com.galvatia.tscp.app.R;

public class ExchangeAdapter extends BaseListAdapter {

	public ExchangeAdapter(Context context) {
		super(context);
	}
	
	@Override
	public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_campaign_item, parent, false);
		return new ExchangeViewHolder(view);
	}

	@Override
	public void bindItem(BaseViewHolder holder, int position, Object data) {
		ExchangeViewHolder vh = (ExchangeViewHolder) holder;
		RedeemRecord o = (RedeemRecord) data;
		vh.nameView.setText(o.getCampAwardNm());
		
		vh.timeLine.setText(TextFormats.formatDateTime(o.getRedeemDate()));
		vh.quantityLine.setText(TextFormats.formatNumber(o.getRedeemQty()));
		vh.pointLine.setText(TextFormats.formatNumber(o.getRedeemPoint()));
		vh.dateLine.setText(TextFormats.formatDateTime(o.getProcessDate()));
	}
	
	public class ExchangeViewHolder extends BaseViewHolder {
		public ImageView iconView;
		public TextView nameView, timeLine, quantityLine, pointLine, dateLine;
		
		public ExchangeViewHolder(View view) {
			// Every view passed in must contain the row widgets looked up below.
			super(view);
			
			nameView = (TextView) view.findViewById(R.id.txtName);
			
			// viewLine1 to viewLine4 get their labels from app text keys, and bindItem writes into
			// the value view that each call returns.
			timeLine = bindLine(view, R.id.viewLine1, appSettings.getText("APP_EXCHANGE_TIME"), 0);
			quantityLine = bindLine(view, R.id.viewLine2, appSettings.getText("APP_EXCHANGE_QUANTITY"), 0);
			pointLine = bindLine(view, R.id.viewLine3, appSettings.getText("APP_REDEEM_POINT"), 0);
			dateLine = bindLine(view, R.id.viewLine4, appSettings.getText("APP_PROCESS_DATE"), 0);
			
			iconView = (ImageView) view.findViewById(R.id.imgIcon);
			iconView.setImageResource(R.drawable.gife_iocn);
			iconView.setVisibility(View.VISIBLE);
		}
		
		/**
		 * Reveals the line container and sets its title; only a positive color resource ID
		 * recolors the title and value, so 0 keeps the layout's colors.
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
