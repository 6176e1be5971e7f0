/*
 * Groups scanned authorization records and box barcodes under one customer, channel and
 * transaction id, for Gson to map to and from JSON. It can be built empty and filled with setters,
 * or filled at once by the six-argument constructor.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class BoxOrder {

  /**
   * label and memo have no Gson annotations and no accessors. The constructor sets memo, and
   * nothing in this class sets label.
   */
  public String label;
  public String memo;

  @Expose
  @SerializedName("channelId")
  private String channelId;

  @Expose
  @SerializedName("custId")
  private String custId;

  @Expose
  @SerializedName("authCodes")
  private List<ScanRecord> authCodes = null;

  @Expose
  @SerializedName("boxBarcodes")
  private List<String> boxBarcodes = null;

  @Expose
  @SerializedName("transactionId")
  private String transactionId;

  public BoxOrder() {}

  public List<ScanRecord> getAuthCodes() {
    return authCodes;
  }

  public List<String> getBoxBarcodes() {
    return boxBarcodes;
  }

  public String getChannelId() { return channelId; }

  public String getCustId() {
    return custId;
  }

  public String getTransactionId() {
    return transactionId;
  }

  public void setAuthCodes(List<ScanRecord> authCodes) {
    this.authCodes = authCodes;
  }

  public void setBoxBarcodes(List<String> boxBarcodes) {
    this.boxBarcodes = boxBarcodes;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }


  public void setCustId(String custId) {
    this.custId = custId;
  }

  public void setTransactionId(String transactionId) {
    this.transactionId = transactionId;
  }

  /**
   * Parameter order differs from field order: custId comes before channelId, and memo before
   * transactionId. Swapped string arguments therefore compile without any error.
   */
  public BoxOrder(
          List<ScanRecord> authCodes, List<String> boxBarcodes,
          String custId, String channelId, String memo, String transactionId) {
    this.transactionId = transactionId;
    this.custId = custId;
    this.channelId = channelId;
    this.boxBarcodes = boxBarcodes;
    this.authCodes = authCodes;
    this.memo = memo;
  }

}
