/*
 * Submits the checked channel list when the continue button of the confirmation dialog is clicked.
 * It posts the list under "data" to doAddChannel and shows a spinner until the reply. On success a
 * second dialog offers to reset the form to one fresh row or close the activity. On failure the
 * error dialog is shown.
 */
package app.channel.search;

import android.content.DialogInterface;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.util2.DialogUtils;

import java.util.List;
import java.util.Map;

public class ChannelSubmitClickListener implements DialogInterface.OnClickListener {
    public final ChannelAddFragment fragment;
    /**
     * ChannelAddFragment passes adapter.channels itself, so the rows as they are at the moment of
     * the click are what gets sent.
     */
    public final List channels;

    public ChannelSubmitClickListener(ChannelAddFragment fragment, List channels) {
        this.fragment = fragment;
        this.channels = channels;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        // The confirmation dialog is closed before the spinner appears, so only the spinner is
        // shown while the request runs.
        dialog.dismiss();
        fragment.showProgress();
        Map<String, Object> params = fragment.presenter.baseParams();
        params.put("data", channels);
        fragment.presenter.post(
                "doAddChannel",
                params,
                new SessionErrorHandler(fragment.getContext()) {
                    @Override public void onResult(ApiResponse result) {
                        // The spinner is dismissed before either outcome is handled.
                        fragment.dismissProgress();
                        if (result.isSuccess()) {
                            DialogUtils.showTwoButtonAlert(
                                    fragment.getContext(),
                                    fragment.strings.getText("APP_POPUP_ADD"),
                                    fragment.strings.getText("APP_BTN_CONTINUE_ADD"),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Clearing and notifying first removes the sent rows
                                            // from the screen; addChannel then starts the form
                                            // again with a single new row. Because the list is
                                            // shared, this also empties this listener's channels.
                                            fragment.adapter.channels.clear();
                                            fragment.adapter.notifyDataSetChanged();
                                            fragment.adapter.addChannel();
                                        }
                                    },
                                    fragment.strings.getText("APP_BTN_HOME"),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Choosing home finishes the hosting activity, which
                                            // leaves the add screen.
                                            fragment.getActivity().finish();
                                        }
                                    },
                                    false);
                        } else {
                            showErrorDialog(result, null);
                        }
                    }
                }
        );
    }
}
