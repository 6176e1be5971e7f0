/*
 * Account and profile data for a user: Gson fills it from the JSON keys shown, setters let profile
 * fields be edited, and four account-type checks classify the account. As a Parcelable it can be
 * passed between Android components; writeToParcel and the Parcel constructor must handle the same
 * fields in the same order, because a Parcel holds no field names and is read back by position.
 * Every field, including storeType, firstLogin and upInfoData, which have no accessors here, is
 * carried through the parcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfile implements Parcelable {

    /**
     * email, accountType, language, token and storeType have no setters; they are set only by Gson
     * or by the Parcel constructor.
     */
    @Expose
    @SerializedName(value = "email")
    private String email;
    @Expose
    @SerializedName(value = "nickname")
    private String nickname;
    @Expose
    @SerializedName(value = "accountType")
    private String accountType;
    @Expose
    @SerializedName(value = "language")
    private String language;
    @Expose
    @SerializedName(value = "token")
    private String token;
    @Expose
    @SerializedName(value = "storeType")
    private String storeType;
    /**
     * Mapped from the JSON key isFirst; as a primitive it is false when the key is missing.
     */
    @Expose
    @SerializedName(value = "isFirst")
    private boolean firstLogin;
    /**
     * Mapped from isUpInfoData; like firstLogin it has no getter and is only carried through the
     * parcel.
     */
    @Expose
    @SerializedName(value = "isUpInfoData")
    private boolean upInfoData;

    @Expose
    @SerializedName(value = "headImage")
    private String headImage;
    @Expose
    @SerializedName(value = "gender")
    private String gender;
    @Expose
    @SerializedName(value = "rocId")
    private String rocId;
    @Expose
    @SerializedName(value = "birthday")
    private String birthday;
    @Expose
    @SerializedName(value = "countryCde")
    private String countryCode;
    @Expose
    @SerializedName(value = "tlphnNbr")
    private String telephone;
    @Expose
    @SerializedName(value = "jobType")
    private String jobType;
    @Expose
    @SerializedName(value = "educLvl")
    private String educationLevel;
    @Expose
    @SerializedName(value = "country")
    private String country;
    @Expose
    @SerializedName(value = "area_01")
    private String area1;
    @Expose
    @SerializedName(value = "area_02")
    private String area2;
    @Expose
    @SerializedName(value = "area_03")
    private String area3;
    @Expose
    @SerializedName(value = "address")
    private String address;


    /**
     * Used by Gson and by callers that build a profile field by field through the setters.
     */
    public UserProfile() {
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEducationLevel(String educationLevel) {
        this.educationLevel = educationLevel;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRocId(String rocId) {
        this.rocId = rocId;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAddress() {
        return address;
    }

    public String getArea1() {
        return area1;
    }

    public String getArea2() {
        return area2;
    }

    public String getArea3() {
        return area3;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEducationLevel() {
        return educationLevel;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getJobType() {
        return jobType;
    }

    public String getLanguage() {
        return language;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRocId() {
        return rocId;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getToken() {
        return token;
    }


    /**
     * True for any of I_AUDIT, O_AUDIT or AUDIT. A null or unknown accountType makes this and the
     * other three checks return false, and the codes do not overlap, so at most one check is true.
     */
    public boolean isAudit() {
        return accountType != null && ("I_AUDIT".equals(accountType)
                || "O_AUDIT".equals(accountType) || "AUDIT".equals(accountType));
    }

    public boolean isCustomer() {
        return accountType != null && "CUST".equals(accountType);
    }

    public boolean isMember() {
        return accountType != null && "MEM".equals(accountType);
    }

    public boolean isStore() {
        return accountType != null && "STO".equals(accountType);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is six strings, two flag bytes, then thirteen strings; the Parcel
        // constructor reads in this same order, so a new field must be inserted at the same
        // position in both.
        dest.writeString(this.email);
        dest.writeString(this.nickname);
        dest.writeString(this.accountType);
        dest.writeString(this.language);
        dest.writeString(this.token);
        dest.writeString(this.storeType);
        // Each boolean goes in as one byte, 1 or 0, and the Parcel constructor turns any non-zero
        // byte back into true.
        dest.writeByte(this.firstLogin ? (byte) 1 : (byte) 0);
        dest.writeByte(this.upInfoData ? (byte) 1 : (byte) 0);
        dest.writeString(this.headImage);
        dest.writeString(this.gender);
        dest.writeString(this.rocId);
        dest.writeString(this.birthday);
        dest.writeString(this.countryCode);
        dest.writeString(this.telephone);
        dest.writeString(this.jobType);
        dest.writeString(this.educationLevel);
        dest.writeString(this.country);
        dest.writeString(this.area1);
        dest.writeString(this.area2);
        dest.writeString(this.area3);
        dest.writeString(this.address);
    }

    public void setArea1(String area1) {
        this.area1 = area1;
    }

    public void setArea2(String area2) {
        this.area2 = area2;
    }

    public void setArea3(String area3) {
        this.area3 = area3;
    }

    /**
     * Rebuilds a profile from a parcel written by writeToParcel; reading out of order shifts later
     * values into the wrong fields, for example reading gender before headImage swaps those two
     * strings.
     */
    public UserProfile(Parcel in) {
        this.email = in.readString();
        this.nickname = in.readString();
        this.accountType = in.readString();
        this.language = in.readString();
        this.token = in.readString();
        this.storeType = in.readString();
        this.firstLogin = in.readByte() != 0;
        this.upInfoData = in.readByte() != 0;
        this.headImage = in.readString();
        this.gender = in.readString();
        this.rocId = in.readString();
        this.birthday = in.readString();
        this.countryCode = in.readString();
        this.telephone = in.readString();
        this.jobType = in.readString();
        this.educationLevel = in.readString();
        this.country = in.readString();
        this.area1 = in.readString();
        this.area2 = in.readString();
        this.area3 = in.readString();
        this.address = in.readString();
    }

    /**
     * The Parcelable contract needs this public static CREATOR so the framework can rebuild
     * UserProfile objects and arrays from a parcel.
     */
    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel source) {
            return new UserProfile(source);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };
}
