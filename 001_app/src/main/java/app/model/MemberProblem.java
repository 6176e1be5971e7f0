package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The message entry of member responses.
 */
public class MemberProblem {

    /**
     * Check if a message is read or not.
     * @return true if it is been read
     */
    public boolean isRead() {
        return isRead;
    }

    /**
     * Return the record id.
     * @return The record id.
     */
    public String getMemContId() {
        return memContId;
    }

    /**
     * Return the problem description.
     * @return the problem description.
     */
    public String getProbDesc() {
        return probDesc;
    }

    /**
     * Return the question date.
     * @return the question date.
     */
    public String getQuesDate() {
        return quesDate;
    }

    @Expose
    @SerializedName("memContId")
    private String memContId;
    @Expose
    @SerializedName("probDesc")
    private String probDesc;
    @Expose
    @SerializedName("quesDate")
    private String quesDate;
    @Expose
    @SerializedName("isReply")
    private boolean isReply;
    /**
     * If the JSON omits it, the flag stays false.
     */
    @Expose
    @SerializedName("isRead")
    private boolean isRead;

}
