// Stand-in for the Facebook sign-in service (no served package): just what the app calls, so its code runs.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
