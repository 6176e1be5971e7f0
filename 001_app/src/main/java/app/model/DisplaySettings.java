/*
 * Holds four display flags parsed by Gson from JSON, each with a getter and setter so code can
 * also change them after parsing. A flag whose key is missing from the JSON keeps the Java default
 * of false.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class DisplaySettings {
    @Expose @SerializedName("isDisplayAuthenticity") private boolean isDisplayAuthenticity;
    @Expose @SerializedName("isDisplayRecord") private boolean isDisplayRecord;
    @Expose @SerializedName("isDisplayExpDate") private boolean isDisplayExpDate;
    @Expose @SerializedName("isDisplayAllChannel") private boolean isDisplayAllChannel;

    public boolean isDisplayAllChannel() {
        return isDisplayAllChannel;
    }

    /**
     * Setters change only this object; nothing here writes the new value anywhere else.
     */
    public void setDisplayAllChannel(boolean aDisplayAllChannel) {
        isDisplayAllChannel = aDisplayAllChannel;
    }

    public boolean isDisplayAuthenticity() {
        return isDisplayAuthenticity;
    }

    public void setDisplayAuthenticity(boolean aDisplayAuthenticity) {
        isDisplayAuthenticity = aDisplayAuthenticity;
    }

    public boolean isDisplayExpDate() {
        return isDisplayExpDate;
    }

    public void setDisplayExpDate(boolean aDisplayExpDate) {
        isDisplayExpDate = aDisplayExpDate;
    }

    public boolean isDisplayRecord() {
        return isDisplayRecord;
    }

    public void setDisplayRecord(boolean aDisplayRecord) {
        isDisplayRecord = aDisplayRecord;
    }
}
