package app.api.request;

import com.google.gson.reflect.TypeToken;

import app.model.MemberProblem;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Pins the generic argument to List of MemberProblem; client argument is ignored.
 */
public class ContactListTypeToken extends TypeToken<List<MemberProblem>> {
    public final Type type = getType();

    public ContactListTypeToken(ApiClient client) {}
}
