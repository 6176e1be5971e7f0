package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The model of a customer.
 */
public class CustomerInfo {
    @Expose
    @SerializedName("custId")
    private String custId;
    @Expose
    @SerializedName("custName")
    private String custName;
    @SerializedName("channelList")
    private List<MerchantInfo> channelList;

    /**
     * Default constructor.
     */
    public CustomerInfo() {
    }

    /**
     * Return channel (merchant) list.
     * @return a list of {@link MerchantInfo}
     */
    public List<MerchantInfo> getChannelList() {
        // May be null when the list was not filled from JSON or set through setChannelList.
        return channelList;
    }

    /**
     * Return customer id.
     * @return customer ID
     */
    public String getCustomerId() {
        return custId;
    }

    /**
     * Return customer name.
     * @return Customer name.
     */
    public String getCustomerName() {
        return custName;
    }

    /**
     * Set channel (merchant) list.
     * @param channelList a list of {@link MerchantInfo}
     */
    public void setChannelList(List<MerchantInfo> channelList) {
        this.channelList = channelList;
    }

    public void setCustomerId(String custId) {
        this.custId = custId;
    }

    public void setCustomerName(String custName) {
        this.custName = custName;
    }

}
