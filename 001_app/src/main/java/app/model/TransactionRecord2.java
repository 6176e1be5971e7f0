/*
 * Holds one transaction entry read from JSON by Gson, with its id, customer and channel names,
 * creation date and type stored as strings.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 交易項目
 */
public class TransactionRecord2 {

  @Expose
  @SerializedName("transactionId")
  private String transactionId;

  @Expose
  @SerializedName("custName")
  private String custName;

  @Expose
  @SerializedName("channelName")
  private String channelName;

  @Expose
  @SerializedName("createDate")
  private String createDate;

  @Expose
  @SerializedName("type")
  private String type;

  public String getChannelName() {
    return channelName;
  }

  public String getCreateDate() {
    return createDate;
  }

  public String getCustName() {
    return custName;
  }

  public String getTransactionId() {
    return transactionId;
  }

  public String getType() {
    return type;
  }

  /** 修改通路名稱 */
  public void setChannelName(String channelName) {
    this.channelName = channelName;
  }

  /**
   * Only transactionId and channelName have setters. The other three fields are filled only by
   * deserialization.
   */
  public void setTransactionId(String transactionId) {
    this.transactionId = transactionId;
  }

}
