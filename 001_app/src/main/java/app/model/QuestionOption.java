/*
 * Holds one answer option of a questionnaire question, with its id, description text and a list of
 * picture URLs, all read from JSON by Gson through read-only getters.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class QuestionOption {

  @Expose
  @SerializedName("quesOptDesc")
  private String quesOptDesc;

  @Expose
  @SerializedName("quesOptId")
  private String quesOptId;

  @Expose
  @SerializedName("quesOptPicUrls")
  private List<String> quesOptPicUrls;

  public String getQuesOptDesc() {
    return quesOptDesc;
  }

  public String getQuesOptId() {
    return quesOptId;
  }

  public List<String> getQuesOptPicUrls() {
    return quesOptPicUrls;
  }


}
