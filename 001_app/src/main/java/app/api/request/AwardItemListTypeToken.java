package app.api.request;

import com.google.gson.reflect.TypeToken;

import app.model.AwardItem;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Pins the generic argument to List of AwardItem; client argument is ignored.
 */
public class AwardItemListTypeToken extends TypeToken<List<AwardItem>> {
    public final Type type = getType();

    public AwardItemListTypeToken(ApiClient client) {}
}
