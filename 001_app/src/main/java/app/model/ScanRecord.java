/*
 * Represents one auth code with its scan time and masked flag, used both as a Gson JSON object and
 * as a Parcelable. Two records are equal when their auth codes match, so list lookups and hash
 * sets treat records with the same code as one, whatever their scan time, mask or extra text.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ScanRecord implements Parcelable {
    @Expose @SerializedName("authCode") private String authCode;
    @Expose @SerializedName("isMasked") private boolean isMasked;
    @Expose @SerializedName("scanTime") private String scanTime;

    public String extraText;

    public ScanRecord() {
    }

    /**
     * Leaves scanTime null, for a code that has no recorded time.
     */
    public ScanRecord(String aAuthCode, boolean aMasked) {
        authCode = aAuthCode;
        scanTime = null;
        isMasked = aMasked;
    }

    public ScanRecord(String aAuthCode, String aScanTime, boolean aMasked) {
        authCode = aAuthCode;
        scanTime = aScanTime;
        isMasked = aMasked;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String aAuthCode) {
        authCode = aAuthCode;
    }

    public String getScanTime() {
        return scanTime;
    }

    public void setScanTime(String aScanTime) {
        scanTime = aScanTime;
    }

    public boolean isMasked() {
        return isMasked;
    }

    public void setMasked(boolean aMasked) {
        isMasked = aMasked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check keeps a subclass instance from ever equalling a plain ScanRecord,
        // even with the same code; two null codes count as equal.
        if (o == null || getClass() != o.getClass()) return false;
        ScanRecord record = (ScanRecord) o;
        return authCode != null
                ? authCode.equals(record.authCode)
                : record.authCode == null;
    }

    @Override
    public int hashCode() {
        // Hashes only authCode, and uses 0 for a null code, so records that are equal always share
        // a hash.
        return authCode != null ? authCode.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel aDest, int aFlags) {
        // The order is authCode, scanTime, extraText, then the masked byte; the Parcel constructor
        // reads in this same order.
        aDest.writeString(authCode);
        aDest.writeString(scanTime);
        aDest.writeString(extraText);
        aDest.writeByte((byte) (isMasked ? 1 : 0));
    }

    public static final Parcelable.Creator<ScanRecord> CREATOR = new Creator<ScanRecord>() {
        @Override
        public ScanRecord createFromParcel(Parcel aSource) {
            return new ScanRecord(aSource);
        }

        @Override
        public ScanRecord[] newArray(int aSize) {
            return new ScanRecord[aSize];
        }
    };

    public ScanRecord(Parcel aSource) {
        authCode = aSource.readString();
        scanTime = aSource.readString();
        extraText = aSource.readString();
        isMasked = aSource.readByte() != 0;
    }
}
