package app.audit.plan;

import app.model.FeedbackRecord;
import app.ui.adapter.ChannelAdapter;

import java.util.Map;

/**
 * Gives adapter callbacks and ChannelToggleLoader access to the owning plan fragment.
 */
public class ChannelCheckListener implements ChannelAdapter.ChannelListener {

    public final AuditPlanFragment fragment;

    public ChannelCheckListener(AuditPlanFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Asks the server to flip the channel's favourite flag; ChannelToggleLoader applies it locally
     * once the server accepts it.
     */
    @Override
    public void onFavoriteClick(FeedbackRecord channel) {
        fragment.showProgress();
        Map<String, Object> params = fragment.presenter.baseParams();
        params.put("channelId", channel.getChannelId());
        params.put("isFavorite", !channel.isFavorite());
        fragment.presenter.post("doSetFavorite", params,
                new ChannelToggleLoader(this, fragment.getContext(), channel));
    }
}
