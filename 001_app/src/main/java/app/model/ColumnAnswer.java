package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The model for specifying a column and its answer.
 */
public class ColumnAnswer {

    /**
     * The class has setters only. Gson reads the two fields and writes them under the columnCode
     * and columnAnswer keys.
     */
    @Expose
    @SerializedName("columnCode")
    private String columnCode;
    @Expose
    @SerializedName("columnAnswer")
    private String columnAnswer;

    /**
     * Default constructor.
     *
     */
    public ColumnAnswer() {
    }
    /**
     * Set column answer.
     * @param columnAnswer Column answer.
     */
    public void setColumnAnswer(String columnAnswer) {
        this.columnAnswer = columnAnswer;
    }

    /**
     * Set column code.
     * @param columnCode Column code.
     */
    public void setColumnCode(String columnCode) {
        this.columnCode = columnCode;
    }

}
