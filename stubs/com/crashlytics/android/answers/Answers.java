// Stand-in for Crashlytics Answers, which no registry here serves: it sends nothing and writes
// each logged invite to the Android log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    /**
     * Ignores the event's contents, unlike Answers, which records its attributes.
     */
    public void logInvite(InviteEvent event) {
        Log.i("Answers", "logInvite");
    }
}
