/*
 * Captures String as the Type in the type field, matching what getTermsByType expects.
 */
package app.api.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class TermsRequest extends TypeToken<String> {
    public final Type type = getType();

    public TermsRequest(ApiClient client) {}
}
