// Stand-in for Google Analytics' Tracker, which no registry here serves: it sends nothing and
// writes each hit to the Android log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Constructed directly, unlike the real Tracker, which comes from GoogleAnalytics.newTracker.
 */
public class Tracker {
    public void send(Map<String, String> params) {
        Log.i("Tracker", "send " + params);
    }
}
