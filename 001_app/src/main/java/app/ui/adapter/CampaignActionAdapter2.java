/*
 * Lists a campaign's lottery entries in a RecyclerView, with a single placeholder row when the
 * list is empty and a placeholder view has been set. The campaign type given at construction
 * decides how many detail rows each holder shows. The holder constructor and onBindViewHolder
 * branch on that type in the same way, so unassigned row fields are never used. Pressing a row's
 * button reaches the fragment through the callback, and the fragment shows progress and sends the
 * lottery request chosen by its own campaign's type.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.galvatia.tscp.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.api.request.ApiClient;
import app.api.request.VolleyManager;
import app.campaign.LotteryFragment;
import app.campaign.LotteryFragment.ActionListener;
import app.campaign.LotteryReloadCallback;
import app.campaign.LotteryResultCallback;
import app.model.LotteryResult;
import app.model.WebviewInfo;
import app.util2.LanguageManager;

/**
 * Campaign action item adapter, using the
 * {@link android.support.v7.widget.RecyclerView} for displaying the list.
 */
public class CampaignActionAdapter2 extends RecyclerView.Adapter {

	/**
	 * Empty marker type; the button handler casts it to LotteryFragment.ActionListener, so any
	 * other implementation fails with a ClassCastException on click.
	 */
	public static interface CampaignActionCallback {

	}

	public LanguageManager strings;
	public CampaignActionCallback callback;
	/**
	 * Compared with "3" and "4" when holders are built and bound; any other value shows only the
	 * first two detail rows.
	 */
	public String campaignType;

	public LayoutInflater inflater;
	public List<LotteryResult> items;
	public ImageLoader imageLoader;
	/**
	 * Null until assigned, and while it is null an empty list shows no rows at all.
	 */
	public View emptyView;

	/**
	 * Holder of campaign item view.
	 */
	public class CampaignHolder extends RecyclerView.ViewHolder {

		public NetworkImageView image;
		public TextView name;
		public TextView line1Text;
		public TextView line2Text;
		public TextView line3Text;
		public TextView line4Text;
		public Button actionButton;

