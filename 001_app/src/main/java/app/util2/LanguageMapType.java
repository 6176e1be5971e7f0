package app.util2;

import java.util.Map;

/**
 * Carries the nested map type, outer key being the language.
 */
public class LanguageMapType extends b.d.a.d0.a_2<Map<String, Map<String, String>>> {
    public LanguageMapType(LanguageManager languageManager) {
    }
}
