/*
 * Turns a channel search response into navigation. On success it places the result list and the
 * current user's customer flag in the arguments of a new ChannelResultFragment and replaces the
 * search screen with it on the UI thread; on failure it shows the error dialog. The progress
 * indicator is dismissed first.
 */
package app.channel.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.MerchantInfo;
import app.ui.callback.FragmentReplaceRunnable;

import java.util.ArrayList;
import java.util.List;

public class SearchResultCallback extends SessionErrorHandler<List<MerchantInfo>> {

  public final ChannelSearchFragment fragment;

  public SearchResultCallback(ChannelSearchFragment fragment, Context context) {
    super(context);
    this.fragment = fragment;
  }

  @Override
  public void onResult(ApiResponse<List<MerchantInfo>> response) {
    fragment.dismissProgress();
    if (response.isSuccess()) {
      List<MerchantInfo> channels = response.getResult();
      // The cast requires the response list to be an ArrayList, as putParcelableArrayList needs;
      // any other List type throws ClassCastException.
      final ArrayList<MerchantInfo> result = (ArrayList<MerchantInfo>) channels;
      boolean isCustomer = fragment.getAppApplication().getUserInfo().isCustomer();
      final Fragment f = new ChannelResultFragment();
      Bundle args = new Bundle();
      args.putParcelableArrayList("ARG_RESULT", result);
      args.putBoolean("isCust", isCustomer);
      f.setArguments(args);
      ChannelSearchFragment target = fragment;
      Activity activity = target.getActivity();
      // If the search fragment is no longer attached, no navigation takes place.
      if (activity != null) {
        activity.runOnUiThread(new FragmentReplaceRunnable(target, f));
      }
    } else {
      showErrorDialog(response, null);
    }
  }
}
