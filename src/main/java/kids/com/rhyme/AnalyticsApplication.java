/*
 * Keeps one analytics tracker for the whole process, created lazily on the first request and then
 * shared by every caller.
 */
package kids.com.rhyme;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application, which hands out its one analytics tracker.
 */
public class AnalyticsApplication extends Application {
    private static Tracker tracker;

    /**
     * Synchronized so two first calls on different threads cannot each create a tracker.
     */
    public static synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }
}
