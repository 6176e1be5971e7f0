package app.channel.search;

import android.app.Activity;
import android.view.View;

import app.ui.callback.FragmentReplaceRunnable;

/**
 * Opens ChannelAddFragment in place of the channel info screen; does nothing when getActivity() returns
 * null.
 */
public class AddChannelClickListener implements View.OnClickListener {
  public final ChannelInfoFragment fragment;

  public AddChannelClickListener(ChannelInfoFragment f) {
    this.fragment = f;
  }

  @Override
  public void onClick(View v) {
    // The local fragment is the new screen; this.fragment is the one being replaced.
    ChannelAddFragment fragment = new ChannelAddFragment();
    Activity activity = this.fragment.getActivity();
    if (activity != null) {
      activity.runOnUiThread(new FragmentReplaceRunnable(this.fragment, fragment));
    }
  }
}
