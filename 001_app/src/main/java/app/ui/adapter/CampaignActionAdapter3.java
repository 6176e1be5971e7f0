/*
 * Lists campaign awards that can be redeemed for points, built on BaseListAdapter's inherited
 * inflater, context, appSettings and the holder's getDataPosition. Each row shows the award name,
 * the points per unit, the remaining quantity, a picture and a completed mask, plus a quantity box
 * and an exchange button. A tap on the button checks the typed quantity against the award's price
 * and stock and against the points held by the PointAwardFragment, and shows a message for the
 * first check that fails. Otherwise it posts a doAwardRedeem request whose reply goes to a
 * PointAwardCallback. The listener must be that PointAwardFragment, because the click handler
 * casts it.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.request.ApiClient;
import app.api.request.VolleyManager;
import app.campaign.PointAwardCallback;
import app.campaign.PointAwardFragment;
import app.model.CampaignAward;
import app.util2.TextFormats;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.galvatia.tscp.app.R;

import java.util.Map;

public class CampaignActionAdapter3 extends BaseListAdapter {
    /**
     * The interface has no methods; only the null check and the cast to PointAwardFragment use
     * this field.
     */
    public ActionListener listener;

    public ImageLoader imageLoader;

    public CampaignActionAdapter3(Context context) {
        super(context);

        // Uses this.context, which the base constructor sets.
        imageLoader = VolleyManager.getInstance(this.context).imageLoader;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, Object object) {
        CampaignActionViewHolder viewHolder = (CampaignActionViewHolder) holder;
        CampaignAward item = (CampaignAward) object;

        viewHolder.nameText.setText(item.getCampAwardName());
        // Price and stock are kept as strings and passed through formatNumber for display; the
        // click handler parses the same strings as integers.
        viewHolder.line1Text.setText(TextFormats.formatNumber(item.getRedeemPoints()));
        viewHolder.line2Text.setText(TextFormats.formatNumber(item.getRemainQty()));
        viewHolder.icon.setImageUrl(item.getPicUrl(), imageLoader);

        // Completed awards are covered by the mask image; GONE hides it for the rest, which
        // matters because holders are reused.
        viewHolder.mask.setVisibility(item.isCompleted() ? View.VISIBLE : View.GONE);
    }

    public interface ActionListener {
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // setup view
        View view = inflater.inflate(R.layout.item_campaign_action, parent, false);
        return new CampaignActionViewHolder(view);
    }

    public class CampaignActionViewHolder extends BaseViewHolder {
        public NetworkImageView icon;
        public TextView nameText;
        public Button actionButton;
        public ImageView mask;

        public TextView line1Text;
        public TextView line2Text;

        public TextView amountTitle;
        public EditText amountEdit;

        public CampaignActionViewHolder(View view) {
            super(view);

            icon = (NetworkImageView) view.findViewById(R.id.imgIcon);
            nameText = (TextView) view.findViewById(R.id.txtName);
            actionButton = (Button) view.findViewById(R.id.btnAction);
            mask = (ImageView) view.findViewById(R.id.imgMask);

            // Colour 0 keeps the layout's own text colour, because setupLine applies a colour only
            // when it is above 0.
            line1Text = setupLine(view, R.id.viewLine1, appSettings.getText("APP_REQUIRED_POINT"), 0);
            line2Text = setupLine(view, R.id.viewLine2, appSettings.getText("APP_MAX_EXCHANGE_QUANTITY"), 0);

            icon.setDefaultImageResId(R.drawable.photo);

            amountTitle = (TextView) view.findViewById(R.id.txtAmountTitle);
            amountEdit = (EditText) view.findViewById(R.id.edtAmount);

            // CampaignPointAdapter also uses the item_campaign_action layout; this adapter makes
            // the quantity title and input visible itself.
            amountTitle.setVisibility(View.VISIBLE);
            amountTitle.setText(appSettings.getText("APP_EXCHANGE_QUANTITY"));
            amountEdit.setVisibility(View.VISIBLE);

            // button setup
            actionButton.setText(appSettings.getText("APP_BTN_EXCHANGE"));
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        String value = amountEdit.getText().toString();
                        // The data index is taken from the holder at click time, and the award is
                        // read back through the fragment's pointAdapter.
                        int pos = getDataPosition();
                        PointAwardFragment fragment = (PointAwardFragment) listener;
                        CampaignAward item = (CampaignAward) fragment.pointAdapter.getItem(pos);

                        // validate the requested quantity
                        boolean valid = false;
                        if (TextUtils.isEmpty(value)) {
                            fragment.showMessage(fragment.strings.getText("APP_POPUP_QUANTITY"));
                        } else {
                            int quantity;
                            try {
                                // Text that does not parse as an int, such as a number too large
                                // for an int, becomes 0 and is then rejected with the quantity
                                // message.
                                quantity = Integer.valueOf(value);
                            } catch (NumberFormatException e) {
                                quantity = 0;
                            }
                            int unitPoint;
                            int maxQuantity;
                            // If either price or stock is empty, both become 0; a positive
                            // quantity then passes the points check and stops at the
                            // exceed-quantity message.
                            if (!TextUtils.isEmpty(item.getRemainQty()) && !TextUtils.isEmpty(item.getRedeemPoints())) {
                                unitPoint = Integer.valueOf(item.getRedeemPoints());
                                maxQuantity = Integer.valueOf(item.getRemainQty());
                            } else {
                                unitPoint = 0;
                                maxQuantity = 0;
                            }
                            // The checks run in order and stop at the first failure. Example:
                            // price 50, stock 3, points 120 and quantity 3 give 150 > 120, so the
                            // exceed-point message appears even though the stock allows 3;
                            // quantity 2 gives 100 and passes every check.
                            if (quantity <= 0) {
                                fragment.showMessage(fragment.strings.getText("APP_POPUP_QUANTITY"));
                            } else if (unitPoint * quantity > fragment.points) {
                                fragment.showMessage(fragment.strings.getText("APP_POPUP_EXCEED_POINT"));
                            } else if (quantity > maxQuantity) {
                                fragment.showMessage(fragment.strings.getText("APP_POPUP_EXCEED_QUANTITY"));
                            } else {
                                valid = true;
                            }
                        }

                        if (valid) {
                            // Progress is shown before the request is posted, and the fragment is
                            // handed to the callback.
                            fragment.showProgress();
                            ApiClient apiClient = fragment.presenter;
                            String campaignId = fragment.getArguments().getString("ARG_CAMPAIGN");
                            String attendId = item.getCampAwardId();
                            PointAwardCallback callback = new PointAwardCallback(fragment, fragment.getContext());
                            Map<String, Object> params = apiClient.baseParams();
                            params.put("campId", campaignId);
                            params.put("campAttendId", attendId);
                            // The quantity is sent as the text that was typed, so "05" goes out as
                            // "05" and not as 5.
                            params.put("redeemQty", value);
                            apiClient.post("doAwardRedeem", params, callback);
                        }
                    }
                }
            });
        }

        /**
         * Finds the included line view by id, makes it visible, sets its title and returns its
         * value TextView. A color above 0 is treated as a colour resource id and applied to both
         * texts.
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
