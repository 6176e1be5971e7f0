/*
 * Lists campaigns in a RecyclerView with the campaign name, the customer name, a start-to-end
 * period, a picture and a mask for completed campaigns. When there are none and an empty view is
 * set, it shows one empty-message row instead. setItems replaces the contents and refreshes the
 * list, while getItemCount and getItemViewType switch between data rows (type 2) and the empty row
 * (type 0). Binding stores each row's index as the row view's tag. The click handler reads that
 * tag back and passes it to chooseCampaign on the listener, which has to be a
 * CampaignListFragment.CampaignItemListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.request.VolleyManager;
import app.campaign.CampaignListFragment.CampaignItemListener;
import app.model.CampaignInfo;
import app.util2.LanguageManager;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.galvatia.tscp.app.R;

import java.util.ArrayList;
import java.util.List;

public class CampaignListAdapter extends RecyclerView.Adapter {
    public List<CampaignInfo> items;
    public CampaignListener listener;
    public LayoutInflater inflater;
    public View emptyView;

    public ImageLoader imageLoader;

    public CampaignListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        LanguageManager.getInstance(context);
        imageLoader = VolleyManager.getInstance(context).imageLoader;
    }

    @Override
    public int getItemCount() {
        // Counts all campaigns, or one row for the empty view when there are none and emptyView is
        // set; otherwise 0.
        int count = 0;
        if (!items.isEmpty())
            count += items.size();
        else if (emptyView != null) {
            // show empty message
            count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (!items.isEmpty())
            return 2;   // list view
        else if (emptyView != null)
            return 0;   // empty view

        return 2;   // list view
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The campaign row is inflated for every type, and for type 0 it is replaced by the shared
        // emptyView.
        View view = inflater.inflate(R.layout.item_campaign_list, parent, false);

        // setup view
        switch (viewType) {
            case 0:
                view = emptyView;
                break;
            case 1:
                view = null;    // PLACEHOLDER
                break;
            default:
                break;
        }

        return new CampaignViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CampaignViewHolder holder = (CampaignViewHolder) viewHolder;
        switch (holder.getItemViewType()) {
            case 0: // empty
            case 1: // place holder
                break;
            default:
                CampaignInfo entry = items.get(i);

                holder.nameText.setText(entry.getCampName());
                holder.companyText.setText(entry.getCustName());
                // The two formatted dates are joined with a fullwidth tilde (U+FF5E) as the range
                // sign.
                holder.periodText.setText(entry.getFormattedCampPerStart() + "\uff5e" + entry.getFormattedCampPerEnd());
                holder.icon.setImageUrl(entry.getCampPicUrl(), imageLoader);
                // The index goes into the tag because the click listener is made once per holder
                // and cannot know which row the holder will show later.
                holder.itemView.setTag(Integer.valueOf(i));

                // Both branches set the mask, so a recycled holder never keeps the mask state of
                // the campaign it showed before.
                if (entry.isComplete()) {
                    holder.mask.setVisibility(View.VISIBLE);
                } else {
                    holder.mask.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Copies into the existing list instead of keeping the caller's list; null only clears it.
     * notifyDataSetChanged then redraws every row, including a switch to or from the empty row.
     */
    public void setItems(List<CampaignInfo> newItems) {
        items.clear();
        if (newItems != null) items.addAll(newItems);
        notifyDataSetChanged();
    }

    public interface CampaignListener {
    }

    public class CampaignViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView companyText;
        public TextView periodText;
        public NetworkImageView icon;
        public View mask;

        public CampaignViewHolder(View view) {
            super(view);

            // The empty row has no campaign widgets, so it gets neither the lookups nor a click
            // handler.
            if (view == emptyView)
                return;

            nameText = (TextView) view.findViewById(R.id.txtCampaignName);
            companyText = (TextView) view.findViewById(R.id.txtCompanyName);
            periodText = (TextView) view.findViewById(R.id.txtPeriod);
            icon = (NetworkImageView) view.findViewById(R.id.imgIcon);
            icon.setDefaultImageResId(R.drawable.photo);
            mask = view.findViewById(R.id.mask);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast to CampaignItemListener happens at click time, so a listener of
                    // another type fails only when a row is tapped.
                    if (listener != null) {
                        // the item position is stored as the view's tag
                        int position = (Integer) view.getTag();
                        ((CampaignItemListener) listener).chooseCampaign(position);
                    }
                }
            });
        }
    }
}
