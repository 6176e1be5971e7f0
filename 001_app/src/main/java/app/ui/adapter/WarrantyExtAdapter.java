/*
 * Lists warranty extension exchanges, with seven labelled rows per item. Each holder makes all
 * seven rows visible and sets their titles once. bindItem then only writes the exchange's values,
 * passing the three dates through TextFormats.formatDateTime. Unlike the offline and audit
 * adapters, it registers no empty-list placeholder.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvatia.tscp.app.R;

import app.model.WarrantyExchange;
import app.util2.TextFormats;

/**
 * This is the warranty extension record adapter.
 */
public class WarrantyExtAdapter extends BaseListAdapter {

	/**
	 * Constructor of WarrantyExtAdapter.
	 * 
	 * @param context
	 *            context
	 */
	public WarrantyExtAdapter(Context context) {
		super(context);
	}

	@Override
	public void bindItem(BaseViewHolder holder, int position, Object item) {
		WarrantyExtHolder wHolder = (WarrantyExtHolder) holder;
		WarrantyExchange warrantyExchange = (WarrantyExchange) item;

		// Rows 1 to 3 show the exchange number, campaign name and main customer name as stored.
		wHolder.line1Text.setText(warrantyExchange.getExchangeNumber());
		wHolder.line2Text.setText(warrantyExchange.getCampName());
		wHolder.line3Text.setText(warrantyExchange.getMainCustomerName());
		// Converted to text first, because a bare int passed to setText would be read as a string
		// resource id.
		wHolder.line4Text.setText(String.valueOf(warrantyExchange.getExtMonths()));
		// The exchange date and both warranty end dates share one formatter, so they render alike.
		wHolder.line5Text.setText(TextFormats.formatDateTime(warrantyExchange.getExchangeDate()));
		wHolder.line6Text.setText(TextFormats.formatDateTime(warrantyExchange.getOriginalWarrantyEndDate()));
		wHolder.line7Text.setText(TextFormats.formatDateTime(warrantyExchange.getNewWarrantyEndDate()));
	}

	@Override
	public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_warranty_ext, parent, false);
		return new WarrantyExtHolder(view);
	}

	/**
	 * Holder of extension record item view.
	 */
	public class WarrantyExtHolder extends BaseViewHolder {

		public TextView line1Text;
		public TextView line2Text;
		public TextView line3Text;
		public TextView line4Text;
		public TextView line5Text;
		public TextView line6Text;
		public TextView line7Text;

		public WarrantyExtHolder(View view) {
			// All seven rows are switched visible and titled here, once per holder, so a recycled
			// holder needs no visibility reset when it is bound.
			super(view);

			// Shows additional rows.
			line1Text = bindLine(view, R.id.viewLine1, appSettings.getText("APP_EXCHANGE_NUM"), 0);
			line2Text = bindLine(view, R.id.viewLine2, appSettings.getText("APP_CAMPAIGN_NAME"), 0);
			line3Text = bindLine(view, R.id.viewLine3, appSettings.getText("APP_SPONSOR"), 0);
			line4Text = bindLine(view, R.id.viewLine4, appSettings.getText("APP_WARRANTY_MONTH"), 0);
			line5Text = bindLine(view, R.id.viewLine5, appSettings.getText("APP_EXCHANGE_TIME"), 0);
			line6Text = bindLine(view, R.id.viewLine6, appSettings.getText("APP_ORIGINAL_DUE_DATE"), 0);
			line7Text = bindLine(view, R.id.viewLine7, appSettings.getText("APP_NEW_DUE_DATE"), 0);
		}

		/**
		 * Shows the row, sets its title and returns the value view. Every call in this adapter
		 * passes colorId 0, so the colour branch is never taken here.
		 */
		public final TextView bindLine(View view, int id, String title, int colorId) {
			View lineView = view.findViewById(id);
			lineView.setVisibility(View.VISIBLE);

			TextView titleView = (TextView) lineView.findViewById(R.id.txtLineTitle);
			titleView.setText(title);

			TextView valueView = (TextView) lineView.findViewById(R.id.txtLineValue);
			if (colorId > 0) {
				// Highlights both the title and the value.
				int color = ContextCompat.getColor(view.getContext(), colorId);
				titleView.setTextColor(color);
				valueView.setTextColor(color);
			}
			return valueView;
		}

	}

}
