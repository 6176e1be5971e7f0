/*
 * Gson-mapped holder for a version record with device type, app version and forceAppVersion; only
 * the app version is readable, through its getter.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersionInfo {

    @Expose
    @SerializedName(value = "deviceType")
    private String deviceType;
    @Expose
    @SerializedName(value = "appVersion")
    private String appVersion;
    @Expose
    @SerializedName(value = "forceAppVersion")
    private String forceAppVersion;

    public AppVersionInfo() {
    }

    public String getAppVersion() {
        return appVersion;
    }
}
