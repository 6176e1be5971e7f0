/*
 * Describes a claimable award as returned in JSON, with every value kept as a string and exposed
 * only through getters, including quantities, dates and point amounts. The last four fields carry
 * @SerializedName without @Expose, so a Gson instance set to honour only @Expose fields leaves
 * them null.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 可領取的獎品
 */

public class AwardItem2 {

  public String getAwardPicUrl() { return awardPicUrl; }

  /**
   * Quantities are strings, so a caller comparing remainQty with awardQty must parse them first. A
   * missing key leaves null.
   */
  public String getAwardQty() {
    return awardQty;
  }

  public String getCampAwardId() {
    return campAwardId;
  }

  public String getCampAwardNm() {
    return campAwardNm;
  }

  public String getEndowAmount() {
    return endowAmount;
  }

  public String getProcessDate() { return processDate; }

  public String getProcessStatus() { return processStatus; }

  public String getRedeemDate() { return redeemDate; }

  public String getRedeemQty() {return redeemQty; }

  public String getRemainQty() {
    return remainQty;
  }

  /** 獎品編號  */
  @Expose
  @SerializedName("campAwardId")
  private String campAwardId;

  /** 獎品名稱  */
  @Expose
  @SerializedName("campAwardNm")
  private String campAwardNm;

  /** 贈送點數  */
  @Expose
  @SerializedName("endowAmount")
  private String endowAmount;

  /** 獎品設定的數量  */
  @Expose
  @SerializedName("awardQty")
  private String awardQty;

  /** 獎品剩餘的數量  */
  @Expose
  @SerializedName("remainQty")
  private String remainQty;

  /** 獎品圖檔 url  */
  @Expose
  @SerializedName("awardPicUrl")
  private String awardPicUrl;


  /**  兌換(贈送)狀態 */
  @SerializedName("processStatus")
  private String processStatus;

  /**  訂單處理日期 */
  @SerializedName("processDate")
  private String processDate;

  /**  兌換日期 */
  @SerializedName("redeemDate")
  private String redeemDate;

  /**  兌換數量 */
  @SerializedName("redeemQty")
  private String redeemQty;

}
