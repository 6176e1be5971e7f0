/*
 * Holds the index and side menu item lists for one language, parsed from JSON; either list stays
 * null when its key is absent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class LocalizedMenu {
    @Expose @SerializedName("indexItem") private List<ActionItem> indexItems;
    @Expose @SerializedName("sideItem") private List<ActionItem> sideItems;
    @Expose @SerializedName("lang") private String lang;

    public List<ActionItem> getIndexItems() {
        return indexItems;
    }

    public List<ActionItem> getSideItems() {
        return sideItems;
    }
}
