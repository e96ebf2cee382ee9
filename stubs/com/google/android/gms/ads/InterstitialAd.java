// Stand-in for AdMob's InterstitialAd, an ad service that is not rebuilt here: it shows no ad
// and writes that one was shown to the Android log.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /**
     * Logs even with no ad loaded, unlike AdMob, which then shows nothing.
     */
    public void show() {
        Log.i("InterstitialAd", "show");
    }
}
