/*
 * Pairs a total point balance, kept as a string, with the list of campaign awards. Both come from
 * JSON, and the list stays null when its key is absent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class PointsAwards {

  @Expose
  @SerializedName("totalPoints")
  private String totalPoints;

  @Expose
  @SerializedName("awardList")
  private List<CampaignAward> awardList = null;

  public List<CampaignAward> getAwardList() { return awardList; }
  public String getTotalPoints() { return totalPoints; }

}
