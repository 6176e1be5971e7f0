/*
 * Groups the auth code records for one plan and channel; addAuthCode creates the list on first
 * use.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class PlanAuthCodes {
    @Expose @SerializedName("channelId") private String channelId;
    @Expose @SerializedName("planId") private String planId;
    @Expose @SerializedName("authCodes") private List<ScanRecord> authCodes = null;

    public String label;
    public int sequence;

    public void addAuthCode(ScanRecord aCode) {
        if (authCodes == null) {
            authCodes = new ArrayList<>();
        }
        authCodes.add(aCode);
    }

    public void setChannelId(String aChannelId) {
        channelId = aChannelId;
    }

    /**
     * Returns null until addAuthCode is called or the JSON supplies authCodes.
     */
    public List<ScanRecord> getAuthCodes() {
        return authCodes;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String aPlanId) {
        planId = aPlanId;
    }
}
