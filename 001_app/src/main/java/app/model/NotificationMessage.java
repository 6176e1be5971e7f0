/*
 * Holds one notification parsed by Gson from JSON, lets it move between Android components as a
 * Parcelable and lets it be ticked in lists through Switchable. Unlike the JSON fields, selected
 * is public, and it is also written to the parcel, so a selection survives the trip. The parcel
 * order differs from the declaration order, and writeToParcel and the Parcel constructor must list
 * the fields in exactly the same sequence.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.util2.TextFormats;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings({"WeakerAccess", "unused"})
public class NotificationMessage implements Parcelable, Switchable {
    public boolean selected;

    @Expose @SerializedName("title") private String title;
    @Expose @SerializedName("content") private String content;
    @Expose @SerializedName("isProcessed") private boolean isProcessed;
    @Expose @SerializedName("isRead") private boolean isRead;
    @Expose @SerializedName("sender") private String sender;
    @Expose @SerializedName("time") private long time;
    @Expose @SerializedName("notifyId") private long notifyId;
    @Expose @SerializedName("transactionId") private String transactionId;
    @Expose @SerializedName("campId") private String campId;
    @Expose @SerializedName("type") private String type;
    @Expose @SerializedName("recipientAcctCde") private String recipientAcctCde;

    // Reads in the order writeToParcel writes: content, notifyId, the two flag bytes, sender,
    // time, title, transactionId, campId, type, selected, then recipientAcctCde; any change to one
    // side must be mirrored on the other.
    public NotificationMessage(Parcel aSource) {
        content = aSource.readString();
        notifyId = aSource.readLong();
        isProcessed = aSource.readByte() != 0;
        isRead = aSource.readByte() != 0;
        sender = aSource.readString();
        time = aSource.readLong();
        title = aSource.readString();
        transactionId = aSource.readString();
        campId = aSource.readString();
        type = aSource.readString();
        selected = aSource.readByte() != 0;
        recipientAcctCde = aSource.readString();
    }

    @Override
    public void setEnabled(boolean aSelected) {
        selected = aSelected;
    }

    @Override
    public boolean isEnabled() {
        return selected;
    }

    public String getCampId() {
        return campId;
    }

    public String getContent() {
        return content;
    }

    // Treats time as milliseconds since the epoch and formats it in the default time zone; for
    // example 0 gives 1970/01/01 00:00:00 when that zone is UTC. A new SimpleDateFormat is built
    // on each call.
    public String getFormattedTime() {
        Date date = new Date(time);
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(date);
    }

    public boolean isProcessed() {
        return isProcessed;
    }

    public boolean isRead() {
        return isRead;
    }

    public long getNotifyId() {
        return notifyId;
    }

    public String getRecipientAcctCde() {
        return recipientAcctCde;
    }

    public String getSender() {
        return sender;
    }

    public String getTitle() {
        return title;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel aDest, int aFlags) {
        aDest.writeString(content);
        aDest.writeLong(notifyId);
        // Each boolean goes out as a single byte, 1 or 0, and the constructor reads any nonzero
        // byte back as true.
        aDest.writeByte((byte) (isProcessed ? 1 : 0));
        aDest.writeByte((byte) (isRead ? 1 : 0));
        aDest.writeString(sender);
        aDest.writeLong(time);
        aDest.writeString(title);
        aDest.writeString(transactionId);
        aDest.writeString(campId);
        aDest.writeString(type);
        aDest.writeByte((byte) (selected ? 1 : 0));
        aDest.writeString(recipientAcctCde);
    }

    public static final Creator<NotificationMessage> CREATOR = new Creator<NotificationMessage>() {
        @Override
        public NotificationMessage createFromParcel(Parcel aSource) {
            return new NotificationMessage(aSource);
        }

        @Override
        public NotificationMessage[] newArray(int aSize) {
            return new NotificationMessage[aSize];
        }
    };
}
