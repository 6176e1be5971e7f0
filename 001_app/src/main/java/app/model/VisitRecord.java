/*
 * Read-only record of one visit parsed from JSON, keeping its time, role and where value as the
 * raw strings received, with no parsing or formatting.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "unused"})
public class VisitRecord {
    @Expose @SerializedName("time") private String time;
    @Expose @SerializedName("role") private String role;
    @Expose @SerializedName("where") private String where;

    public String getTime() {
        return time;
    }

    public String getRole() {
        return role;
    }

    public String getWhere() {
        return where;
    }
}
