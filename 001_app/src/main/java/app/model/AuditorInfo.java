/*
 * Read-only holder for one auditor record parsed by Gson from JSON: an account code, its display
 * name and the isBlack flag, which stays false when the key is absent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class AuditorInfo {
    @Expose @SerializedName("auditorAccount") private String auditorAccount;
    @Expose @SerializedName("auditorAccountName") private String auditorAccountName;
    @Expose @SerializedName("isBlack") private boolean isBlack;

    public String getAuditorAccount() {
        return auditorAccount;
    }

    public String getAuditorAccountName() {
        return auditorAccountName;
    }

    public boolean isBlack() {
        return isBlack;
    }
}
