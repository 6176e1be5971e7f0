/*
 * Lists campaign award items as donation rows. Each row shows the award picture, the name, three
 * formatted figures, an amount field and a submit button. Tapping the button passes the bound
 * AwardItem2, the typed amount text and the data position to the RedeemListener, if one is set.
 * Rows are created by createItemHolder and filled by bindItem.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.api.request.VolleyManager;
import app.model.AwardItem2;
import app.util2.TextFormats;

import com.android.volley.toolbox.NetworkImageView;
import com.galvatia.tscp.app.R;

public class CampaignActionAdapter extends BaseListAdapter {
	
	public interface RedeemListener {
		void onRedeem(AwardItem2 item, String amount, int position);
	}
	
	public RedeemListener listener;
	
	public CampaignActionAdapter(Context context) {
		super(context);
		// The empty message and image are registered once, at construction.
		showEmptyView(appSettings.getText("APP_ORGANIZATION_EMPTY"), R.drawable.activity_public_welfare, null);
	}
	
	@Override
	public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_campaign_action, parent, false);
		return new CampaignActionHolder(view);
	}

	@Override
	public void bindItem(BaseViewHolder holder, int position, Object data) {
		CampaignActionHolder ah = (CampaignActionHolder) holder;
		AwardItem2 o = (AwardItem2) data;
		// The image is loaded from the URL through the Volley image loader; the default photo set
		// in the holder shows until it arrives.
		ah.iconView.setImageUrl(o.getAwardPicUrl(), VolleyManager.getInstance(context).imageLoader);
		ah.nameView.setText(o.getCampAwardNm());
		
		ah.line1View.setText(TextFormats.formatNumber(o.getEndowAmount()));
		ah.line2View.setText(TextFormats.formatNumber(o.getAwardQty()));
		ah.line3View.setText(TextFormats.formatNumber(o.getRemainQty()));
	}
	
	public class CampaignActionHolder extends BaseViewHolder {
		public NetworkImageView iconView;
		public TextView nameView, line1View, line2View, line3View;
		public EditText amountEdit;
		public Button actionButton;
		
		public CampaignActionHolder(View view) {
			super(view);
			// For the header or empty view no row widgets are looked up, so these fields stay
			// null.
			if (view == headerView || view == emptyView) return;
			
			iconView = (NetworkImageView) view.findViewById(R.id.imgIcon);
			nameView = (TextView) view.findViewById(R.id.txtName);
			
			actionButton = (Button) view.findViewById(R.id.btnAction);
			
			// Each bindLine call reveals one labelled line and returns its value TextView; a color
			// of 0 keeps the layout's colors.
			line1View = bindLine(view, R.id.viewLine1, appSettings.getText("APP_ORGANIZATION_ＭONEY"), 0);
			line2View = bindLine(view, R.id.viewLine2, appSettings.getText("APP_ORGANIZATION_MAX"), 0);
			line3View = bindLine(view, R.id.viewLine3, appSettings.getText("APP_ORGANIZATION_REMAIN"), 0);
			
			iconView.setDefaultImageResId(R.drawable.photo);
			
			TextView titleView = (TextView) view.findViewById(R.id.txtAmountTitle);		
			amountEdit = (EditText) view.findViewById(R.id.edtAmount);
			// The amount field is hidden in the shared row layout; the donation needs it.
			amountEdit.setVisibility(View.VISIBLE);
			actionButton.setText(appSettings.getText("APP_ORGANIZATION_SUBMIT"));
			
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read at click time, so the item matches the row's current
					// place in the data.
					CampaignActionAdapter adapter = getAdapter();
					if (adapter.listener != null) {
						AwardItem2 item = (AwardItem2) adapter.getItem(getDataPosition());
						getAdapter().listener.onRedeem(item, amountEdit.getText().toString(), getDataPosition());
					}
				}
			});
		}
		
		/**
		 * Finds the title and value views inside the line container; a positive color is treated
		 * as a color resource ID and applied to both.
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
		
		final CampaignActionAdapter getAdapter() {
			return CampaignActionAdapter.this;
		}
	}
}
