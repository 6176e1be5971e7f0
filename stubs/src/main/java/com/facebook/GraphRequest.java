// Stand-in for the Facebook sign-in service (no served package): just what the app calls, so its code runs.
package com.facebook;

import android.os.Bundle;

import com.facebook.login.LoginManager;

import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers at once with the stand-in profile (LoginManager.standInProfile) when the token is
     * the one the stand-in login issued; otherwise with no object, as a failed request does.
     */
    public void executeAsync() {
        JSONObject me = LoginManager.standInProfile;
        boolean valid = me != null && accessToken != null
                && me.optString("id").equals(accessToken.getUserId());
        callback.onCompleted(valid ? me : null, new GraphResponse());
    }
}
