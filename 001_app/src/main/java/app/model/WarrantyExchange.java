/*
 * One warranty extension exchange as Gson maps it: exchangeNumber, campName, mainCustomerName,
 * extMonths, exchangeDate and the original and new warranty end dates. It has getters only, so
 * values come from Gson or from a parcel. The Parcel constructor reads the seven fields back in
 * the order writeToParcel writes them, which lets WarrantyRecord nest a list of these through this
 * class's CREATOR.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WarrantyExchange implements Parcelable {

    @Expose
    @SerializedName(value = "exchNum")
    private String exchangeNumber;
    @Expose
    @SerializedName(value = "campNm")
    private String campName;
    @Expose
    @SerializedName(value = "mainCustNm")
    private String mainCustomerName;
    /**
     * Starts at 0, so an object built by the no-arg constructor, or by Gson without an extMonths
     * key, reports 0 rather than null.
     */
    @Expose
    @SerializedName(value = "extMonths")
    private Integer extMonths = 0;
    @Expose
    @SerializedName(value = "exchDate")
    private String exchangeDate;
    @Expose
    @SerializedName(value = "origWarrEndDate")
    private String originalWarrantyEndDate;
    @Expose
    @SerializedName(value = "newWarrEndDate")
    private String newWarrantyEndDate;


    public WarrantyExchange() {
    }

    public String getCampName() {
        return campName;
    }

    public String getExchangeDate() {
        return exchangeDate;
    }

    public String getExchangeNumber() {
        return exchangeNumber;
    }

    public Integer getExtMonths() {
        return extMonths;
    }

    public String getMainCustomerName() {
        return mainCustomerName;
    }

    public String getNewWarrantyEndDate() {
        return newWarrantyEndDate;
    }

    public String getOriginalWarrantyEndDate() {
        return originalWarrantyEndDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.exchangeNumber);
        dest.writeString(this.campName);
        dest.writeString(this.mainCustomerName);
        // extMonths is unboxed to an int here and read back with readInt, so after a round trip it
        // holds the same value, for example 12 stays 12.
        dest.writeInt(this.extMonths);
        dest.writeString(this.exchangeDate);
        dest.writeString(this.originalWarrantyEndDate);
        dest.writeString(this.newWarrantyEndDate);
    }

    /**
     * Reads strings and the int in exactly the write order; a mismatch would put, for instance,
     * campName's string into exchangeNumber.
     */
    public WarrantyExchange(Parcel in) {
        this.exchangeNumber = in.readString();
        this.campName = in.readString();
        this.mainCustomerName = in.readString();
        this.extMonths = in.readInt();
        this.exchangeDate = in.readString();
        this.originalWarrantyEndDate = in.readString();
        this.newWarrantyEndDate = in.readString();
    }

    /**
     * WarrantyRecord passes this CREATOR to readTypedList to rebuild its extension list.
     */
    public static final Creator<WarrantyExchange> CREATOR = new Creator<WarrantyExchange>() {
        @Override
        public WarrantyExchange createFromParcel(Parcel source) {
            return new WarrantyExchange(source);
        }

        @Override
        public WarrantyExchange[] newArray(int size) {
            return new WarrantyExchange[size];
        }
    };
}
