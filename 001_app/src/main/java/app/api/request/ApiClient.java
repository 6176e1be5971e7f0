/*
 * Builds the app's API calls and queues them on one Volley request queue. Each endpoint method
 * starts from baseParams, adds its own fields, and passes an action name, the map, the caller's
 * handler and the expected result type to requestWithType, requestWithClass or post. Those three
 * wrap the handler in a GsonResponseListener and call enqueue. enqueue turns the action into a
 * URL, attaches the map, tags the request with this client's tag and adds it to the queue. Errors
 * go to a VolleyErrorHandler built on the same handler.
 */
package app.api.request;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;

import app.model.AppVersionInfo;
import app.model.BoxOrder;
import app.model.CodeGroup;
import app.model.CustomerInfo;
import app.model.PlanChannels;
import app.model.TransactionRecord;
import app.util.AppUtil;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ALL")
public class ApiClient {

    /**
     * Template for every request enqueue builds; each request gets its own copy, since a retry
     * policy keeps per-request state.
     */
    public static final DefaultRetryPolicy RETRY_POLICY = new DefaultRetryPolicy(
            30000,
            -1,
            1.0F
    );

    /**
     * Stamped on every request in enqueue, so cancelAll can find this client's requests.
     */
    public String tag;
    public Context context;
    /**
     * Comes from VolleyManager.getInstance for the context; enqueue and cancelAll share its
     * request queue.
     */
    public VolleyManager store;

    public ApiClient(Context c, String tag) {
        this.context = c;
        this.tag = tag;
        store = VolleyManager.getInstance(c);
    }

    /**
     * Marks every queued request carrying this client's tag as canceled.
     */
    public void cancelAll() {
        // A null tag is refused (IllegalArgumentException) so cancelAll cannot mark requests
        // queued by other clients that also have no tag. The match is by identity: only requests
        // holding this very tag object are canceled, not ones with an equal string.
        store.getRequestQueue().cancelAll(tag);
    }

    /**
     * Builds a new map on each call, so callers may add or remove keys without touching other
     * requests; token and language are read from AppUtil for the stored context.
     */
    public final Map<String, Object> baseParams() {
        Map<String, Object> args = new HashMap<>();
        args.put("token", AppUtil.getSessionToken(context));
        args.put("language", AppUtil.getLanguage(context));
        return args;
    }

    public Request<?> getAllCodeList(String code, SessionErrorHandler<List<CodeGroup>> hdr) {
        Map<String, Object> p = baseParams();
        // A null or empty code keeps the language from baseParams; otherwise code overrides it, so
        // getAllCodeList("en", h) sends language "en".
        if (!TextUtils.isEmpty(code)) p.put("language", code);

        return requestWithType("doGetAllCodeList", p,
                hdr, new TypeToken<List<CodeGroup>>(){}.getType());
    }

    public Request<?> getBoxInfo(boolean ol, String order, List<BoxOrder> allOrder,
                                 SessionErrorHandler<TransactionRecord> hdr) {
        Map<String, Object> p = baseParams();
        p.put("offline", ol);
        p.put("type", order);
        p.put("scanList", allOrder);
        return requestWithType("doGetBoxInfo", p,
                hdr, new TypeToken<TransactionRecord>(){}.getType());
    }

    public Request<?> getAppVersion(SessionErrorHandler<List<AppVersionInfo>> handler) {
        Map<String, Object> p = baseParams();
        p.put("deviceType", "Android");
        return requestWithType("doGetAppVer", p,
                handler, new TypeToken<List<AppVersionInfo>>(){}.getType());
    }

    /**
     * Adds seven warranty fields to the base params and sends them through post, whose listener
     * gets null instead of a result type.
     */
    public Request<?> addWarranty(String cd, String campAwardId, String prodSeq, String date, String storeName, String pcountry, String storeType, SessionErrorHandler handler) {
        Map<String, Object> p = this.baseParams();
        ((HashMap)p).put("authCode", cd);
        ((HashMap)p).put("prodSeq", prodSeq);
        ((HashMap)p).put("purDate", date);
        ((HashMap)p).put("purStoreNm", storeName);
        ((HashMap)p).put("campAwardId", campAwardId);
        ((HashMap)p).put("purCountry", pcountry);
        ((HashMap)p).put("storeType", storeType);
        return this.post("doAddWarranty", p, handler);
    }

