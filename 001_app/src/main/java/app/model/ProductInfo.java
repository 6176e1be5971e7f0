/*
 * Describes one product read from JSON by Gson and made Serializable so it can be stored or passed
 * as a Java serialized object. productId and upStreamName are mapped but have no getter.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ProductInfo implements Serializable {

  public String getAuthCode() {return authCode;}
  public String getProdCode() {return prodCode;}
  public String getProdSeq() {return prodSeq;}
  public String getProductName() {return productName;}
  public boolean isAddWarranty() { return addWarranty; }


  @Expose
  @SerializedName("productId")
  private long productId;

  @Expose
  @SerializedName("authCode")
  private String authCode;

  @Expose
  @SerializedName("productName")
  private String productName;

  @Expose
  @SerializedName("upStreamName")
  private String upStreamName;

  @Expose
  @SerializedName("prodCde")
  private String prodCode;

  @Expose
  @SerializedName("prodSeq")
  private String prodSeq;

  /**
   * JSON key isAddWarr maps to addWarranty, which is read through isAddWarranty.
   */
  @Expose
  @SerializedName("isAddWarr")
  private boolean addWarranty;

}
