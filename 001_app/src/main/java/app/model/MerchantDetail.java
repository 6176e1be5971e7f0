/*
 * Extends the merchant entry with a customer id and name mapped by Gson, four option entries and
 * five public counters starting at zero. It inherits the parcel code unchanged, so none of its own
 * fields travel through a Parcel.
 */
package app.model;

import android.text.TextUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MerchantDetail extends MerchantInfo {

  /** 主要選項 */
  public CodeEntry primaryOption;
  /** 次要選項 */
  public CodeEntry secondaryOption;
  /** 第三選項 */
  public CodeEntry tertiaryOption;
  /** 第四選項 */
  public CodeEntry quaternaryOption;
  /** 重送次數 */
  public int retryCount = 0;
  /** 成功次數 */
  public int loadCount = 0;
  /** 失敗次數 */
  public int errorCount = 0;
  /** 上傳次數 */
  public int pageCount = 0;
  /** 總計上傳 */
  public int totalCount = 0;

  public MerchantDetail() {}

  public String getMerchantName() { return merchantName; }

  public void setCustId(String custId) {this.custId = custId; }

  public void setMerchantName(String merchantName) { this.merchantName = merchantName; }

  @Expose
  @SerializedName("custId")
  private String custId;

  @Expose
  @SerializedName("name")
  private String merchantName;

  /**
   * Adds a non-empty merchantName to the base checks. TextUtils.isEmpty counts null and empty text
   * alike.
   */
  @Override
  public boolean isValid() {
    return super.isValid() && !TextUtils.isEmpty(merchantName);
  }
}
