// Stand-in for the Facebook sign-in service (no served package): just what the app calls, so its code runs.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {
    /**
     * The profile the stand-in signs in ({"id", "name", "email"}, optionally
     * {"picture": {"data": {"url"}}}), set by whoever runs the app (or given as the JSON of the system
     * property facebook.profile, e.g. to the start command); null makes every login a cancel.
     */
    public static JSONObject standInProfile;

    private static LoginManager instance;

    private CallbackManager callbackManager;
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        this.callback = callback;
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        if (this.callbackManager == callbackManager) {
            this.callbackManager = null;
            this.callback = null;
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Reports at once through the registered callback: success with a token for the stand-in
     * profile, or a cancel when none is set.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (callback == null) {
            return;
        }
        if (standInProfile == null && System.getProperty("facebook.profile") != null) {
            try {
                standInProfile = new JSONObject(System.getProperty("facebook.profile"));
            } catch (JSONException e) {
                callback.onError(new FacebookException(e.getMessage()));
                return;
            }
        }
        if (standInProfile == null) {
            callback.onCancel();
            return;
        }
        String userId = standInProfile.optString("id");
        AccessToken token = new AccessToken("stand-in-token-" + userId, userId);
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(token));
    }
}
