/*
 * Holds the address read from JSON key webviewURL, plus an isWin value kept as a string.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebviewInfo {
    @Expose @SerializedName("webviewURL") private String webviewUrl;
    @Expose @SerializedName("isWin") private String win;

    public String getWebviewUrl() {
        return webviewUrl;
    }
}
