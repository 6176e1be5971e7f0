package app.ui.callback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.FacebookActivity;
import com.galvatia.tscp.app.controller.LoginActivity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts a read-only login with the public_profile and email permissions through FacebookActivity.
 */
public class FacebookLoginClickListener implements View.OnClickListener {

    public final LoginActivity loginActivity;

    public FacebookLoginClickListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        // When b.c.a_2.b() is non-null, the manager's d() runs first, before a fresh request is
        // built.
        if (b.c.a_2.b() != null) {
            b.c.l0.u.a().d();
        }

        b.c.l0.u manager = b.c.l0.u.a();
        a.b.d.a.i activity = loginActivity;
        Collection<String> permissions = Arrays.asList("public_profile", "email");

        if (permissions != null) {
            for (String permission : permissions) {
                // Any permission for which b.c.l0.u.b is true is rejected with an exception before
                // anything starts.
                if (b.c.l0.u.b(permission)) {
                    String message = String.format("Cannot pass a publish or manage permission (%s) to a request for read authorization", permission);
                    throw new b.c.j(message);
                }
            }
        }

        Set permissionSet = permissions != null ? new HashSet(permissions) : new HashSet();
        b.c.l0.n loginBehavior = b.c.l0.n.NATIVE_WITH_FALLBACK;
        // The request gets an unmodifiable view, so later changes to permissionSet are not seen.
        Set readOnlyPermissions = Collections.unmodifiableSet(permissionSet);

        b.c.l0.b_2 audience = b.c.l0.b_2.FRIENDS;
        HashSet<b.c.y> listeners = b.c.n.a_5;
        b.c.k0.w.d();
        String sdkId = b.c.n.c;
        // A random id per click, so each attempt is logged as a separate request.
        String requestId = UUID.randomUUID().toString();
        b.c.l0.o.d request = new b.c.l0.o.d(loginBehavior, readOnlyPermissions, audience, "rerequest", sdkId, requestId);
        request.g = b.c.a_2.c();

        b.c.k0.w.b(activity, "activity");
        b.c.l0.q logger = b.c.i0.a_2.a(activity);
        if (logger != null) {
            String loggingId = request.f;
            Bundle bundle = b.c.l0.q.b(loggingId);
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("login_behavior", request.b_4.toString());
                jSONObject.put("request_code", b.c.l0.o.i());
                jSONObject.put("permissions", TextUtils.join(",", request.c));
                jSONObject.put("default_audience", request.d.toString());
                jSONObject.put("isReauthorize", request.g);
                String facebookVersion = logger.c;
                if (facebookVersion != null) {
                    jSONObject.put("facebookVersion", facebookVersion);
                }
                // A JSONException is caught here, and the start event is then logged without these
                // extras.
                bundle.putString("6_extras", jSONObject.toString());
            }
            catch (JSONException unused) {
            }
            logger.a.g("fb_mobile_login_start", (Double) null, bundle);
        }

        int requestCode = b.c.k0.d.b_2.Login.a();
        b.c.l0.t loginCallback = new b.c.l0.t(manager);

        Map<Integer, b.c.k0.d.a_2> callbacks = b.c.k0.d.b_4;
        // Registration is guarded by the class lock. An entry already under this request code is
        // kept, not replaced.
        synchronized (b.c.k0.d.class) {
            b.c.k0.w.b(loginCallback, "callback");
            if (!b.c.k0.d.b_4.containsKey(requestCode)) {
                b.c.k0.d.b_4.put(requestCode, loginCallback);
            }
        }
        boolean didBind = false;

        Intent intent = new Intent();
        HashSet<b.c.y> sdkListeners = b.c.n.a_5;
        b.c.k0.w.d();

        intent.setClass(b.c.n.i, FacebookActivity.class);
        intent.setAction(request.b_4.toString());
        Bundle requestBundle = new Bundle();
        requestBundle.putParcelable("request", request);
        intent.putExtra("com.facebook.LoginFragment:Request", requestBundle);

        b.c.k0.w.d();
        // Starting is attempted only when the intent resolves to an activity.
        if (b.c.n.i.getPackageManager().resolveActivity(intent, 0) != null) {
            try {
                activity.startActivityForResult(intent, b.c.l0.o.i());
                didBind = true;
            } catch (ActivityNotFoundException ignored) {
            }
        }
        // When the activity cannot start, the manager gets an ERROR result before the exception is
        // thrown, so both paths learn of the failure.
        if (!didBind) {
            b.c.j exception = new b.c.j("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
            manager.c(activity, b.c.l0.o.e.b_2.ERROR, null, exception, false, request);
            throw exception;
        }
    }
}
