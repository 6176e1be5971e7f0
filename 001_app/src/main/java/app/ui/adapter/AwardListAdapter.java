/*
 * Lists lottery awards in a RecyclerView, each row with a picture loaded through the shared Volley
 * ImageLoader, the award name and its formatted quantity. When there are no awards and an empty
 * view is set, it shows one full-size empty-message row instead. Item count and view type follow
 * the same rule, type 2 for award rows and type 0 for the empty row. The quantity caption is
 * looked up from LanguageManager by key once per holder. Each bound row gets an
 * ActionClickListener built from this adapter and the holder.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.request.VolleyManager;
import app.model.AwardItem;
import app.util2.LanguageManager;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.galvatia.tscp.app.R;

import java.util.ArrayList;
import java.util.List;

public class AwardListAdapter extends RecyclerView.Adapter {
    public List<AwardItem> items;
    public LayoutInflater inflater;
    public ImageLoader imageLoader;
    public LanguageManager appManager;
    public View emptyView;

    public AwardListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        appManager = LanguageManager.getInstance(context);
        // One ImageLoader from the VolleyManager singleton is shared by the NetworkImageViews of
        // all rows.
        imageLoader = VolleyManager.getInstance(context).imageLoader;
    }

    @Override
    public int getItemCount() {
        // One row per award, or a single empty row when items is empty but emptyView is set;
        // otherwise 0.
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
        View view = null;

        // setup view
        switch (viewType) {
            case 0:
                view = emptyView;
                // The empty view gets match-parent RecyclerView layout params so the message fills
                // the list area; it is the same View instance every time.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                break;
            case 1:
                break;
            default:
                // Award rows are inflated with attachToRoot false, so the RecyclerView adds them
                // itself.
                view = inflater.inflate(R.layout.item_lottery_award, parent, false);
                break;
        }

        return new AwardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AwardViewHolder holder = (AwardViewHolder) viewHolder;
        switch (holder.getItemViewType()) {
            case 0: // empty
            case 1: // place holder
                break;
            default:
                AwardItem item = items.get(i);

                holder.awardName.setText(item.getCampAwardNm());
                holder.awardCount.setText(item.getFormattedAwardQty());
                // The row shows the default photo drawable set in the holder until the image for
                // this URL arrives.
                holder.icon.setImageUrl(item.getPicUrl(), imageLoader);
                // A new listener is made at every bind so it refers to the holder that shows this
                // row now.
                holder.itemView.setOnClickListener(new ActionClickListener(this, holder));

                break;
        }
    }

    public class AwardViewHolder extends RecyclerView.ViewHolder {
        public NetworkImageView icon;
        public TextView awardName;
        public TextView awardCount;

        public AwardViewHolder(View view) {
            super(view);

            // The empty row has no award widgets, so the lookups below are skipped for it.
            if (view == emptyView)
                return;

            icon = (NetworkImageView) view.findViewById(R.id.imgIcon);
            awardName = (TextView) view.findViewById(R.id.txtAwardName);
            awardCount = (TextView) view.findViewById(R.id.txtAwardCount);

            icon.setDefaultImageResId(R.drawable.photo);

            TextView titleTextView = (TextView) view.findViewById(R.id.txtAwardCountTitle);
            // The caption is set once per holder, because it is the same text for every award.
            titleTextView.setText(appManager.getText("APP_AWARD_QUANTITY"));
        }
    }
}
