/*
 * Read-only result parsed by Gson from JSON, carrying an authCode, two status strings, a
 * campAttendId, a product name and picture, and an isLottery flag.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.util2.TextFormats;

@SuppressWarnings("unused")
public class LotteryResult {
    @Expose @SerializedName("authCode") private String authCode;
    @Expose @SerializedName("status") private String status;                // Status
    /**
     * Kept beside status as a separate string; nothing in this class combines or compares the two.
     */
    @Expose @SerializedName("statusSecond") private String statusSecond;
    @Expose @SerializedName("campAttendId") private String campAttendId;
    @Expose @SerializedName("picUrl") private String picUrl;                // Product image
    @Expose @SerializedName("productName") private String productName;         // Product name
    @Expose @SerializedName("isLottery") private boolean isLottery;
    @Expose @SerializedName("queryDate") private String queryDate;           // Query time

    public String getAuthCode() {
        return authCode;
    }

    public String getCampAttendId() {
        return campAttendId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getProductName() {
        return productName;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusSecond() {
        return statusSecond;
    }

    public boolean isLottery() {
        return isLottery;
    }

    /**
     * The query date stays the raw string received and is passed through
     * TextFormats.formatDateTime on every call; no formatted copy is kept.
     */
    public String getFormattedQueryDate() {
        return TextFormats.formatDateTime(queryDate);
    }
}
