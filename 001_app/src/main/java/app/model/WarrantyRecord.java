/*
 * Warranty data for one product as Gson maps it, with its WarrantyExchange extension records and a
 * selected flag exposed through Switchable's setEnabled and isEnabled. For Parcelable,
 * writeToParcel and the Parcel constructor walk the same sequence of an int, seven strings, two
 * flag bytes and a typed list, and the nested list is rebuilt with WarrantyExchange.CREATOR. The
 * selected flag is neither exposed to Gson nor parcelled, so a recreated copy starts unselected.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WarrantyRecord implements Parcelable, Switchable {

    @Expose
    @SerializedName(value = "warrId")
    private int warrantyId;
    /**
     * proudest has no accessor; it is only carried through the parcel, in the second slot.
     */
    @Expose
    @SerializedName(value = "proudest")
    private String proudest;
    @Expose
    @SerializedName(value = "productName")
    private String productName;
    @Expose
    @SerializedName(value = "purDate")
    private String purchaseDate;
    @Expose
    @SerializedName(value = "picUrl")
    private String picUrl;
    @Expose
    @SerializedName(value = "prodSeq")
    private String prodSeq;
    @Expose
    @SerializedName(value = "warrEndDate")
    private String warrantyEndDate;
    @Expose
    @SerializedName(value = "isExt")
    private boolean extended;
    @Expose
    @SerializedName(value = "isLost")
    private boolean lost;
    @Expose
    @SerializedName(value = "purStoreNm")
    private String purchaseStoreName;
    /**
     * Starts null, but the no-arg constructor replaces it with an empty list, so it is an empty
     * list when the JSON omits the key.
     */
    @Expose
    @SerializedName(value = "warrExtRecord")
    private List<WarrantyExchange> extRecords = null;

    public boolean selected;


    public WarrantyRecord() {
        extRecords = new ArrayList<>();
    }

    /**
     * Implements Switchable by storing the flag in selected; isEnabled reads it back.
     */
    @Override
    public void setEnabled(boolean isSelected){
        this.selected = isSelected;
    }

    @Override
    public boolean isEnabled(){
        return selected;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getProdSeq() {
        return prodSeq;
    }

    public String getProductName() {
        return productName;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public String getPurchaseStoreName() {
        return purchaseStoreName;
    }

    public String getWarrantyEndDate() {
        return warrantyEndDate;
    }

    public List<WarrantyExchange> getExtRecords() {
        return extRecords;
    }


    public int getWarrantyId() {
        return warrantyId;
    }


    public void setProdSeq(String prodSeq) {
        this.prodSeq = prodSeq;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public void setPurchaseStoreName(String purchaseStoreName) {
        this.purchaseStoreName = purchaseStoreName;
    }

    public void setWarrantyEndDate(String warrantyEndDate) {
        this.warrantyEndDate = warrantyEndDate;
    }

    public void setWarrantyId(int warrantyId) {
        this.warrantyId = warrantyId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the declaration order, since purchaseStoreName comes before
        // the two flags; the Parcel constructor must keep this same order or every later value
        // shifts.
        dest.writeInt(this.warrantyId);
        dest.writeString(this.proudest);
        dest.writeString(this.productName);
        dest.writeString(this.purchaseDate);
        dest.writeString(this.picUrl);
        dest.writeString(this.prodSeq);
        dest.writeString(this.warrantyEndDate);
        dest.writeString(this.purchaseStoreName);
        // Each flag is one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte(this.extended ? (byte) 1 : (byte) 0);
        dest.writeByte(this.lost ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.extRecords);
    }

    public WarrantyRecord(Parcel in) {
        this.warrantyId = in.readInt();
        this.proudest = in.readString();
        this.productName = in.readString();
        this.purchaseDate = in.readString();
        this.picUrl = in.readString();
        this.prodSeq = in.readString();
        this.warrantyEndDate = in.readString();
        this.purchaseStoreName = in.readString();
        this.extended = in.readByte() != 0;
        this.lost = in.readByte() != 0;
        // readTypedList needs an existing list to add into, and in this constructor the field
        // initialiser leaves extRecords null.
        this.extRecords = new ArrayList<>();
        // written with writeTypedList, so it must be read back as a typed list
        in.readTypedList(this.extRecords, WarrantyExchange.CREATOR);
    }

    public static final Creator<WarrantyRecord> CREATOR = new Creator<WarrantyRecord>() {
        @Override
        public WarrantyRecord createFromParcel(Parcel source) {
            return new WarrantyRecord(source);
        }

        @Override
        public WarrantyRecord[] newArray(int size) {
            return new WarrantyRecord[size];
        }
    };
}
