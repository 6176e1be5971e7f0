/*
 * Pairs one ProblemReport with a list of ChatMessage responses, both mapped by Gson.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MemberContainer {

    @Expose
    @SerializedName(value = "memContResps")
    private List<ChatMessage> memContResps = null;
    @Expose
    @SerializedName(value = "memCont")
    private ProblemReport memCont = new ProblemReport();

    /**
     * Both fields start non-null, so a new container returns an empty list and a fresh report
     * rather than null.
     */
    public MemberContainer() {
        memContResps = new ArrayList<>();
    }

    public ProblemReport getMemCont() {
        return memCont;
    }

    public List<ChatMessage> getMemContResps() {
        return memContResps;
    }
}
