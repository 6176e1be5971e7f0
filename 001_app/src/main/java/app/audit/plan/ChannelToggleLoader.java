/*
 * Applies the server's answer to a favourite change sent by ChannelCheckListener. Success flips
 * the record's flag, stores it through PlanDao and reloads the plan's channels; failure shows the
 * error.
 */
package app.audit.plan;

import android.content.Context;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.FeedbackRecord;

public class ChannelToggleLoader extends SessionErrorHandler {

    public final ChannelCheckListener listener;
    public final FeedbackRecord channel;

    public ChannelToggleLoader(ChannelCheckListener listener, Context context, FeedbackRecord channel) {
        super(context);

        this.listener = listener;
        this.channel = channel;
    }

    @Override
    public void onResult(ApiResponse response) {
        if (response.isSuccess()) {
            // Gives the value that was sent as isFavorite, because the local flag is still
            // unchanged at this point.
            channel.setFavorite(!channel.isFavorite());
            listener.fragment.auditDatabase.updateStore(channel);
            AuditPlanFragment.reloadChannels(listener.fragment);
        } else {
            // Progress is dismissed here because no reload follows; on success
            // LoadPlanChannelsTask dismisses it.
            listener.fragment.dismissProgress();
            showErrorDialog(response, null);
            listener.fragment.channelAdapter.notifyDataSetChanged();
        }
    }
}
