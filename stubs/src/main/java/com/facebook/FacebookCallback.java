// Stand-in for the Facebook sign-in service (no served package): just what the app calls, so its code runs.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
