/*
 * Read-only scan result as Gson maps it, with productName, webUrl, authCode, recId and two flags
 * exposed through getters, while scanTime and checkTrue have none. Serializable lets it travel
 * through Java serialization, which works because every field is a String or boolean.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScanResult implements Serializable {

    @Expose
    @SerializedName(value = "scanTime")
    private String scanTime;
    @Expose
    @SerializedName(value = "checkTrue")
    private String checkTrue;
    @Expose
    @SerializedName(value = "productName")
    private String productName;
    @Expose
    @SerializedName(value = "webUrl")
    private String webUrl;
    /**
     * Primitive flags stay false when the JSON omits them.
     */
    @Expose
    @SerializedName(value = "advanced")
    private boolean advanced;
    @Expose
    @SerializedName(value = "contact")
    private boolean contact;
    @Expose
    @SerializedName(value = "authCode")
    private String authCode;
    @Expose
    @SerializedName(value = "recId")
    private String recId;

    public ScanResult() {
    }

    public String getAuthCode() {
        return authCode;
    }

    public boolean isContact() {
        return contact;
    }

    public boolean isAdvanced() {
        return advanced;
    }

    public String getProductName() {
        return productName;
    }

    public String getRecId() {
        return recId;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
