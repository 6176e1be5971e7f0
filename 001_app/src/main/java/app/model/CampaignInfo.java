/*
 * Describes one campaign for display, read from JSON by Gson and passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must keep the same eleven-value order,
 * with the complete flag stored as a single byte between the string fields. The period start and
 * end are kept as raw strings and only leave the object after TextFormats.formatDateMillis has
 * reformatted them.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import app.util2.TextFormats;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Campaign Info
 */

public class CampaignInfo implements Parcelable {

  /**
   * Leaves every string null and complete false until Gson or another writer fills them.
   */
  public CampaignInfo() {}

  public String getCampDescUrl() { return campDescUrl; }

  public String getCampId() { return campId; }

  public String getCampName() { return campName; }

  public String getCampPicUrl() { return campPicUrl; }

  public String getCampTermsUrl() { return campTermsUrl; }

  public String getCampType() { return campType; }

  public String getCustName() {
    return custName;
  }

  public String getFormattedCampPerEnd() {
    return TextFormats.formatDateMillis(campPerEnd);
  }

  public String getFormattedCampPerStart() {
    return TextFormats.formatDateMillis(campPerStart);
  }

  public boolean isComplete() {
    return complete;
  }

  // 活動編號
  @Expose
  @SerializedName("campId")
  private String campId;

  /** 活動型態 */
  @Expose
  @SerializedName("campType")
  private String campType;

  /**
   * JSON key campNm maps to campName and custNm maps to custName, so renaming the fields keeps the
   * wire keys.
   */
  @Expose
  @SerializedName("campNm")
  private String campName;

  @Expose
  @SerializedName("custNm")
  private String custName;

  @Expose
  @SerializedName("campPerStart")
  private String campPerStart;

  @Expose
  @SerializedName("campPerEnd")
  private String campPerEnd;

  @Expose
  @SerializedName("complete")
  private boolean complete;

  @Expose
  @SerializedName("campTermsUrl")
  private String campTermsUrl;

  @Expose
  @SerializedName("campDescUrl")
  private String campDescUrl;

  /**
   * remainPoints is parcelled but has no getter.
   */
  @Expose
  @SerializedName("remainPoints")
  private String remainPoints;

  @Expose
  @SerializedName("campPicUrl")
  private String campPicUrl;


  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(campId);
    dest.writeString(campType);
    dest.writeString(campName);
    dest.writeString(custName);
    dest.writeString(campPerStart);
    dest.writeString(campPerEnd);
    // The boolean is stored as 1 or 0, and the reader treats any nonzero byte as true.
    dest.writeByte((byte) (complete ? 1 : 0));
    dest.writeString(this.campTermsUrl);
    dest.writeString(campDescUrl);
    dest.writeString(remainPoints);
    dest.writeString(campPicUrl);
  }

  /**
   * Must read in the same order writeToParcel writes, including the byte in the seventh position.
   */
  public CampaignInfo(Parcel p) {
    campId = p.readString();
    campType = p.readString();
    campName = p.readString();
    custName = p.readString();
    campPerStart = p.readString();
    campPerEnd = p.readString();
    complete = p.readByte() != 0;
    campTermsUrl = p.readString();
    campDescUrl = p.readString();
    remainPoints = p.readString();
    campPicUrl = p.readString();
  }

  public static final Creator<CampaignInfo> CREATOR = new Creator() {
    @Override
    public Object createFromParcel(Parcel source) {
      return new CampaignInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
      return new CampaignInfo[size];
    }
  };
}
