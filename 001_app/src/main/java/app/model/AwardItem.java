/*
 * Holds one award entry parsed from JSON: its name, quantity and picture address.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.util2.TextFormats;

@SuppressWarnings("unused")
public class AwardItem {
    @Expose @SerializedName("campAwardNm") private String campAwardNm;
    @Expose @SerializedName("awardQty") private String awardQty;
    @Expose @SerializedName("picUrl") private String picUrl;

    public String getCampAwardNm() {
        return campAwardNm;
    }

    /**
     * The quantity is kept as the raw string received and is passed through
     * TextFormats.formatNumber only when read here.
     */
    public String getFormattedAwardQty() {
        return TextFormats.formatNumber(awardQty);
    }

    public String getPicUrl() {
        return picUrl;
    }
}
