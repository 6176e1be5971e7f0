/*
 * Subclassing TypeToken records List<CheckResult>, exposed through the type field for Gson to
 * deserialize into.
 */
package app.api.request;

import com.google.gson.reflect.TypeToken;

import app.model.CheckResult;

import java.lang.reflect.Type;
import java.util.List;

public class CampaignListRequest extends TypeToken<List<CheckResult>> {
    public final Type type = getType();

    public CampaignListRequest(ApiClient client) {}
}