    /**
     * Calendar.add keeps the wall-clock time in the default time zone and rolls into the next
     * month or year, so January 31 becomes February 1; across a daylight-saving change the gap is
     * 23 or 25 hours, not 24.
     */
    public final long addOneDay(long when) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(when);
        today.add(Calendar.DAY_OF_MONTH, 1);
        return today.getTimeInMillis();
    }

    public Request<?> getTermsByType(String type, SessionErrorHandler<String> hdr) {
        Map<String, Object> p = baseParams();
        ((HashMap)p).put("type", type);
        ((HashMap)p).remove("token");
        return requestWithType("doGetTermsByType", p,
                hdr, new TypeToken<String>(){}.getType());
    }

    public Request<?> queryOrUpdateAuditPlan(String date, List<PlanChannels> p, SessionErrorHandler<List<PlanChannels>> handler) {
        Map<String, Object> params = this.baseParams();
        ((HashMap)params).put("startDate", date);
        ((HashMap)params).put("plans", p);
        return this.requestWithType("doQryOrUptAuditPlan", params, handler, new TypeToken<List<PlanChannels>>() {
        }.getType());
    }

    /**
     * Update push token to server.
     */
    public Request<?> updatePushToken(boolean bind, SessionErrorHandler hdr) {
        Map<String, Object> p = baseParams();
        // deviceId is the device's ANDROID_ID, and isBind is sent as the string Y or N rather than
        // a boolean.
        String token = AppUtil.getPushToken(context);
        p.put("pushToken", token);
        p.put("deviceId", Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID));
        p.put("deviceType", "Android");
        p.put("isBind", bind? "Y": "N");
        return post("doUptPushToken", p, hdr);
    }

    /**
     * Retrieve customer channel list.
     */
    public Request<?> getCustChannelList(SessionErrorHandler<List<CustomerInfo>> hdr) {
        Map<String, Object> p = baseParams();
        return requestWithType("doGetCustChannelList", p,
                hdr, new TypeToken<List<CustomerInfo>>(){}.getType());
    }

    /**
     * Same path as requestWithType, but the listener gets a plain Class, which cannot carry a
     * generic element type such as the one in List<CodeGroup>.
     */
    public final <RES> Request<?> requestWithClass(
            String action, final Map<String, Object> p, SessionErrorHandler<RES> hdr, Class<?> c) {
        return enqueue(action, p, hdr, new GsonResponseListener<RES>(action, hdr, c));
    }

    public final <RES> Request<?> requestWithType(
            String action, final Map<String, Object> param,
            SessionErrorHandler<RES> hdr, Type type) {
        return enqueue(action, param, hdr, new GsonResponseListener<RES>(action, hdr, type));
    }

    /**
     * Post a request to API server.
     */
    public final <RES> Request<?> post(
            String action, final Map<String, Object> p, final SessionErrorHandler<RES> hdr) {
        return enqueue(action, p, hdr, new GsonResponseListener<RES>(action, hdr, null));
    }

    /**
     * Returns the request once it is queued, so callers can hold it; the result arrives later
     * through listener or the error handler.
     */
    public final <RES> Request<?> enqueue(final String action, final Map<String, Object> p,
                                          SessionErrorHandler<RES> hdr, Response.Listener<String> listener) {

        // The base comes from the system property tscp.api.base, with a built-in default that ends
        // in a slash, and the action name is appended directly, so a property value needs its own
        // trailing slash.
        String target = TextUtils.isEmpty(null) ? System.getProperty("tscp.api.base", "https://query.service.example/apis/") + action : null;
        VolleyErrorHandler eh = new VolleyErrorHandler(context, action, hdr);
        JsonRequest<RES> req = new JsonRequest<RES>(target, listener, eh);
        req.attributes = p;
        req.setTag(tag);
        // With caching off, each call goes to the server instead of being answered from Volley's
        // cache.
        req.setShouldCache(false);
        req.setRetryPolicy(new DefaultRetryPolicy(RETRY_POLICY.getCurrentTimeout(), -1, 1.0F));
        store.getRequestQueue().add(req);
        return req;
    }

}
