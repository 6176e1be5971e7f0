/*
 * Holds one menu action as a Gson-mapped pair of id and title. Both fields carry @Expose, so Gson
 * includes them when it is set to honour that annotation. MenuEntry.buildMenuEntries switches on
 * the id to build a button.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActionItem {

    @Expose
    @SerializedName("actionId")
    private String actionId;
    @Expose
    @SerializedName("actionTitle")
    private String actionTitle;

    public ActionItem() {
    }

    /**
     * Return action id.
     * @return the action id.
     */
    public String getActionId() {
        return actionId;
    }

    /**
     * Return action title.
     * @return the action title.
     */
    public String getActionTitle() {
        return actionTitle;
    }


    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

}
