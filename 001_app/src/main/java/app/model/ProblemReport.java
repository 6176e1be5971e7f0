/*
 * Holds one problem report as parsed by Gson: the reporter's contact details, the product and
 * problem described, a country with three area levels, and purchase details. Only the problem
 * description and the product and purchase fields have getters here; the contact and area values
 * are kept but not read through this class.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ProblemReport {
    @Expose @SerializedName("name") private String name;
    @Expose @SerializedName("gender") private String gender;
    @Expose @SerializedName("phoneCode") private String phoneCode;
    @Expose @SerializedName("phoneNbr") private String phoneNbr;
    @Expose @SerializedName("email") private String email;
    @Expose @SerializedName("memContId") private String memContId;

    @Expose @SerializedName("productName") private String productName;
    @Expose @SerializedName("probType") private String probType;
    @Expose @SerializedName("probDesc") private String probDesc;

    @Expose @SerializedName("country") private String country;
    /**
     * The JSON keys use an underscore, area_01 to area_03, while the Java names drop it; changing
     * the annotation values would stop these fields being filled.
     */
    @Expose @SerializedName("area_01") private String area01;
    @Expose @SerializedName("area_02") private String area02;
    @Expose @SerializedName("area_03") private String area03;

    /**
     * Several JSON keys are abbreviated, such as purStoreNm and storeTypNm, and are mapped onto
     * longer field names here.
     */
    @Expose @SerializedName("purStoreNm") private String purStoreName;    // Where to buy
    @Expose @SerializedName("purDate") private String purDate;            // Purchase Day
    @Expose @SerializedName("purPrice") private String purPrice;
    @Expose @SerializedName("storeTypNm") private String storeTypeName;
    @Expose @SerializedName("prodSeq") private String prodSeq;    // Production serial number

    public String getProbDesc() {
        return probDesc;
    }

    public String getProdSeq() {
        return prodSeq;
    }

    public String getProductName() {
        return productName;
    }

    public String getPurDate() {
        return purDate;
    }

    public String getPurPrice() {
        return purPrice;
    }

    public String getPurStoreName() {
        return purStoreName;
    }

    public String getStoreTypeName() {
        return storeTypeName;
    }
}
