/*
 * Holds one column definition read from JSON by Gson, exposing its code and display name through
 * read-only getters.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 活動為品欄位檔資訊
 */
public class ColumnInfo {

  public String getColumnCode() {return columnCode; }
  public String getColumnName() {return columnName; }


  @Expose
  @SerializedName("columnName")
  private String columnName;

  @Expose
  @SerializedName("columnCode")
  private String columnCode;

}
