/*
 * Lists attendance records for a campaign, built on BaseListAdapter, with the product name, auth
 * code, query time, picture and earned points, and a button to collect points. The record's status
 * sets the button's text and whether it is enabled. A tap on a collectable record posts
 * doAddPoints with the campaign, attend and product ids, and the reply goes to a PointListCallback
 * built on the PointListFragment. The listener is null-checked and cast to PointListFragment, so
 * it must be that fragment. The rows use the item_campaign_action layout shared with
 * CampaignActionAdapter3, with a third line shown for earned points.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.api.request.ApiClient;
import app.api.request.VolleyManager;
import app.campaign.PointListCallback;
import app.campaign.PointListFragment;
import app.common.BundleUtils;
import app.model.AttendRecord;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.galvatia.tscp.app.R;

import java.util.Map;

public class CampaignPointAdapter extends BaseListAdapter {
    public PointListener listener;

    public ImageLoader imageLoader;

    public CampaignPointAdapter(Context context) {
        super(context);

        imageLoader = VolleyManager.getInstance(this.context).imageLoader;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, Object object) {
        PointViewHolder viewHolder = (PointViewHolder) holder;
        AttendRecord item = (AttendRecord) object;

        // check status
        if ("ACTIVITY_POINT_STATUS_CAN_COLLECT".equals(item.getStatus())) {    // points can be collected
            // Only this exact status enables the button; any other status, null included, shows
            // the already-joined text with the button disabled.
            viewHolder.actionButton.setText(appSettings.getText("APP_GET_POINT"));
            viewHolder.actionButton.setEnabled(true);
        } else {
            viewHolder.actionButton.setEnabled(false);
            viewHolder.actionButton.setText(appSettings.getText("APP_ALREADY_JOIN"));
        }

        viewHolder.titleText.setText(item.getProductName());
        viewHolder.line1Text.setText(item.getAuthCode());
        viewHolder.line2Text.setText(item.getFormattedQueryDate());
        viewHolder.icon.setImageUrl(item.getPicUrl(), imageLoader);
        // The earned-points line was set up in the holder with the highlight colour, so binding
        // only sets its text.
        viewHolder.earnText.setText(item.getFormattedBasedPoints());
    }

    public interface PointListener {
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // setup view
        View view = inflater.inflate(R.layout.item_campaign_action, parent, false);
        return new PointViewHolder(view);
    }

    public class PointViewHolder extends BaseViewHolder {
        public NetworkImageView icon;
        public TextView titleText;
        public Button actionButton;

        public TextView line1Text;
        public TextView line2Text;

        public TextView amountTitle;

        public TextView earnText;

        public PointViewHolder(View view) {
            super(view);

            icon = (NetworkImageView) view.findViewById(R.id.imgIcon);
            titleText = (TextView) view.findViewById(R.id.txtName);
            actionButton = (Button) view.findViewById(R.id.btnAction);

            // Colour 0 leaves these two lines in the layout's own colour.
            line1Text = setupLine(view, R.id.viewLine1, appSettings.getText("APP_AUTH_CODE"), 0);
            line2Text = setupLine(view, R.id.viewLine2, appSettings.getText("APP_QUERY_TIME"), 0);

            icon.setDefaultImageResId(R.drawable.photo);

            // button setup
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The record is read again at click time through getDataPosition, so it is
                        // the one the holder shows now.
                        AttendRecord item = (AttendRecord) CampaignPointAdapter.this.getItem(getDataPosition());
                        PointListFragment fragment = (PointListFragment) listener;
                        // The status is checked again at click time, so a record that cannot be
                        // collected sends nothing even if the tap reaches here.
                        if (item.getStatus().equals("ACTIVITY_POINT_STATUS_CAN_COLLECT")) {
                            fragment.showProgress();
                            ApiClient apiClient = fragment.presenter;
                            String campaignId = item.getCampId();
                            String attendId = item.getCampAttendId();
                            String productId = item.getProductId();
                            PointListCallback callback = new PointListCallback(fragment, fragment.getContext());
                            // baseParams supplies the shared fields, and the record's three ids
                            // are added on top of them.
                            Map<String, Object> params = apiClient.baseParams();
                            params.put("campId", campaignId);
                            params.put("campAttendId", attendId);
                            params.put("prodId", productId);
                            apiClient.post("doAddPoints", params, callback);
                        }
                    }
                }
            });

            // setup amount input
            amountTitle = (TextView) view.findViewById(R.id.txtAmountTitle);
            // The amount title, the row view and the edtAmount id go to
            // BundleUtils.bindBrandHeader with the APP_EXCHANGE_QUANTITY key, instead of being set
            // up here as CampaignActionAdapter3 does.
            BundleUtils.bindBrandHeader(appSettings, "APP_EXCHANGE_QUANTITY", amountTitle, view, R.id.edtAmount);
            // A colour resource above 0 makes setupLine paint both the title and the value in the
            // campaign highlight colour.
            earnText = setupLine(view, R.id.viewLine3, appSettings.getText("APP_EARN_POINT"), R.color.text_color_campaign_highlight);
        }

        /**
         * Works the same way as in CampaignActionAdapter3: it shows the included line, sets its
         * title and returns the value TextView, colouring both only when color is above 0.
         */
        public final TextView setupLine(View parent, int resId, String label, int color) {
            View view = parent.findViewById(resId);
            view.setVisibility(View.VISIBLE);
            TextView titleTextView = (TextView) view.findViewById(R.id.txtLineTitle);
            titleTextView.setText(label);
            TextView textView = (TextView) view.findViewById(R.id.txtLineValue);
            if (color > 0) {
                color = ContextCompat.getColor(parent.getContext(), color);
                titleTextView.setTextColor(color);
                textView.setTextColor(color);
            }
            return textView;
        }
    }
}
