/*
 * Read-only view of one campaign award parsed by Gson from JSON, carrying its id, name, picture
 * address, point cost, remaining stock and a completed flag.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class CampaignAward {
    @Expose @SerializedName("campAwardId") private String campAwardId;
    @Expose @SerializedName("campAwardNm") private String campAwardNm;
    @Expose @SerializedName("picUrl") private String picUrl;
    /**
     * Point cost and remaining quantity are kept as the strings received, not parsed into numbers,
     * so callers convert them if they need arithmetic.
     */
    @Expose @SerializedName("redeemPoints") private String redeemPoints;
    @Expose @SerializedName("remainQty") private String remainQty;
    @Expose @SerializedName("isCompleted") private boolean isCompleted;

    public String getCampAwardId() {
        return campAwardId;
    }

    public String getCampAwardName() {
        return campAwardNm;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getRedeemPoints() {
        return redeemPoints;
    }

    public String getRemainQty() {
        return remainQty;
    }
}
