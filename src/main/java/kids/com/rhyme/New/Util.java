/*
 * Static helpers that launch other screens and apps through intents, post a notification, read a
 * preference-based unlock flag and measure the screen. Several of them read the shared context
 * held by ActivitySwitchHelper instead of taking one as a parameter. That helper must therefore
 * hold a context, as VideoViewActivity sets in onCreate, before isUnlocked, shoWCustomNotification
 * or the screen-size methods run. Three of the launch helpers share one pattern: try a targeted
 * intent first, and fall back to a broader one when ActivityNotFoundException shows no app handles
 * it.
 */
package kids.com.rhyme.New;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.InviteEvent;

import kids.com.naniteremorni.R;
import kids.com.rhyme.Utilities.ActivitySwitchHelper;
import kids.com.rhyme.activity.SplashScreenActivity;
import kids.com.rhyme.activity.YoutubeActivity;

public class Util {
    /**
     * Packs the video id and title into extras under the keys "videoId" and "name", which
     * YoutubeActivity must read back with the same keys.
     */
    public static void openVideoActivity(Context context, String videoId, String title) {
        Intent intent = new Intent(context, YoutubeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("videoId", videoId);
        bundle.putString("name", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Reads the integer "coin" from the private "rhymes" preferences; a missing entry defaults to
     * 0, so the app counts as locked until a positive value is stored, e.g. 0 gives false and 3
     * gives true.
     */
    public static Boolean isUnlocked() {
        if (ActivitySwitchHelper.getContext().getSharedPreferences("rhymes", Context.MODE_PRIVATE).getInt("coin", 0) > 0) {
            return true;
        }
        return false;
    }

    /**
     * The invite event is logged before any share is attempted, so it is counted even if no share
     * screen opens; the toast at the end is likewise shown whatever the outcome.
     */
    public static void shareApp(final Context context) {
        Answers.getInstance().logInvite(new InviteEvent());
        String shareText = "No -1 Kids App on play store. Unlimited rhymes and videos. \n Downlaod Now : http://share.example/kidsapp";
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra("android.intent.extra.TEXT", shareText);
        try {
            context.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            // WhatsApp is not installed, fall back to the system chooser
            try {
                // The fallback intent drops the package restriction, and any exception from
                // showing the chooser is swallowed so the method still reaches the toast.
                Intent sendIntent2 = new Intent("android.intent.action.SEND");
                sendIntent2.setType("text/plain");
                sendIntent2.putExtra("android.intent.extra.TEXT", shareText);
                context.startActivity(Intent.createChooser(sendIntent2, "Share via "));
            } catch (Exception e2) {
            }
        }
        Toast.makeText(context, "Share In Groups and Chats", Toast.LENGTH_SHORT).show();
    }

    /**
     * Launches the hard-coded package when it has a launcher entry; otherwise it opens that
     * package's store page through a market: URI.
     */
    public static void openGo(Context context) {
        if (isAppInstalled("com.baby.android", context)) {
            PackageManager package_manager = context.getPackageManager();
            try {
                Intent intent = package_manager.getLaunchIntentForPackage("com.baby.android");
                // The launch intent is fetched again here; if it is null now, the thrown
                // NameNotFoundException is caught below and the method returns without opening the
                // store page.
                if (intent == null) {
                    throw new PackageManager.NameNotFoundException();
                }
                intent.addCategory("android.intent.category.LAUNCHER");
                context.startActivity(intent);
                return;
            } catch (PackageManager.NameNotFoundException e) {
                return;
            }
        }
        // Reached only when no launch intent exists; this startActivity has no try block, so an
        // ActivityNotFoundException from a device with no handler for market: URIs propagates to
        // the caller.
        Intent goToMarket = new Intent("android.intent.action.VIEW");
        goToMarket.setData(Uri.parse("market://details?id=com.baby.android"));
        context.startActivity(goToMarket);
    }

    /**
     * A package counts as installed only if the package manager returns a launch intent for it, so
     * an installed package with no launcher activity reports false.
     */
    public static boolean isAppInstalled(String uri, Context context) {
        PackageManager package_manager = context.getPackageManager();
        Intent intent = package_manager.getLaunchIntentForPackage(uri);
        if (intent != null) {
            return true;
        }
        return false;
    }

    public static void watchYoutubeVideo(String id, Context context) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }

    /**
     * The first intent is pinned to the Instagram app with the /_u/ profile path; if that app is
     * absent, the plain profile URL is opened with no package set, so any app that handles the
     * link may take it.
     */
    public static void openInstagram(String value, Context context) {
        Uri uri = Uri.parse("http://instagram.com/_u/" + value);
        Intent instagramIntent = new Intent("android.intent.action.VIEW", uri);
        instagramIntent.setPackage("com.instagram.android");
        try {
            context.startActivity(instagramIntent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://instagram.com/" + value)));
        }
    }

    /**
     * Builds a fixed notification that opens SplashScreenActivity when tapped. Request code 0 with
     * FLAG_UPDATE_CURRENT reuses one PendingIntent across calls, and the fixed id 1 makes each
     * call replace the previous notification instead of stacking.
     */
    public static void shoWCustomNotification() {
        Intent intent = new Intent(ActivitySwitchHelper.getContext(), SplashScreenActivity.class);
        PendingIntent pIntent = PendingIntent.getActivity(ActivitySwitchHelper.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ActivitySwitchHelper.getContext());
        // setDefaults is called twice, and the later value 5 replaces DEFAULT_ALL.
        mBuilder.setAutoCancel(true).setDefaults(NotificationCompat.DEFAULT_ALL).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.image).setTicker("Hearty365").setContentTitle("Default notification").setContentText("Lorem ipsum dolor sit amet, consectetur adipiscing elit.").setDefaults(5).setContentIntent(pIntent).setContentInfo("Info");
        NotificationManager mNotificationManager = (NotificationManager) ActivitySwitchHelper.getContext().getSystemService("notification");
        mNotificationManager.notify(1, mBuilder.build());
    }

    /**
     * Uses the static ActivitySwitchHelper.context field directly, unlike the getContext() calls
     * above, so that field must be non-null; the result is in pixels for the current orientation.
     */
    public static int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) ActivitySwitchHelper.context.getApplicationContext().getSystemService("window");
        windowmanager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Same lookup as getScreenWidth but returns heightPixels, which trades places with the width
     * on rotation; VideoViewActivity halves it for portrait.
     */
    public static int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) ActivitySwitchHelper.context.getApplicationContext().getSystemService("window");
        windowmanager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
