/*
 * Lists a member's warranty records with picture, product name, warranty end date and product
 * sequence. Holders extend ClickableHolder: while the adapter's allSelected flag is on, a tap
 * toggles that row's selection, and otherwise the tap goes to the item listener. The highlight is
 * read from each record's selected field at bind time.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.galvatia.tscp.app.R;

import app.api.request.VolleyManager;
import app.model.WarrantyRecord;
import app.util2.TextFormats;

/**
 * Member warranty record item adapter.
 */
public class RecordMemberAdapter extends SelectableListAdapter {

	public ImageLoader imageLoader;

	/**
	 * Constructor of RecordMemberAdapter.
	 * 
	 * @param context
	 *            context
	 */
	public RecordMemberAdapter(Context context) {
		super(context);
		showEmptyView(appSettings.getText("APP_RECORD_EMPTY"), R.drawable.inquire_inquire_warranty, null);
		// Built from the context stored by the base class; every row loads its picture through
		// this loader.
		imageLoader = VolleyManager.getInstance(this.context).imageLoader;
	}

	/**
	 * Selection lives on each record, so a changed selected flag only becomes visible after the
	 * row is rebound.
	 */
	@Override
	public void bindItem(BaseViewHolder holder, int position, Object item) {
		RecordMemberHolder recordHolder = (RecordMemberHolder) holder;
		WarrantyRecord warrantyRecord = (WarrantyRecord) item;

		// The name gets the title-or-hyphen fallback, while the date and sequence are written as
		// stored.
		recordHolder.name.setText(TextFormats.getTitleOrHyphen(context, warrantyRecord.getProductName()));
		recordHolder.line1Text.setText(warrantyRecord.getWarrantyEndDate());
		recordHolder.line2Text.setText(warrantyRecord.getProdSeq());
		recordHolder.icon.setImageUrl(warrantyRecord.getPicUrl(), imageLoader);

		// Reflects the item's selection state.
		recordHolder.content.setSelected(warrantyRecord.selected);
	}

	@Override
	public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_record_member, parent, false);
		return new RecordMemberHolder(view);
	}

	/**
	 * Holder of warranty record item view.
	 */
	public class RecordMemberHolder extends ClickableHolder {

		public NetworkImageView icon;
		public TextView name;
		public TextView line1Text;
		public TextView line2Text;
		public View content;

		public RecordMemberHolder(View view) {
			super(view);

			icon = (NetworkImageView) view.findViewById(R.id.imgIcon);
			name = (TextView) view.findViewById(R.id.txtName);
			// Both rows pass colour 0, so neither is highlighted.
			line1Text = bindLine(view, R.id.viewLine1, appSettings.getText("APP_WARRANTY_DUE_DATE"), 0);
			line2Text = bindLine(view, R.id.viewLine2, appSettings.getText("APP_PRODUCT_SEQ"), 0);

			content = view.findViewById(R.id.viewContent);

			icon.setDefaultImageResId(R.drawable.photo);
			// The name view is forced visible regardless of the layout's initial state.
			name.setVisibility(View.VISIBLE);
		}

		/**
		 * Differs from the other adapters' bindLine only in the single-line value setting below; a
		 * colorId of 0 keeps the layout colours.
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

			// Keeps the value on a single line, ellipsized at the end.
			valueView.setSingleLine();
			valueView.setEllipsize(TextUtils.TruncateAt.END);
			return valueView;
		}

	}

}
