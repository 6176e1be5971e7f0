/*
 * Shows ChatMessage items as chat bubbles, with one layout for the user's own messages and another
 * for everyone else; each holds a date, either text or an image, and a round avatar.
 * getItemViewType maps each message to type 123 or 223 by isMe, createItemHolder picks the layout
 * and a square image size from that type, and bindItem fills the text or the image. Images load
 * through Volley's ImageLoader from VolleyManager, and a tap on a message image passes its URL to
 * listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.api.request.VolleyManager;
import app.model.ChatMessage;
import app.util2.TextFormats;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.view.RoundedNetworkImageView;

public class MessageAdapter extends BaseListAdapter {
    public MessageListener listener;
    public ImageLoader     imageLoader;
    /**
     * Read only when a self holder is created, so holders built before it changes keep the old
     * avatar URL.
     */
    public String          avatarUrl = "";

    public MessageAdapter(Context context) {
        super(context);
        imageLoader = VolleyManager.getInstance(context).getImageLoader();
    }

    public class MessageViewHolder extends BaseViewHolder {
        public TextView                dateView;
        public TextView                contentView;
        public NetworkImageView        contentImage;
        public RoundedNetworkImageView iconImage;

        public MessageViewHolder(View view, FrameLayout.LayoutParams layoutParams, boolean self) {
            super(view);
            dateView = (TextView) view.findViewById(R.id.txtDate);
            contentView = (TextView) view.findViewById(R.id.txtContent);
            contentImage = (NetworkImageView) view.findViewById(R.id.imgContent);
            iconImage = (RoundedNetworkImageView) view.findViewById(R.id.imgIcon);
            // The avatar is set in the constructor, not in bindItem, because the holder's type
            // fixes whose avatar it shows; other senders get a null URL, so only the default logo
            // is shown.
            if (self) {
                iconImage.setDefaultImageResId(R.drawable.personl_logoicon);
                iconImage.setErrorImageResId(R.drawable.personl_logoicon);
                iconImage.setImageUrl(avatarUrl, imageLoader);
            } else {
                iconImage.setDefaultImageResId(R.drawable.tsecurity_logoicon);
                iconImage.setErrorImageResId(R.drawable.tsecurity_logoicon);
                iconImage.setImageUrl(null, imageLoader);
            }
            iconImage.setIsCircle(true);
            iconImage.setBorderColor(Color.BLACK);
            // 0.5 dp is converted to pixels for the current screen density, giving 1 px at a
            // density of 2.
            iconImage.setBorderWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.getResources().getDisplayMetrics()));

            contentImage.setLayoutParams(layoutParams);
            contentImage.setDefaultImageResId(R.drawable.photo);
            contentImage.setErrorImageResId(R.drawable.photo);
            contentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageAdapter adapter = getOuter();
                    // With no listener set, taps on the image do nothing.
                    if (adapter.listener != null) {
                        // The position is read at tap time, so the URL matches the message the
                        // recycled holder currently shows.
                        int position = getDataPosition();
                        ChatMessage message = (ChatMessage) adapter.getItem(position);
                        listener.onClicked(message.getImageUrl());
                    }
                }
            });
        }

        final MessageAdapter getOuter() {
            return MessageAdapter.this;
        }
    }

    public interface MessageListener {
        void onClicked(String imgUrl);
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        // Only rows the base class types as 2 are split by sender; other types pass through
        // unchanged.
        if (type == 2) {
            // The adapter position is shifted by one when headerView is set, so adapter position 3
            // maps to message 2.
            position = (headerView == null) ? position : position - 1;
            ChatMessage message = (ChatMessage) getItem(position);
            return (message.isMe()) ? 123 : 223;
        }
        return type;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, Object item) {
        final MessageViewHolder viewHolder = (MessageViewHolder) holder;
        final ChatMessage contact = (ChatMessage) item;
        viewHolder.dateView.setText(TextFormats.formatDateTime(contact.getTime()));
        // Empty or null content means an image message; both branches set the visibility of both
        // views so a recycled holder does not keep the previous message's mode.
        if (TextUtils.isEmpty(contact.getContent())) {
            viewHolder.contentView.setVisibility(View.GONE);
            viewHolder.contentImage.setVisibility(View.VISIBLE);
            viewHolder.contentImage.setImageUrl(contact.getImageUrl(), imageLoader);
        } else {
            viewHolder.contentImage.setVisibility(View.GONE);
            viewHolder.contentView.setVisibility(View.VISIBLE);
            viewHolder.contentView.setText(contact.getContent());
        }
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int type) {
        View view;
        if (type == 123) {
            view = inflater.inflate(R.layout.item_contact_message_self, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_contact_message_other, parent, false);
        }
        // Image slots are half the list's width on each side, so a 1080 px wide list gives 540 by
        // 540 images.
        int size = parent.getWidth() / 2;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        return new MessageViewHolder(view, layoutParams, type == 123);
    }
}
