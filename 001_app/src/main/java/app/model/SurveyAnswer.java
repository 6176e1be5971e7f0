/*
 * Holds four string ids, authCode, recId, advQuesId and quesOptId, each with a getter and a
 * setter, so an instance can be filled in code as well as parsed from JSON.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class SurveyAnswer {
    @Expose @SerializedName("authCode") private String authCode;
    @Expose @SerializedName("recId") private String recId;
    @Expose @SerializedName("advQuesId") private String advQuesId;
    @Expose @SerializedName("quesOptId") private String quesOptId;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String aAuthCode) {
        authCode = aAuthCode;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String aRecId) {
        recId = aRecId;
    }

    public String getAdvQuesId() {
        return advQuesId;
    }

    public void setAdvQuesId(String aAdvQuesId) {
        advQuesId = aAdvQuesId;
    }

    public String getQuesOptId() {
        return quesOptId;
    }

    public void setQuesOptId(String aQuesOptId) {
        quesOptId = aQuesOptId;
    }
}
