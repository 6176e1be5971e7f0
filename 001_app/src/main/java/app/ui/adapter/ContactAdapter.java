/*
 * Shows MemberProblem entries as rows with the question date, the problem description and a
 * read-state icon. The constructor registers an empty-view message and image through
 * showEmptyView, createItemHolder inflates item_contact_item into a ContactViewHolder, and
 * bindItem fills it for each entry.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.MemberProblem;
import app.util2.TextFormats;

import com.galvatia.tscp.app.R;

public class ContactAdapter extends BaseListAdapter {

    public ContactAdapter(Context context) {
        super(context);
        showEmptyView(appSettings.getText("APP_CONTACT_EMPTY"), R.drawable.new_contact, null);
    }

    public class ContactViewHolder extends BaseViewHolder {
        public TextView  newLabelView;
        public TextView  dateView;
        public TextView  contentView;
        public View      iconLayout;
        public ImageView iconView;

        public ContactViewHolder(View view) {
            super(view);
            newLabelView = (TextView) view.findViewById(R.id.txtNew);
            dateView = (TextView) view.findViewById(R.id.txtDate);
            contentView = (TextView) view.findViewById(R.id.txtContent);
            iconLayout = view.findViewById(R.id.layoutIcon);
            iconView = (ImageView) view.findViewById(R.id.imgIcon);
            // The label text is fixed once per holder; bindItem never changes its text or
            // visibility.
            newLabelView.setText("NEW");
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, Object object) {
        final ContactViewHolder viewHolder = (ContactViewHolder) holder;
        MemberProblem contact = (MemberProblem) object;
        viewHolder.dateView.setText(TextFormats.formatDateTime(contact.getQuesDate()));
        viewHolder.contentView.setText(String.valueOf(contact.getProbDesc()));
        // Both branches set the icon and the background, so a recycled row never keeps the other
        // state's look: read entries get the sure icon on turquoise_blue, unread ones not_sure on
        // bg_contact_unread.
        if (contact.isRead()) {
            viewHolder.iconView.setImageResource(R.drawable.sure);
            viewHolder.iconLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.turquoise_blue));
        } else {
            viewHolder.iconView.setImageResource(R.drawable.not_sure);
            viewHolder.iconLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_contact_unread));
        }
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int type) {
        View view = inflater.inflate(R.layout.item_contact_item, parent, false);
        return new ContactViewHolder(view);
    }

}
