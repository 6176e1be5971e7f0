package app.ui.callback;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.galvatia.tscp.app.controller.LoginActivity;

import app.model.DataBundle;

import org.json.JSONObject;

/**
 * Builds the social account data from the Facebook profile and the login's access token, then
 * checks the account with the server.
 */
public class LoginResultHandler implements GraphRequest.GraphJSONObjectCallback {

    public final LoginActivity activity;
    public final LoginResult account;

    public LoginResultHandler(LoginActivity activity, LoginResult account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        // A failed profile request gives no object; the login then stops here.
        if (object == null) {
            return;
        }
        DataBundle bundle = new DataBundle();
        bundle.email = object.optString("email");
        bundle.name = object.optString("name");
        bundle.socialId = object.optString("id");
        bundle.accessToken = account.getAccessToken().getToken();
        // avatar url, read by the profile screen
        JSONObject picture = object.optJSONObject("picture");
        JSONObject pictureData = picture != null ? picture.optJSONObject("data") : null;
        bundle.valueFive = pictureData != null ? pictureData.optString("url") : null;
        LoginActivity.checkFacebookAccount(activity, bundle);
    }
}
