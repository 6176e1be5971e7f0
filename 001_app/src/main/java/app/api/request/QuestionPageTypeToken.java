package app.api.request;

import com.google.gson.reflect.TypeToken;

import app.model.QuestionPage;

import java.lang.reflect.Type;

/**
 * Pins the generic argument to QuestionPage; client argument is ignored.
 */
public class QuestionPageTypeToken extends TypeToken<QuestionPage> {
    public final Type type = getType();

    public QuestionPageTypeToken(ApiClient client) {}
}
