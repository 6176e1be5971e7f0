/*
 * One code and name pair, optionally under a parent code, filled by Gson from the JSON keys shown
 * or built directly with the two-argument constructor.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CodeEntry {

    @Expose
    @SerializedName(value = "parentCodeCde")
    private String parentCode;
    @Expose
    @SerializedName(value = "codeCde")
    private String code;
    @Expose
    @SerializedName(value = "codeNM")
    private String name;

    public CodeEntry() {
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    /**
     * Leaves parentCode null, so callers that need a parent must call setParentCode afterwards.
     */
    public CodeEntry(String code, String name) {
        this.code = code;
        this.name = name;
    }

}
