/*
 * Binds NotificationMessage items into rows of a selectable list. createItemHolder inflates each
 * row into a NoticeViewHolder, and bindItem fills the unread marker, title, time and sender, then
 * draws the icon either as a selection mark or as a type icon depending on the item's selected
 * flag. Scale type, image and background are set in both branches, so a recycled row carries no
 * icon style over from its previous item.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvatia.tscp.app.R;

import app.model.NotificationMessage;

// RecyclerView Adapter
public class NoticeListAdapter extends SelectableListAdapter {
    public NoticeListAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(BaseViewHolder baseHolder, final int position, Object item) {
        // Both casts hold only for NotificationMessage items and holders made by createItemHolder.
        NoticeViewHolder holder = (NoticeViewHolder) baseHolder;
        NotificationMessage data = (NotificationMessage) item;

        // INVISIBLE rather than GONE keeps the marker's space, so titles line up whether a message
        // is read or not.
        holder.unread.setVisibility(data.isRead() ? View.INVISIBLE : View.VISIBLE);
        holder.title.setText(data.getTitle());
        holder.dateTime.setText(data.getFormattedTime());
        holder.sender.setText(data.getSender());

        // The selected flag drives both the row's selected state and the icon style below.
        holder.itemView.setSelected(data.selected);
        if (data.selected) {
            holder.icon.setScaleType(ImageView.ScaleType.CENTER);
            holder.icon.setImageResource(R.drawable.selected);
            holder.icon.setBackgroundColor(Color.parseColor("#d9d9d9"));
        } else {
            int resId;
            // Type codes map to icons, paired codes sharing one, so "PHR" gets the purchase icon
            // and an unknown code such as "X" the system icon; getType() must not return null,
            // since a String switch dereferences it.
            switch (data.getType()) {
                case "WAR":
                    resId = R.drawable.text_shield;
                    break;
                case "PH":
                case "PHR":
                    resId = R.drawable.purchase;
                    break;
                case "SH":
                    resId = R.drawable.shipments;
                    break;
                case "IN":
                case "INR":
                    resId = R.drawable.turn_in;
                    break;
                case "OUT":
                    resId = R.drawable.turn_out;
                    break;
                case "CU":
                    resId = R.drawable.text_email;
                    break;
                case "ACT":
                case "ACT_WIN":
                    resId = R.drawable.text_gift;
                    break;
                default:
                    resId = R.drawable.system;
                    break;
            }
            // Scale type and background are reset here because a recycled row may still carry the
            // selected style.
            holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.icon.setImageResource(resId);
            holder.icon.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.fragment_notice_list_item, parent, false);

        return new NoticeViewHolder(view);
    }

    public class NoticeViewHolder extends ClickableHolder {
        public ImageView icon;
        public ImageView unread;
        public TextView title;
        public TextView dateTime;
        public TextView sender;

        public NoticeViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.imgIcon);
            unread = itemView.findViewById(R.id.imgUnread);
            title = itemView.findViewById(R.id.txtTitle);
            dateTime = itemView.findViewById(R.id.txtDateTime);
            sender = itemView.findViewById(R.id.txtSender);
        }
    }
}
