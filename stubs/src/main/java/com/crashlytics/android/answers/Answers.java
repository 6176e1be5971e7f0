// Stand-in for the analytics service's entry point (no served package): it takes the app's events and,
// as no analytics service is reached from here, keeps none of them.
package com.crashlytics.android.answers;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
    }
}
