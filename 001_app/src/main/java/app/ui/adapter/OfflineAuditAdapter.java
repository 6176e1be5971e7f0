/*
 * Lists offline audit entries, one PlanAuthCodes per row, showing plan id, store label and
 * sequence under titles that are set once per holder. It shares its row layout with
 * OfflineAuthAdapter but makes the third row visible.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvatia.tscp.app.R;

import app.model.PlanAuthCodes;
import app.util2.TextFormats;

/**
 * Offline audit item adapter.
 */
public class OfflineAuditAdapter extends BaseListAdapter {

	/**
	 * Constructor of OfflineAuditAdapter.
	 * 
	 * @param context
	 *            context
	 */
	public OfflineAuditAdapter(Context context) {
		super(context);
		// OfflineAuthAdapter registers the same empty-list text and image.
		showEmptyView(appSettings.getText("APP_OFFLINE_EMPTY"), R.drawable.notes_invoicing, null);
	}

	@Override
	public void bindItem(BaseViewHolder holder, int position, Object item) {
		OfflineAuditHolder offlineHolder = (OfflineAuditHolder) holder;
		PlanAuthCodes planAuthCodes = (PlanAuthCodes) item;

		offlineHolder.line1Text.setText(planAuthCodes.getPlanId());
		// Only the label gets a hyphen fallback; plan id and sequence are shown as they come.
		offlineHolder.line2Text.setText(TextFormats.getOrHyphen(context, planAuthCodes.label));
		// Converted to text first, because a bare int passed to setText would be read as a string
		// resource id.
		offlineHolder.line3Text.setText(String.valueOf(planAuthCodes.sequence));
	}

	@Override
	public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_auditing_offline, parent, false);
		return new OfflineAuditHolder(view);
	}

	/**
	 * Holder of offline audit item view.
	 */
	public class OfflineAuditHolder extends BaseViewHolder {

		public TextView line1Text;
		public TextView line2Text;
		public TextView line3Text;

		public OfflineAuditHolder(View view) {
			super(view);
			line1Text = (TextView) view.findViewById(R.id.txtLine1);
			line2Text = (TextView) view.findViewById(R.id.txtLine2);
			line3Text = (TextView) view.findViewById(R.id.txtLine3);

			// Shows third line.
			View line3Row = view.findViewById(R.id.viewLine3);
			// Made visible here and filled in bindItem; OfflineAuthAdapter leaves this row as the
			// layout defines it.
			line3Row.setVisibility(View.VISIBLE);

			TextView line1Title = (TextView) view.findViewById(R.id.txtLine1Title);
			TextView line2Title = (TextView) view.findViewById(R.id.txtLine2Title);
			TextView line3Title = (TextView) view.findViewById(R.id.txtLine3Title);
			// Titles come from appSettings text keys and are set once, since they don't depend on
			// the item.
			line1Title.setText(appSettings.getText("APP_PLAN"));
			line2Title.setText(appSettings.getText("APP_STORE_NAME"));
			line3Title.setText(appSettings.getText("APP_SCAN_ACCOUNT"));
		}
	}

}
