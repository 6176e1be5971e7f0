/*
 * Lists VisitRecord entries as three labelled lines: role, formatted scan time and the place from
 * getWhere. The constructor sets the empty-view text and image, each holder fills the three title
 * labels once from app text settings, and bindItem fills only the value lines for each record.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model.VisitRecord;
import app.util2.TextFormats;

import com.galvatia.tscp.app.R;

public class OfflineRecordAdapter extends BaseListAdapter {
    /**
     * Kept from the constructor and used to build the LayoutInflater in createItemHolder.
     */
    public Context context2;

    public OfflineRecordAdapter(Context context) {
        super(context);
        context2 = context;
        showEmptyView(appSettings.getText("APP_RECORD_EMPTY"), R.drawable.notes_invoicing, null);
    }

    public class OfflineRecordViewHolder extends BaseViewHolder {
        public TextView line1View;
        public TextView line2View;
        public TextView line3View;

        public OfflineRecordViewHolder(View view) {
            super(view);
            line1View = (TextView) view.findViewById(R.id.txtLine1);
            line2View = (TextView) view.findViewById(R.id.txtLine2);
            line3View = (TextView) view.findViewById(R.id.txtLine3);
            TextView title1View = (TextView) view.findViewById(R.id.txtLine1Title);
            TextView title2View = (TextView) view.findViewById(R.id.txtLine2Title);
            TextView title3View = (TextView) view.findViewById(R.id.txtLine3Title);
            // The third line's container is made visible because this adapter fills all three
            // lines.
            view.findViewById(R.id.viewLine3).setVisibility(View.VISIBLE);
            // The titles are the same for every row, so they are set once per holder instead of on
            // each bind.
            title1View.setText(appSettings.getText("APP_ROLE"));
            title2View.setText(appSettings.getText("APP_SCAN_TIME"));
            title3View.setText(appSettings.getText("APP_STORE_NAME"));
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, Object object) {
        final OfflineRecordViewHolder viewHolder = (OfflineRecordViewHolder) holder;
        VisitRecord record = (VisitRecord) object;
        viewHolder.line1View.setText(record.getRole());
        viewHolder.line2View.setText(TextFormats.formatDateTime(record.getTime()));
        viewHolder.line3View.setText(record.getWhere());
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(context2).inflate(R.layout.item_auditing_offline, parent, false);
        return new OfflineRecordViewHolder(view);
    }
}
