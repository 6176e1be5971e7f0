/*
 * Gives Gson the full generic type List<CampaignInfo> through the type field, captured at
 * construction.
 */
package app.api.request;

import com.google.gson.reflect.TypeToken;

import app.model.CampaignInfo;

import java.lang.reflect.Type;
import java.util.List;

public class AddressListRequest extends TypeToken<List<CampaignInfo>> {
    public final Type type = getType();

    public AddressListRequest(ApiClient client) {}
}
