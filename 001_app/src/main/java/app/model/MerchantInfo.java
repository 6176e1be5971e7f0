/*
 * Holds a merchant channel's contact and location data, mapped to JSON by Gson and passed between
 * Android components as a Parcelable. Values arrive through Gson, setters, the Parcel constructor
 * or copyFrom, and isValid decides whether the required ones are present. writeToParcel and the
 * Parcel constructor share one thirteen-value order, with deletable written as a byte. copyFrom
 * and the parcel code cover the same thirteen fields, so a new field must be added in all three
 * places.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A simple merchant information entry
 */
public class MerchantInfo implements Parcelable {

  public MerchantInfo() {}

  /**
   * Copies every field of this class from info, replacing existing values even with nulls.
   * Subclass fields such as those of MerchantDetail are left untouched, and a null info throws
   * NullPointerException.
   */
  public void copyFrom(MerchantInfo info) {
    address = info.address;
    channelId = info.channelId;
    channelName = info.channelName;
    email = info.email;
    brand = info.brand;
    uniform = info.uniform;
    deletable = info.deletable;
    area01 = info.area01;
    area02 = info.area02;
    area03 = info.area03;
    country = info.country;
    presentLvl = info.presentLvl;
    upChannelName = info.upChannelName;
  }

  public String getAddress() {
    return address;
  }

  public String getArea01() { return area01; }

  public String getArea02() { return area02; }

  public String getArea03() { return area03; }

  public String getBrand() { return brand; }

  public String getChannelId() {
    return channelId;
  }

  public String getChannelName() {
    return channelName;
  }

  public String getCountry() { return country; }

  public String getEmail() {
    return email;
  }

  public String getPresentLvl() { return presentLvl; }

  public String getUniform() { return uniform; }

  public String getUpChannelName() { return upChannelName;}

  public boolean isDeletable() { return deletable; }

  /**
   * Requires address, channelName, email and uniform to be non-null and non-empty, and does not
   * check channelId, the areas or country. For example, an entry with an empty email returns false
   * even if every other field is set.
   */
  public boolean isValid() {
    return !TextUtils.isEmpty(address)
        && !TextUtils.isEmpty(channelName)
        && !TextUtils.isEmpty(email)
        && !TextUtils.isEmpty(uniform);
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

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  public void setChannelName(String channelName) {
    this.channelName = channelName;
  }

  public void setCountry(String country) { this.country = country; }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setPresentLvl(String lvl) { this.presentLvl = lvl; }

  public void setUniform(String uniform) {
    this.uniform = uniform;
  }

  @Expose
  @SerializedName("address")
  private String address;

  @Expose
  @SerializedName("channelId")
  private String channelId;

  @Expose
  @SerializedName("channelName")
  private String channelName;

  @SerializedName("brand")
  private String brand;

  @Expose
  @SerializedName("email")
  private String email;

  /** 統一編號 */
  @Expose
  @SerializedName("uniform")
  private String uniform;

  @SerializedName("deletable")
  private boolean deletable;


  /**
   * Field area01 maps to JSON key area_01, and the next two fields follow the same pattern.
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

  // 國家名稱
  @Expose
  @SerializedName("country")
  private String country;

  // 等級名稱
  @SerializedName("presentLvl")
  private String presentLvl;

  // 上級通路名稱
  @SerializedName("upChannelName")
  private String upChannelName;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(address);
    dest.writeString(channelId);
    dest.writeString(channelName);
    dest.writeString(email);
    dest.writeString(brand);
    dest.writeString(uniform);
    // deletable is written as 1 or 0 and read back as true for any nonzero byte.
    dest.writeByte((byte)(deletable?1:0));
    dest.writeString(area01);
    dest.writeString(area02);
    dest.writeString(area03);
    dest.writeString(country);
    dest.writeString(presentLvl);
    dest.writeString(upChannelName);
  }

  public MerchantInfo(Parcel p) {
    address = p.readString();
    channelId = p.readString();
    channelName = p.readString();
    email = p.readString();
    brand = p.readString();
    uniform = p.readString();
    deletable = p.readByte() != 0;
    area01 = p.readString();
    area02 = p.readString();
    area03 = p.readString();
    country = p.readString();
    presentLvl = p.readString();
    upChannelName = p.readString();
  }

  /**
   * Always builds the base class, so the creator reconstructs only the thirteen fields handled
   * here.
   */
  public static final Creator<MerchantInfo> CREATOR = new Creator() {
    @Override
    public Object createFromParcel(Parcel source) {
      return new MerchantInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
      return new MerchantInfo[size];
    }
  };
}
