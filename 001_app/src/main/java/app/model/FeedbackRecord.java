/*
 * Extends MerchantInfo with a rating, favorite flag, remarks, coordinates and a free note, and
 * lets the record be selected through Switchable. It travels as a Parcelable: the parent's fields
 * are written and read first, then this class's own fields in a fixed order. Latitude and
 * longitude carry no @Expose, so a Gson instance built to require that annotation leaves them out.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class FeedbackRecord extends MerchantInfo implements Switchable {
    @Expose @SerializedName("rating") private float rating;
    @Expose @SerializedName("isFavorite") private boolean favorite;
    @Expose @SerializedName("remarks") private String remarks;
    @SerializedName("longitude") private double longitude;
    @SerializedName("latitude") private double latitude;

    public boolean selected;
    public String note;

    public FeedbackRecord() {}

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double aLatitude) {
        latitude = aLatitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double aLongitude) {
        longitude = aLongitude;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float aRating) {
        rating = aRating;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean aFavorite) {
        favorite = aFavorite;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String aRemarks) {
        remarks = aRemarks;
    }

    // Switchable implementation

    @Override
    public void setEnabled(boolean aSelected) {
        selected = aSelected;
    }

    @Override
    public boolean isEnabled() {
        return selected;
    }

    @Override
    public void copyFrom(MerchantInfo aInfo) {
        // Only the MerchantInfo part is copied; rating, favorite, remarks, coordinates, note and
        // selected of this record are left as they were.
        super.copyFrom(aInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel aDest, int aFlags) {
        // The parent writes first because the Parcel constructor calls super(aSource) before its
        // own reads; the six writes below must stay in step with those reads.
        super.writeToParcel(aDest, aFlags);
        aDest.writeFloat(rating);
        // favorite is stored as one byte, 1 for true and 0 for false, and read back as true for
        // any nonzero byte.
        aDest.writeByte((byte) (favorite ? 1 : 0));
        aDest.writeString(remarks);
        aDest.writeDouble(longitude);
        aDest.writeDouble(latitude);
        aDest.writeString(note);
    }

    public static final Parcelable.Creator<FeedbackRecord> CREATOR = new Parcelable.Creator<FeedbackRecord>() {
        @Override
        public FeedbackRecord createFromParcel(Parcel aSource) {
            return new FeedbackRecord(aSource);
        }

        @Override
        public FeedbackRecord[] newArray(int aSize) {
            return new FeedbackRecord[aSize];
        }
    };

    public FeedbackRecord(Parcel aSource) {
        super(aSource);
        rating = aSource.readFloat();
        favorite = aSource.readByte() != 0;
        remarks = aSource.readString();
        longitude = aSource.readDouble();
        latitude = aSource.readDouble();
        note = aSource.readString();
    }
}
