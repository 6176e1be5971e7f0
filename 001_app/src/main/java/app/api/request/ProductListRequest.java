/*
 * Captures List<TransactionRecord2> in the type field, keeping the element type Gson needs for a
 * list.
 */
package app.api.request;

import com.google.gson.reflect.TypeToken;

import app.model.TransactionRecord2;

import java.lang.reflect.Type;
import java.util.List;

public class ProductListRequest extends TypeToken<List<TransactionRecord2>> {
    public final Type type = getType();

    public ProductListRequest(ApiClient client) {}
}
