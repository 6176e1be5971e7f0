/*
 * Holds one chat entry parsed from JSON: its text, an optional image address, a time string and
 * the isMe flag, which is false when the key is absent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ChatMessage {
    @Expose @SerializedName("content") private String content;
    @Expose @SerializedName("imageUrl") private String imageUrl;
    // The time is kept as the raw string received; nothing here parses or formats it.
    @Expose @SerializedName("time") private String time;
    @Expose @SerializedName("isMe") private boolean isMe;

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isMe() {
        return isMe;
    }

    public String getTime() {
        return time;
    }
}
