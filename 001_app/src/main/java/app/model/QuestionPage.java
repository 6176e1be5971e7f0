/*
 * Holds one page of a questionnaire as read from JSON by Gson: the question text, answer mode,
 * options, pictures, progress counters and a result message or URL. Every field is read-only, and
 * hasNext tells whether another page follows.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class QuestionPage {

  @Expose
  @SerializedName("advQuesId")
  private String advQuesId;

  @Expose
  @SerializedName("ansMold")
  private String ansMold;

  @Expose
  @SerializedName("quesDesc")
  private String quesDesc;

  /**
   * Stays null when the key is absent, so callers must check before iterating.
   */
  @Expose
  @SerializedName("quesOptList")
  private List<QuestionOption> quesOptList = null;

  @Expose
  @SerializedName("resultUrl")
  private String resultUrl;

  @Expose
  @SerializedName("picUrls")
  private List<String> picUrls;

  /**
   * Both counters are strings, so showing progress such as 3 of 10 needs parsing. Missing keys
   * leave them null.
   */
  @Expose
  @SerializedName("quesQty")
  private String quesQty;

  @Expose
  @SerializedName("totalQuesQty")
  private String totalQuesQty;

  @Expose
  @SerializedName("hasNext")
  private boolean hasNext;

  @Expose
  @SerializedName("respMsgCont")
  private String respMsgCont;

  /** 是否僅能參與一次 */
  @Expose
  @SerializedName("advOnce")
  private boolean advOnce;

  public String getAdvQuesId() {
    return advQuesId;
  }

  public String getAnsMold() {
    return ansMold;
  }

  public boolean isHasNext() {
    return hasNext;
  }

  public List<String> getPicUrls() {
    return picUrls;
  }

  public String getQuesDesc() {
    return quesDesc;
  }

  public List<QuestionOption> getQuesOptList() {
    return quesOptList;
  }

  public String getQuesQty() {
    return quesQty;
  }

  public String getRespMsgCont() {
    return respMsgCont;
  }

  public String getResultUrl() {
    return resultUrl;
  }

  public String getTotalQuesQty() {
    return totalQuesQty;
  }

  public boolean isAdvOnce() {
    return advOnce;
  }

}
