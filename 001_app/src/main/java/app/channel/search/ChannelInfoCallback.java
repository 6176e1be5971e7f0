/*
 * Handles the doGetChannelInfo response for ChannelInfoFragment. On success it stores the
 * downstream groups on ChannelActivity and builds a new list header. The header holds this
 * channel's row and the upstream row, filled by fillChannelRow, plus a label for the lower
 * channels. It then gives the adapter an empty view that opens ChannelAddFragment and refills its
 * groups. On failure it shows an error dialog.
 */
package app.channel.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.MerchantInfo;
import app.model.StreamLinks;
import app.ui.adapter.ChannelListAdapter2;

import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.controller.channel.ChannelActivity;

import java.util.List;

public class ChannelInfoCallback extends SessionErrorHandler<StreamLinks> {
  public final ChannelInfoFragment fragment;

  public ChannelInfoCallback(ChannelInfoFragment f, Context context) {
    super(context);
    this.fragment = f;
  }

  @Override
  public void onResult(final ApiResponse<StreamLinks> response) {
    // Progress is dismissed before the success check, so it closes on both success and error.
    fragment.dismissProgress();

    if (response.isSuccess()) {
      StreamLinks links = response.getResult();

      ChannelActivity activity = (ChannelActivity) fragment.getActivity();
      // The cast requires the host activity to be a ChannelActivity.
      activity.channelGroups = links.getDownStreams();

      // Each new customer pick reloads this screen, so the old header is removed first to keep
      // headers from stacking. The first time, it is the placeholder View from onCreate, which was
      // never added.
      if (fragment.headerView != null) {
        fragment.expandableListView.removeHeaderView(fragment.headerView);
      }

      fragment.headerView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_channel_list_header, fragment.expandableListView, false);
      View hvThisStream = fragment.headerView.findViewById(R.id.viewThisStream);

      if (links.getThisStream() != null) {
        // Brand is shown for every account type except CUST; for example, a CUST account hides the
        // brand row of this channel.
        boolean isShowBrand = !("CUST".equals( fragment.getAppApplication().getUserInfo().getAccountType()));
        // This channel's own name is the section title, so its channel name row is hidden.
        fragment.fillChannelRow(hvThisStream, links.getThisStream(), links.getThisStream().getChannelName(), R.drawable.route, isShowBrand, false);
        hvThisStream.setVisibility(View.VISIBLE);
      } else {
        hvThisStream.setVisibility(View.GONE);
      }

      View hvUpStream = fragment.headerView.findViewById(R.id.viewUpStream);

      if (links.getUpStream() != null) {
        // APP_CHAN_UPPER
        fragment.fillChannelRow(hvUpStream, links.getUpStream(), fragment.strings.getText("APP_CHAN_UPPER"), R.drawable.route_up, false, true);
        hvUpStream.setVisibility(View.VISIBLE);
      } else {
        hvUpStream.setVisibility(View.GONE);
      }

      TextView txtLowerChannel = (TextView) fragment.headerView.findViewById(R.id.txtLowerChannel);
      // APP_CHAN_LOWER
      txtLowerChannel.setText(fragment.strings.getText("APP_CHAN_LOWER"));
      fragment.headerView.setOnClickListener(null);

      fragment.expandableListView.addHeaderView(fragment.headerView);

      // Inflated without a parent because the adapter, not a view group, holds it.
      View emptyView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.empty_hint_view, null);
      TextView txtEmptyHint = (TextView) emptyView.findViewById(R.id.txtText);
      ImageView imgEmpty = (ImageView) emptyView.findViewById(R.id.imgIcon);
      // APP_CHAN_EMPTY
      txtEmptyHint.setText(fragment.strings.getText("APP_CHAN_EMPTY"));

      imgEmpty.setImageResource(R.drawable.new_folder);

      emptyView.setOnClickListener(new AddChannelClickListener(fragment));
      ChannelListAdapter2 adapter = fragment.adapter;
      adapter.emptyView = emptyView;
      adapter.footerView = fragment.headerView;
      List<List<MerchantInfo>> groups = links.getDownStreams();
      // Cleared before adding, so a null downstream list leaves the adapter with no groups instead
      // of stale ones.
      adapter.channelGroups.clear();
      if (groups != null) {
        adapter.channelGroups.addAll(groups);
      }
      adapter.notifyDataSetChanged();
    } else {
        showErrorDialog(response, null);
    }
  }
}
