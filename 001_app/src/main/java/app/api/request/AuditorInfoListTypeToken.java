package app.api.request;

import com.google.gson.reflect.TypeToken;

import app.model.AuditorInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Pins the generic argument to List of AuditorInfo, its only use; T is not carried into the
 * token (it is erased), and the client argument is ignored.
 */
public class AuditorInfoListTypeToken<T> extends TypeToken<List<AuditorInfo>> {
    public final Type type = getType();

    public AuditorInfoListTypeToken(ApiClient client) {}
}
