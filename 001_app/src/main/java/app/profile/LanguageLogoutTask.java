/*
 * Second step of the logout that follows a language change. When the push token update finishes,
 * it posts a logout request handled by LogoutCallback. It does not inspect the update's response,
 * so logout is posted whatever that result was.
 */
package app.profile;

import android.content.Context;

import app.api.request.ApiClient;
import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;

public class LanguageLogoutTask extends SessionErrorHandler {
    public final LanguageFragment fragment;

    public LanguageLogoutTask(LanguageFragment languageFragment, Context context) {
        super(context);
        this.fragment = languageFragment;
    }

    @Override
    public void onResult(ApiResponse apiResponse) {
        LanguageFragment languageFragment = this.fragment;
        ApiClient apiClient = languageFragment.presenter;
        LogoutCallback logoutCallback = new LogoutCallback(languageFragment, languageFragment.getContext());
        apiClient.post("doLogout", apiClient.baseParams(), logoutCallback);
    }
}
