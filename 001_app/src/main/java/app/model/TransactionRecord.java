/*
 * Holds one transaction as parsed by Gson and passes it between Android components as a
 * Parcelable. All amounts are kept as the strings received, so no arithmetic or number formatting
 * happens here. A no-argument constructor sits beside the Parcel constructor, which rebuilds a
 * copy from the ten strings written by writeToParcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class TransactionRecord implements Parcelable {
    @Expose @SerializedName("transactionId") private String transactionId;
    @Expose @SerializedName("largeAmount") private String largeAmount;
    @Expose @SerializedName("midAmount") private String midAmount;
    @Expose @SerializedName("totalAmount") private String totalAmount;
    @Expose @SerializedName("pieceAmount") private String pieceAmount;
    /**
     * The JSON key is spelled unknowAmount while the field is unknownAmount; the key must stay as
     * it is for the value to be filled.
     */
    @Expose @SerializedName("unknowAmount") private String unknownAmount;
    /**
     * custName is read from JSON and carried through the parcel, but has no getter.
     */
    @Expose @SerializedName("custName") private String custName;
    @Expose @SerializedName("createDate") private String createDate;
    @Expose @SerializedName("channelName") private String channelName;
    @Expose @SerializedName("type") private String type;

    public String getChannelName() {
        return channelName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getLargeAmount() {
        return largeAmount;
    }

    public String getMidAmount() {
        return midAmount;
    }

    public String getPieceAmount() {
        return pieceAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getType() {
        return type;
    }

    public String getUnknownAmount() {
        return unknownAmount;
    }

    // Parcelable implementation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel aDest, int aFlags) {
        // Writes ten strings in a fixed order, transactionId through type; the Parcel constructor
        // reads them back in exactly this order, so a new field must be added at the same spot on
        // both sides.
        aDest.writeString(transactionId);
        aDest.writeString(largeAmount);
        aDest.writeString(midAmount);
        aDest.writeString(totalAmount);
        aDest.writeString(pieceAmount);
        aDest.writeString(unknownAmount);
        aDest.writeString(custName);
        aDest.writeString(createDate);
        aDest.writeString(channelName);
        aDest.writeString(type);
    }

    public static final Creator<TransactionRecord> CREATOR = new Creator<TransactionRecord>() {
        @Override
        public TransactionRecord createFromParcel(Parcel aSource) {
            return new TransactionRecord(aSource);
        }

        @Override
        public TransactionRecord[] newArray(int aSize) {
            return new TransactionRecord[aSize];
        }
    };

    public TransactionRecord() {}

    /**
     * A null string written by writeString comes back as null here, so values absent from the JSON
     * stay null after the round trip.
     */
    public TransactionRecord(Parcel aSource) {
        transactionId = aSource.readString();
        largeAmount = aSource.readString();
        midAmount = aSource.readString();
        totalAmount = aSource.readString();
        pieceAmount = aSource.readString();
        unknownAmount = aSource.readString();
        custName = aSource.readString();
        createDate = aSource.readString();
        channelName = aSource.readString();
        type = aSource.readString();
    }
}
