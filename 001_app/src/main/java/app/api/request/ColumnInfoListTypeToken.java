package app.api.request;

import com.google.gson.reflect.TypeToken;

import app.model.ColumnInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Pins the generic argument to List of ColumnInfo; client argument is ignored.
 */
public class ColumnInfoListTypeToken extends TypeToken<List<ColumnInfo>> {
    public final Type type = getType();

    public ColumnInfoListTypeToken(ApiClient client) {}
}