		public CampaignHolder(final View view) {
			super(view);

			// The placeholder holder skips widget lookup, so its fields stay null and
			// onBindViewHolder must return before using them.
			if (view == emptyView) {
				return;
			}

			// Initialize the widget references when the view is created.
			image = (NetworkImageView) view.findViewById(R.id.imgIcon);
			name = (TextView) view.findViewById(R.id.txtName);
			actionButton = (Button) view.findViewById(R.id.btnAction);

			line1Text = bindLine(view, R.id.viewLine1, strings.getText("APP_AUTH_CODE"), 0);
			line2Text = bindLine(view, R.id.viewLine2, strings.getText("APP_QUERY_TIME"), 0);

			// For type "4" both extra rows get the highlight colour and for "3" only the third row
			// does; other types leave line3Text and line4Text null.
			if ("4".equals(campaignType)) {
				// Shows 2 extra lines.
				line3Text = bindLine(view, R.id.viewLine3, strings.getText("APP_LOTTERY_FIRST"),
						R.color.text_color_campaign_highlight);
				line4Text = bindLine(view, R.id.viewLine4, strings.getText("APP_LOTTERY_SECOND"),
						R.color.text_color_campaign_highlight);
			} else if ("3".equals(campaignType)) {
				// Shows 1 extra line.
				line3Text = bindLine(view, R.id.viewLine3, strings.getText("APP_LOTTERY_STATUS"),
						R.color.text_color_campaign_highlight);
			}

			image.setDefaultImageResId(R.drawable.photo);
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CampaignActionCallback listener = callback;
					if (listener != null) {
						// The position is read at click time, so a recycled holder acts on the row
						// it currently shows.
						int position = CampaignHolder.this.getAdapterPosition();
						LotteryFragment fragment = ((ActionListener) listener).fragment;
						LotteryResult result = fragment.lotteryAdapter.items.get(position);
						// Progress is shown before the switch, which branches on the fragment
						// campaign's type rather than on campaignType. "2" sends doLottery with a
						// result callback, "3" posts doPeriodLottery with a reload callback, and
						// any other value, "4" included, sends doDoubleLottery.
						fragment.showProgress();
						// Sends the lottery request matching the campaign type.
						switch (fragment.campaign.getCampType()) {
						case "2": {
							ApiClient apiClient = fragment.presenter;
							String attendId = result.getCampAttendId();
							LotteryResultCallback resultCallback = new LotteryResultCallback(fragment, fragment.getContext());
							// Each request starts from the client's base parameters and adds only
							// the attend id of the clicked entry.
							Map<String, Object> params = apiClient.baseParams();
							params.put("campAttendId", attendId);
							apiClient.requestWithClass("doLottery", params, resultCallback, WebviewInfo.class);
							break;
						}
						case "3": {
							ApiClient apiClient = fragment.presenter;
							String attendId = result.getCampAttendId();
							LotteryReloadCallback reloadCallback = new LotteryReloadCallback(fragment, fragment.getContext());
							Map<String, Object> params = apiClient.baseParams();
							params.put("campAttendId", attendId);
							apiClient.post("doPeriodLottery", params, reloadCallback);
							break;
						}
						default: {
							ApiClient apiClient = fragment.presenter;
							String attendId = result.getCampAttendId();
							LotteryResultCallback resultCallback = new LotteryResultCallback(fragment, fragment.getContext());
							Map<String, Object> params = apiClient.baseParams();
							params.put("campAttendId", attendId);
							apiClient.requestWithClass("doDoubleLottery", params, resultCallback, WebviewInfo.class);
							break;
						}
						}
					}
				}
			});
			// A tap on the row outside the button only checks that the adapter reference is not
			// null.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Objects.requireNonNull(CampaignActionAdapter2.this);
				}
			});
		}

		/**
		 * Shows the row given by id, sets its title and returns its value view for binding. A
		 * colorId of 0 keeps the layout's colours; a positive one colours the title and the value
		 * alike.
		 */
		public final TextView bindLine(View view, int id, String title, int colorId) {
			View lineView = view.findViewById(id);
			lineView.setVisibility(View.VISIBLE);

			TextView titleView = (TextView) lineView.findViewById(R.id.txtLineTitle);
			titleView.setText(title);

			TextView valueView = (TextView) lineView.findViewById(R.id.txtLineValue);
			if (colorId > 0) {
				// Highlights both the title and the value.
				int color = ContextCompat.getColor(view.getContext(), colorId);
				titleView.setTextColor(color);
				valueView.setTextColor(color);
			}
			return valueView;
		}
	}

	/**
	 * callback and emptyView are left null here, so button taps do nothing until a callback is
	 * set.
	 */
	public CampaignActionAdapter2(Context context, String type) {
		inflater = LayoutInflater.from(context);
		items = new ArrayList<LotteryResult>();
		strings = LanguageManager.getInstance(context);

		imageLoader = VolleyManager.getInstance(context).imageLoader;
		campaignType = type;
	}

	@Override
	public int getItemCount() {
		// For example, no items with a placeholder set gives 1, no items without one gives 0, and
		// three items give 3.
		int size = 0;
		if (items.isEmpty() && emptyView != null) {
			size++;
		} else {
			size += items.size();
		}
		return size;
	}

	@Override
	public int getItemViewType(int position) {
		// Kept in step with getItemCount: 0 marks the placeholder and 2 marks every entry row,
		// whatever the position.
		if (items.isEmpty() && emptyView != null) {
			return 0;
		} else {
			return 2;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final CampaignHolder cHolder = (CampaignHolder) holder;
		if (cHolder.getItemViewType() == 0 || cHolder.getItemViewType() == 1) {
			// These are special views.
			return;
		}

		LotteryResult result = items.get(position);

		cHolder.name.setText(result.getProductName());
		cHolder.line1Text.setText(result.getAuthCode());
		cHolder.line2Text.setText(result.getFormattedQueryDate());
		if ("4".equals(campaignType)) {
			cHolder.line3Text.setText(result.getStatus());
			cHolder.line4Text.setText(result.getStatusSecond());
		} else if ("3".equals(campaignType)) {
			cHolder.line3Text.setText(result.getStatus());
		}

		cHolder.image.setImageUrl(result.getPicUrl(), imageLoader);
		// An entry already drawn is disabled and relabelled, so it can't be sent again from this
		// row.
		cHolder.actionButton.setEnabled(!result.isLottery());
		cHolder.actionButton.setText(result.isLottery() ? strings.getText("APP_ALREADY_LOTTERY") : strings
				.getText("APP_LOTTERY"));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		switch (viewType) {
		// The placeholder is stretched to MATCH_PARENT in both directions so it fills the list.
		case 0:
			// The empty view.
			view = emptyView;
			// Empty view will match parent view.
			view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
					RecyclerView.LayoutParams.MATCH_PARENT));
			break;

		case 1:
			// This type has no view.
			view = null;
			break;

		default:
			view = inflater.inflate(R.layout.item_campaign_action, parent, false);
			break;
		}
		return new CampaignHolder(view);
	}

}
