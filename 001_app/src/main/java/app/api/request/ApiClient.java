package app.api.request;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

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
     * One shared instance is attached to every request enqueue builds, so changing it affects all
     * actions at once.
     */
    public static final b.a.b.d RETRY_POLICY = new b.a.b.d(
            30000,
            -1,
            1.0F
    );

    public String tag;
    public Context context;
    public VolleyManager store;

    /**
     * The tag is what cancelAll matches against, so each client should carry its own tag object.
     */
    public ApiClient(Context c, String tag) {
        this.context = c;
        this.tag = tag;
        store = VolleyManager.getInstance(c);
    }

    /**
     * Marks every queued request carrying this client's tag as canceled.
     */
    public void cancelAll() {
        b.a.b.m queue = store.getRequestQueue();
        // A null tag is refused so cancelAll cannot mark requests queued by other clients that
        // also have no tag.
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        synchronized (queue.c) {
            for (b.a.b.l req : queue.c) {
                // Identity comparison: only requests holding this very tag object are marked, not
                // ones with an equal string.
                if (req.n == tag) {
                    req.j = true;
                }
            }
        }
    }

    /**
     * A new map is built per call, so callers may add or remove keys without affecting other
     * requests.
     */
    public final Map<String, Object> baseParams() {
        Map<String, Object> args = new HashMap<>();
        args.put("token", AppUtil.getSessionToken(context));
        args.put("language", AppUtil.getLanguage(context));
        return args;
    }

    public b.a.b.l<?> getAllCodeList(String code, SessionErrorHandler<List<CodeGroup>> hdr) {
        Map<String, Object> p = baseParams();
        // A null or empty code keeps the app language already set by baseParams.
        if (!TextUtils.isEmpty(code)) p.put("language", code);

        return requestWithType("doGetAllCodeList", p,
                hdr, new b.d.a.d0.a_2<List<CodeGroup>>(){}.b_4);
    }

    public b.a.b.l<?> getBoxInfo(boolean ol, String order, List<BoxOrder> allOrder,
                                 SessionErrorHandler<TransactionRecord> hdr) {
        Map<String, Object> p = baseParams();
        p.put("offline", ol);
        p.put("type", order);
        p.put("scanList", allOrder);
        return requestWithType("doGetBoxInfo", p,
                hdr, new b.d.a.d0.a_2<TransactionRecord>(){}.b_4);
    }

    public b.a.b.l<?> getAppVersion(SessionErrorHandler<List<AppVersionInfo>> handler) {
        Map<String, Object> p = baseParams();
        p.put("deviceType", "Android");
        return requestWithType("doGetAppVer", p,
                handler, new b.d.a.d0.a_2<List<AppVersionInfo>>(){}.b_4);
    }

    public b.a.b.l<?> addWarranty(String cd, String campAwardId, String prodSeq, String date, String storeName, String pcountry, String storeType, SessionErrorHandler handler) {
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
     * Calendar arithmetic in the default time zone: Jan 31 becomes Feb 1, and across a
     * daylight-saving change the step is not always 24 hours.
     */
    public final long addOneDay(long when) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(when);
        today.add(Calendar.DAY_OF_MONTH, 1);
        return today.getTimeInMillis();
    }

    public b.a.b.l<?> getTermsByType(String type, SessionErrorHandler<String> hdr) {
        // Starts from baseParams and then drops the token, so this request carries only language
        // and type.
        Map<String, Object> p = baseParams();
        ((HashMap)p).put("type", type);
        ((HashMap)p).remove("token");
        return requestWithType("doGetTermsByType", p,
                hdr, new b.d.a.d0.a_2<String>(){}.b_4);
    }

    public b.a.b.l<?> queryOrUpdateAuditPlan(String date, List<PlanChannels> p, SessionErrorHandler<List<PlanChannels>> handler) {
        Map<String, Object> params = this.baseParams();
        ((HashMap)params).put("startDate", date);
        ((HashMap)params).put("plans", p);
        return this.requestWithType("doQryOrUptAuditPlan", params, handler, new b.d.a.d0.a_2<List<PlanChannels>>() {
        }.b_4);
    }

    /**
     * Update push token to server.
     */
    public b.a.b.l<?> updatePushToken(boolean bind, SessionErrorHandler hdr) {
        Map<String, Object> p = baseParams();
        String token = AppUtil.getPushToken(context);
        p.put("pushToken", token);
        p.put("deviceId", Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID));
        p.put("deviceType", "Android");
        // The server receives the flag as the string Y or N, not as a boolean.
        p.put("isBind", bind? "Y": "N");
        return post("doUptPushToken", p, hdr);
    }

    /**
     * Retrieve customer channel list.
     */
    public b.a.b.l<?> getCustChannelList(SessionErrorHandler<List<CustomerInfo>> hdr) {
        Map<String, Object> p = baseParams();
        return requestWithType("doGetCustChannelList", p,
                hdr, new b.d.a.d0.a_2<List<CustomerInfo>>(){}.b_4);
    }

    public final <RES> b.a.b.l<?> requestWithClass(
            String action, final Map<String, Object> p, SessionErrorHandler<RES> hdr, Class<?> c) {
        return enqueue(action, p, hdr, new GsonResponseListener<RES>(action, hdr, c));
    }

    public final <RES> b.a.b.l<?> requestWithType(
            String action, final Map<String, Object> param,
            SessionErrorHandler<RES> hdr, Type type) {
        return enqueue(action, param, hdr, new GsonResponseListener<RES>(action, hdr, type));
    }

    /**
     * Post a request to API server.
     */
    public final <RES> b.a.b.l<?> post(
            String action, final Map<String, Object> p, final SessionErrorHandler<RES> hdr) {
        // No response type is given; addWarranty and updatePushToken go through here with an
        // untyped handler.
        return enqueue(action, p, hdr, new GsonResponseListener<RES>(action, hdr, null));
    }

    public final <RES> b.a.b.l<?> enqueue(final String action, final Map<String, Object> p,
                                          SessionErrorHandler<RES> hdr, b.a.b.n.b_2 listener) {

        String target = TextUtils.isEmpty(null) ? "https://query.service.example/apis/" + action : null;
        VolleyErrorHandler eh = new VolleyErrorHandler(context, action, hdr);
        JsonRequest<RES> req = new JsonRequest<RES>(target, listener, eh);
        req.attributes = p;
        // Stamping the client tag here is what lets cancelAll find this request later.
        req.n = tag;
        req.i = false;
        req.l_2 = RETRY_POLICY;
        // The request is returned after queuing so callers can keep a handle to it.
        store.getRequestQueue().a(req);
        return req;
    }

}
