/*
 * Runs when the delete confirmation is accepted. It posts doDelChannel with the edited channel's
 * id and the ARG_CUST_ID argument. On success it leaves the screen; otherwise it shows an error
 * dialog.
 */
package app.channel.search;

import android.content.DialogInterface;

import app.api.request.ApiClient;
import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;

import java.util.Map;

public class DeleteConfirmListener implements
  DialogInterface.OnClickListener {
  public final ChannelEditFragment fragment;

  public DeleteConfirmListener(ChannelEditFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    fragment.showProgress();
    ApiClient apiClient = fragment.presenter;
    String custId = fragment.getArguments().getString("ARG_CUST_ID");
    // Reads the stored channel, not the edited copy, so unsaved form changes have no effect on
    // which channel is deleted.
    String channelId = fragment.channel.getChannelId();
    SessionErrorHandler callback = new SessionErrorHandler(fragment.getContext()) {
      @Override
      public void onResult(ApiResponse response) {
        fragment.dismissProgress();

        if (response.isSuccess()) {
          // Flag 1 is POP_BACK_STACK_INCLUSIVE; with a null name this pops every back-stack entry,
          // not only the edit screen, so the detail screen of the deleted channel is left too.
          fragment.getFragmentManager().popBackStack(null, 1);
        }
        else {
          showErrorDialog(response, null);
        }

      }
    };
    Map<String, Object> params = apiClient.baseParams();
    params.put("channelId", channelId);
    params.put("custId", custId);
    apiClient.post("doDelChannel", params, callback);
  }
}
