/*
 * Handles the doUptChannel response; on success it updates the stored channel and pops one screen,
 * otherwise it shows an error.
 */
package app.channel.search;

import android.content.Context;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;

public class SaveChannelCallback extends SessionErrorHandler {
  public final ChannelEditFragment fragment;

  public SaveChannelCallback(ChannelEditFragment f, Context context) {
    super(context);
    this.fragment = f;
  }

  @Override
  public void onResult(ApiResponse response) {
    fragment.dismissProgress();
    if(response.isSuccess()) {
        // Copied only after the server accepts, so a failed save leaves channel unchanged.
        fragment.channel.copyFrom(fragment.editedChannel);
        fragment.getFragmentManager().popBackStack();
    } else {
        showErrorDialog(response, null);
    }
  }
}
