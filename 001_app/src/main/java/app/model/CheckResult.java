/*
 * Carries one authentication result parsed by Gson and maps its status code to text and an icon.
 * The two static helpers take a checkTrue value and turn T, F and E into localized labels through
 * LanguageManager and into drawable ids, so screens can render a result without knowing the codes.
 * The copy constructor duplicates a result, and setCheckTrue lets its status be changed
 * afterwards.
 */
package app.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galvatia.tscp.app.R;

import app.util2.LanguageManager;
import app.util2.TextFormats;

import java.util.List;

/**
 * Authentication Result
 */
@SuppressWarnings("unused")
public class CheckResult {
    /**
     * Looks each known code up under its own APP_CHECK_ key; any other value, including null,
     * falls through to the hyphen string, because the equals calls are made on the literals.
     */
    public static String labelForStatus(final String aStatus, Context aContext) {
        LanguageManager manager = LanguageManager.getInstance(aContext);
        if ("T".equals(aStatus)) {
            return manager.getText("APP_CHECK_T");
        }
        if ("F".equals(aStatus)) {
            return manager.getText("APP_CHECK_F");
        }
        if ("E".equals(aStatus)) {
            return manager.getText("APP_CHECK_E");
        }
        return aContext.getString(R.string.hyphen);
    }

    /**
     * Only T and F get their own drawables; E, null and any unknown code all share the forbidden
     * icon, unlike labelForStatus, which gives E its own text.
     */
    public static int iconForStatus(String aStatus) {
        if ("T".equals(aStatus)) {
            return R.drawable.quality;
        }
        if ("F".equals(aStatus)) {
            return R.drawable.fake;
        }
        return R.drawable.forbidden;
    }

    @Expose @SerializedName("auditTime") private String auditTime;
    @Expose @SerializedName("batProdCde") private String batProdCde;
    @Expose @SerializedName("channelName") private String channelName;       // Channel name
    @Expose @SerializedName("checkTrue") private String checkTrue;         // Inspection results
    @Expose @SerializedName("editTime") private String editTime;          // Editing time
    @Expose @SerializedName("prodDt") private String prodDt;
    @Expose @SerializedName("recId") private String recId;              // Record ID
    @Expose @SerializedName("scanTime") private String scanTime;
    @Expose @SerializedName("validDate") private String validDate;
    @Expose @SerializedName("verifyCde") private String verifyCde;
    @Expose @SerializedName("picResult") private List<String> picResult = null;
    /**
     * Starts as an empty ProductInfo so a result whose JSON lacks productInfo still returns an
     * object from getProductInfo.
     */
    @Expose @SerializedName("productInfo") private ProductInfo productInfo = new ProductInfo();
    @SerializedName("remarkAudit") private String remarkAudit;       // Audit comments
    @SerializedName("remarkStore") private String remarkStore;

    public CheckResult() {
    }

    /**
     * Copies every field, but picResult and productInfo are assigned by reference, so the copy
     * shares that list and that ProductInfo object with the original.
     */
    public CheckResult(CheckResult aOrig) {
        auditTime = aOrig.auditTime;
        channelName = aOrig.channelName;
        editTime = aOrig.editTime;
        recId = aOrig.recId;
        checkTrue = aOrig.checkTrue;
        picResult = aOrig.picResult;
        productInfo = aOrig.productInfo;
        remarkAudit = aOrig.remarkAudit;
        remarkStore = aOrig.remarkStore;
        scanTime = aOrig.scanTime;
        validDate = aOrig.validDate;
        prodDt = aOrig.prodDt;
        batProdCde = aOrig.batProdCde;
        verifyCde = aOrig.verifyCde;
    }

    public String getProdDt() {
        return prodDt;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getBatProdCde() {
        return batProdCde;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getCheckTrue() {
        return checkTrue;
    }

    public void setCheckTrue(String aCheckTrue) {
        checkTrue = aCheckTrue;
    }

    public String getRecId() {
        return recId;
    }

    public String getRemarkAudit() {
        return remarkAudit;
    }

    public String getRemarkStore() {
        return remarkStore;
    }

    public String getVerifyCde() {
        return verifyCde;
    }

    public List<String> getPicResult() {
        return picResult;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public String getFormattedScanTime() {
        return TextFormats.formatDateTime(scanTime);
    }
}
