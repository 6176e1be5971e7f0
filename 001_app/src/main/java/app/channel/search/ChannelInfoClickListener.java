/*
 * Turns a tap on a channel row into the detail screen: the group and child positions and the
 * customer id go into the new fragment's arguments, and the swap runs on the UI thread.
 */
package app.channel.search;

import android.app.Activity;
import android.os.Bundle;

import app.ui.adapter.ChannelListAdapter2;
import app.ui.callback.FragmentReplaceRunnable;

/**
 * Opens the detail of a downstream channel; ChannelDetailFragment reads it back from
 * ChannelActivity by its group and child position.
 */
public class ChannelInfoClickListener implements ChannelListAdapter2.ChannelSelectListener {
  public final ChannelInfoFragment fragment;

  public ChannelInfoClickListener(ChannelInfoFragment fragment) {
    this.fragment = fragment;
  }

  public void onItemClick(int groupPosition, int childPosition) {
    Bundle args = new Bundle();
    args.putInt("ARG_POSITION", groupPosition);
    args.putInt("ARG_CHILD_POSITION", childPosition);
    args.putString("ARG_CUST_ID", fragment.custId);
    args.putBoolean("ARG_EDITABLE", true);
    ChannelDetailFragment detailFragment = new ChannelDetailFragment();
    detailFragment.setArguments(args);
    Activity activity = fragment.getActivity();
    // getActivity() returns null once the fragment is detached, and the tap is then dropped
    // without building a replacement.
    if (activity != null) {
      activity.runOnUiThread(new FragmentReplaceRunnable(fragment, detailFragment));
    }
  }
}
