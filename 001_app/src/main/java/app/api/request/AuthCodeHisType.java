package app.api.request;

import com.google.gson.reflect.TypeToken;

import app.model.VisitRecord;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Pins the generic argument to List of VisitRecord; client argument is ignored.
 */
public class AuthCodeHisType extends TypeToken<List<VisitRecord>> {
    public final Type type = getType();

    public AuthCodeHisType(ApiClient client) {}
}
