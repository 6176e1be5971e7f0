/*
 * Holds one redemption entry read from JSON by Gson, with the date, quantity, points and award
 * name all kept as strings.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 贖回記錄
 */
public class RedeemRecord {

  public String getCampAwardNm() {
    return campAwardNm;
  }

  public String getProcessDate() {
    return processDate;
  }

  public String getRedeemDate() {
    return redeemDate;
  }

  public String getRedeemPoint() {
    return redeemPoint;
  }

  public String getRedeemQty() {
    return redeemQty;
  }


  @Expose
  @SerializedName("redeemDate")
  private String redeemDate;

  @Expose
  @SerializedName("redeemQty")
  private String redeemQty;

  @Expose
  @SerializedName("redeemPoint")
  private String redeemPoint;

  /**
   * processStatus is mapped from JSON but has no getter, so callers cannot read it.
   */
  @Expose
  @SerializedName("processStatus")
  private String processStatus;

  @Expose
  @SerializedName("processDate")
  private String processDate;

  @Expose
  @SerializedName("campAwardNm")
  private String campAwardNm;


}
