/*
 * Holds one campaign participation record, filled by Gson from the JSON keys named in the field
 * annotations and also Parcelable so it can travel between Android components. The Parcel
 * constructor and writeToParcel handle the same ten string fields in the same order, and that
 * shared order is the whole parcel format. Most getters return the raw strings, but the points and
 * date getters pass the raw text through TextFormats first.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import app.util2.TextFormats;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 活動參與履歷
 */
public class AttendRecord implements Parcelable {

  /**
   * Reads in exactly the order writeToParcel writes. Inserting or moving a field on only one side
   * shifts every later value into the wrong field.
   */
  public AttendRecord(Parcel in) {
    campId = in.readString();
    campAttendId  = in.readString();
    productId  = in.readString();
    productName = in.readString();
    authCode = in.readString();
    queryDate = in.readString();
    basedPoints = in.readString();
    addOn = in.readString();
    status = in.readString();
    picUrl = in.readString();
  }

  public String getAuthCode() {
    return authCode;
  }

  public String getCampAttendId() {
    return campAttendId;
  }

  public String getCampId() {
    return campId;
  }

  /**
   * The raw basedPoints text has no getter, so callers only ever see the TextFormats.formatNumber
   * result.
   */
  public String getFormattedBasedPoints() {
    return TextFormats.formatNumber(basedPoints);
  }

  public String getFormattedQueryDate() {
    return TextFormats.formatDateTime(queryDate);
  }

  public String getPicUrl() { return picUrl; }

  public String getProductId() {
    return productId;
  }

  public String getProductName() {
    return productName;
  }

  public String getStatus() {
    return status;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(campId);
    dest.writeString(campAttendId);
    dest.writeString(productId);
    dest.writeString(productName);
    dest.writeString(authCode);
    dest.writeString(queryDate);
    dest.writeString(basedPoints);
    // addOn is carried through the parcel even though no getter exposes it.
    dest.writeString(addOn);
    dest.writeString(status);
    dest.writeString(picUrl);
  }

  public static final Parcelable.Creator<AttendRecord> CREATOR = new Parcelable.Creator() {
    @Override
    public Object createFromParcel(Parcel source) {
      return new AttendRecord(source);
    }

    @Override
    public Object[] newArray(int size) {
      return new AttendRecord[size];
    }
  };



  // 活動編號
  @Expose
  @SerializedName("campId")
  private String campId;

  // 參與編號
  @Expose
  @SerializedName("campAttendId")
  private String campAttendId;

  // 商品編號
  @Expose
  @SerializedName("productId")
  private String productId;

  @Expose
  @SerializedName("productName")
  private String productName;

  @Expose
  @SerializedName("authCode")
  private String authCode;

  // 參與日期
  @Expose
  @SerializedName("queryDate")
  private String queryDate;

  // 點數
  @Expose
  @SerializedName("basedPoints")
  private String basedPoints;

  @Expose
  @SerializedName("addOn")
  private String addOn;

  @Expose
  @SerializedName("status")
  private String status;

  @Expose
  @SerializedName("picUrl")
  private String picUrl;
}
