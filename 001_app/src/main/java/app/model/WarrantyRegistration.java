/*
 * Holds the fields of a warranty registration request. Each field is bound to a wire name through
 * @SerializedName; for example, productSeq is sent as prodSeq and area1 as area_01. The class has
 * setters only, so it is filled in field by field and then serialized.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WarrantyRegistration {

    @Expose
    @SerializedName("prodSeq")
    private String productSeq;
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("area_01")
    private String area1;
    @Expose
    @SerializedName("area_02")
    private String area2;
    @Expose
    @SerializedName("area_03")
    private String area3;
    @Expose
    @SerializedName("purStoreNm")
    private String purchaseStoreName;
    @Expose
    @SerializedName("purDate")
    private String purchaseDate;

    /**
     * The price is kept as a String, so whatever text is set is sent without any numeric
     * conversion.
     */
    @Expose
    @SerializedName("purPrice")
    private String purchasePrice;
    @Expose
    @SerializedName("probTypeId")
    private String probTypeId;
    @Expose
    @SerializedName("probDesc")
    private String problemDescription;
    @Expose
    @SerializedName("storeTypeId")
    private String storeTypeId;
    @Expose
    @SerializedName("picResult")
    private List<String> pictureResults = null;

    public void setArea1(String area1) {
        this.area1 = area1;
    }



    public void setCountry(String country) {
        this.country = country;
    }

    public void setPictureResults(List<String> pictureResults) {
        this.pictureResults = pictureResults;
    }

    public void setProblemDescription(String problemDescription) { this.problemDescription = problemDescription; }

    /**
     * The parameter is named problemTypeId, but it is stored in probTypeId and serialized under
     * the key probTypeId.
     */
    public void setProblemTypeId(String problemTypeId) {
        this.probTypeId = problemTypeId;
    }

    public void setProductSeq(String productSeq) {
        this.productSeq = productSeq;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public void setPurchaseStoreName(String purchaseStoreName) {
        this.purchaseStoreName = purchaseStoreName;
    }

    public void setStoreTypeId(String storeTypeId) {
        this.storeTypeId = storeTypeId;
    }

}
