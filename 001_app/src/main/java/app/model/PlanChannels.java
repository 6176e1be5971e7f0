/*
 * Pairs a plan id with its list of channel ids, and adds a public selected flag, exposed through
 * Switchable, and a public count.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class PlanChannels implements Switchable {
    public boolean selected;
    public int count;

    @Expose @SerializedName("planId") private String planId;
    @Expose @SerializedName("channelIds") private List<String> channelIds = null;

    // Switchable implementation

    @Override
    public void setEnabled(boolean aSelected) {
        selected = aSelected;
    }

    @Override
    public boolean isEnabled() {
        return selected;
    }

    public List<String> getChannelIds() {
        return channelIds;
    }

    public String getPlanId() {
        return planId;
    }

    public void setChannelIds(List<String> aChannelIds) {
        channelIds = aChannelIds;
    }

    public void setPlanId(String aPlanId) {
        planId = aPlanId;
    }
}
