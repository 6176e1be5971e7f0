/*
 * Holds an upStream entry, a thisStream entry and downStreams as Gson maps them; downStreams is a
 * list of lists of MerchantInfo and stays null when its key is absent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StreamLinks {

    @Expose
    @SerializedName(value = "upStream")
    private MerchantInfo upStream;

    @Expose
    @SerializedName(value = "thisStream")
    private MerchantInfo thisStream;

    @Expose
    @SerializedName(value = "downStreams")
    private List<List<MerchantInfo>> downStreams = null;

    public StreamLinks() {
    }

    public List<List<MerchantInfo>> getDownStreams() {
        return downStreams;
    }

    public MerchantInfo getThisStream() {
        return thisStream;
    }

    public MerchantInfo getUpStream() {
        return upStream;
    }

}
