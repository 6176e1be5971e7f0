/*
 * Groups code entries under a type string as Gson reads them; data stays null when the JSON lacks
 * that key, since no default list is created.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CodeGroup {

    @Expose
    @SerializedName(value = "type")
    private String type;
    @Expose
    @SerializedName(value = "data")
    private List<CodeEntry> data;

    public CodeGroup() {
    }

    public List<CodeEntry> getData() {
        return data;
    }

    public String getType() {
        return type;
    }


}
