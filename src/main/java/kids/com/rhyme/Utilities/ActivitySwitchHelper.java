/*
 * Keeps a process-wide static context that screens set and ad code reads; openGoogleInterstitial
 * uses whatever context was set last, so setContext must come first.
 */
package kids.com.rhyme.Utilities;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the current screen's context for the static helpers, and shows interstitial ads.
 */
public class ActivitySwitchHelper {
    public static final int STATUS_SUCCESS = 1;
    /**
     * Public and static, so it holds the last context set until it is replaced.
     */
    public static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ActivitySwitchHelper.context = context;
    }

    public static void openGoogleInterstitial() {
        new InterstitialAd(context).show();
    }
}
