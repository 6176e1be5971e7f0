/*
 * Collects the contact and delivery details of the person claiming a campaign award, for Gson to
 * write to or read from JSON. Each field has a plain getter and setter with no checks, so callers
 * fill in what the request needs and leave the rest null. The campaign and award ids tie the
 * recipient to one award, and additionalInfo carries the extra column data.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 領獎人資料
 */
public class RecipientInfo {

  /** 額外欄位資料 */
  @Expose
  @SerializedName("additionalInfo")
  private List<ColumnAnswer> additionalInfo = null;

  /** 領獎地址 */
  @Expose
  @SerializedName("address")
  private String address;

  /**
   * Field area01 maps to JSON key area_01, as do the next two fields with area_02 and area_03.
   */
  @Expose
  @SerializedName("area_01")
  private String area01;

  @Expose
  @SerializedName("area_02")
  private String area02;

  @Expose
  @SerializedName("area_03")
  private String area03;

  /** 活動獎品編號 */
  @Expose
  @SerializedName("campAwardId")
  private String campAwardId;

  /** 活動編號 */
  @Expose
  @SerializedName("campId")
  private String campId;

  /** 國家 */
  @Expose
  @SerializedName("country")
  private String country;

  /** 是否為新建立的聯絡人 */
  @Expose
  @SerializedName("isNewCont")
  private Boolean newContact;

  /** 領取獎品聯絡人姓名 */
  @Expose
  @SerializedName("name")
  private String recipientName;

  /** 聯絡電話 區號 */
  @Expose
  @SerializedName("phoneCode")
  private String phoneCode;

  /** 聯絡電話號碼 */
  @Expose
  @SerializedName("phoneNbr")
  private String phoneNbr;

  public List<ColumnAnswer> getAdditionalInfo() {
    return additionalInfo;
  }
  
  public String getAddress() {
    return address;
  }

  public String getArea01() {
    return area01;
  }

  public String getArea02() {
    return area02;
  }

  public String getArea03() {
    return area03;
  }

  public String getCampAwardId() {
    return campAwardId;
  }

  public String getCampId() {
    return campId;
  }

  public String getCountry() {
    return country;
  }

  /**
   * Because this is a Boolean wrapper, it returns null rather than false when never set. Gson by
   * default omits null fields when writing JSON.
   */
  public Boolean getNewContact() {
    return newContact;
  }

  public String getRecipientName() {
    return recipientName;
  }

  public String getPhoneCode() {
    return phoneCode;
  }

  public String getPhoneNbr() {
    return phoneNbr;
  }

  /**
   * Stores the caller's list reference directly, so later changes to that list show up here.
   */
  public void setAdditionalInfo(List<ColumnAnswer> additionalInfo) {
    this.additionalInfo = additionalInfo;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setArea01(String area01) {
    this.area01 = area01;
  }

  public void setArea02(String area02) {
    this.area02 = area02;
  }

  public void setArea03(String area03) {
    this.area03 = area03;
  }

  public void setCampAwardId(String campAwardId) {
    this.campAwardId = campAwardId;
  }

  public void setCampId(String campId) {
    this.campId = campId;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public void setNewContact(Boolean newContact) {
    this.newContact = newContact;
  }

  public void setRecipientName(String recipientName) {
    this.recipientName = recipientName;
  }

  /**
   * The area code and the number are kept in separate fields and are never combined here.
   */
  public void setPhoneCode(String phoneCode) {
    this.phoneCode = phoneCode;
  }

  public void setPhoneNbr(String phoneNbr) {
    this.phoneNbr = phoneNbr;
  }
}
