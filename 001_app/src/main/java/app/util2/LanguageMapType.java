/*
 * Gson type token that keeps the nested map type at runtime, so fromJson can build a Map<String,
 * Map<String, String>> despite erasure.
 */
package app.util2;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class LanguageMapType extends TypeToken<Map<String, Map<String, String>>> {
    public LanguageMapType(LanguageManager languageManager) {
    }
}
