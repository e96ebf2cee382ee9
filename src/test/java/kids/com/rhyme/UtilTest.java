/*
 * Exercises Util's static helpers and NotificationUtils with Robolectric against a bare Activity.
 * An app counts as installed when a resolve entry is registered for an exact intent, and each
 * check pops the next started intent. checkActivities(true) makes a start that nothing resolves
 * throw, so each test first installs only the fallback target and then the preferred one, to see
 * the helper pick each in turn. The push test needs Host's local server to serve the picture.
 */
package kids.com.rhyme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.DisplayMetrics;

import kids.com.naniteremorni.R;
import kids.com.rhyme.New.Util;
import kids.com.rhyme.Notification.NotificationUtils;
import kids.com.rhyme.Utilities.ActivitySwitchHelper;
import kids.com.rhyme.activity.SplashScreenActivity;
import kids.com.rhyme.activity.YoutubeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    /**
     * A plain Activity, not one of the app's, is the context for every helper.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        // Set before any helper runs, since several helpers here are called with no context
        // argument.
        ActivitySwitchHelper.setContext(activity);
        shadowOf(activity.getApplication()).checkActivities(true);
    }

    /**
     * Registers the fake activity com.baby.android.Main as the resolver of this exact intent.
     */
    private void installAppFor(Intent intent) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.baby.android";
        app.activityInfo.name = "com.baby.android.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    private Intent view(String uri) {
        return new Intent("android.intent.action.VIEW", Uri.parse(uri));
    }

    /**
     * Pops the activity's started intents in order, so each call returns the next one.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Gives null when nothing is posted under that id.
     */
    private Notification posted(int id) {
        return shadowOf((NotificationManager) activity.getSystemService("notification")).getNotification(id);
    }

    @Test
    public void aChosenVideoPlaysInTheYoutubeAppElseOnTheWeb() {
        Util.openVideoActivity(activity, "abc", "Baa Baa");
        Intent chosen = started();
        assertEquals(YoutubeActivity.class.getName(), chosen.getComponent().getClassName());
        assertEquals("abc", chosen.getStringExtra("videoId"));
        assertEquals("Baa Baa", chosen.getStringExtra("name"));
        // With only the web URL resolvable, the video opens on the web.
        installAppFor(view("http://www.youtube.com/watch?v=abc"));
        // The same intent builds a second YoutubeActivity below; each setup runs onCreate, which
        // starts one intent.
        Robolectric.buildActivity(YoutubeActivity.class, chosen).setup();
        assertEquals("http://www.youtube.com/watch?v=abc", started().getDataString());
        // Once vnd.youtube:abc resolves as well, the app intent is chosen over the web.
        installAppFor(view("vnd.youtube:abc"));
        Robolectric.buildActivity(YoutubeActivity.class, chosen).setup();
        assertEquals("vnd.youtube:abc", started().getDataString());
    }

    @Test
    public void unlockedOnlyWithCoins() {
        // Preferences "rhymes" with no "coin" key count as locked, and so does 0; a stored 1
        // unlocks.
        assertFalse(Util.isUnlocked());
        activity.getSharedPreferences("rhymes", 0).edit().putInt("coin", 0).commit();
        assertFalse(Util.isUnlocked());
        activity.getSharedPreferences("rhymes", 0).edit().putInt("coin", 1).commit();
        assertTrue(Util.isUnlocked());
    }

    @Test
    public void sharingGoesToWhatsappElseAChooserAndToasts() {
        // Only the chooser resolves at first, so sharing falls back to it, and that path also
        // toasts and logs one invite.
        installAppFor(new Intent("android.intent.action.CHOOSER"));
        Util.shareApp(activity);
        assertEquals("android.intent.action.CHOOSER", started().getAction());
        assertEquals("Share In Groups and Chats", ShadowToast.getTextOfLatestToast());
        // The Answers class used here writes one line under tag "Answers" for each logInvite.
        assertEquals(1, ShadowLog.getLogsForTag("Answers").size());
        // Once a plain-text SEND to com.whatsapp resolves, the share goes straight there.
        installAppFor(new Intent("android.intent.action.SEND").setType("text/plain").setPackage("com.whatsapp"));
        Util.shareApp(activity);
        assertEquals("com.whatsapp", started().getPackage());
    }

    @Test
    public void theCompanionAppLaunchesElseItsStorePageOpens() {
        // The store page resolves but no launcher does, so the app does not count as installed and
        // openGo opens its market page.
        installAppFor(view("market://details?id=com.baby.android"));
        assertFalse(Util.isAppInstalled("com.baby.android", activity));
        Util.openGo(activity);
        assertEquals("market://details?id=com.baby.android", started().getDataString());
        // A launcher entry for the package is what makes isAppInstalled true.
        installAppFor(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER").setPackage("com.baby.android"));
        assertTrue(Util.isAppInstalled("com.baby.android", activity));
        // With the checks off, starting the launch intent no longer needs an exactly registered
        // match.
        shadowOf(activity.getApplication()).checkActivities(false);
        Util.openGo(activity);
        assertEquals("com.baby.android.Main", started().getComponent().getClassName());
    }

    @Test
    public void instagramOpensInItsAppElseOnTheWeb() {
        installAppFor(view("http://instagram.com/rhymes"));
        Util.openInstagram("rhymes", activity);
        assertEquals("http://instagram.com/rhymes", started().getDataString());
        installAppFor(view("http://instagram.com/_u/rhymes").setPackage("com.instagram.android"));
        Util.openInstagram("rhymes", activity);
        assertEquals("com.instagram.android", started().getPackage());
    }

    @Test
    public void theLocalNotificationOpensTheSplash() {
        // Called with no context argument; it posts under id 1.
        Util.shoWCustomNotification();
        Notification notification = posted(1);
        assertEquals(R.drawable.image, notification.getSmallIcon().getResId());
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theScreenSizeIsTheDisplaysPixels() {
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        // Util's sizes equal the resource display metrics in pixels.
        assertEquals(display.widthPixels, Util.getScreenWidth());
        assertEquals(display.heightPixels, Util.getScreenHeight());
    }

    @Test
    public void aPushShowsItsPictureElseBigText() throws Exception {
        // Needed before served builds the image URL.
        Host.routeJasonbase();
        JSONObject push = new JSONObject().put("title", "New rhyme").put("text", "Watch it").put("tag", "rhymes").put("message", "Baa Baa");
        // Without "image", the push posts at once under id 100 in big-text style, so no idling is
        // needed.
        new NotificationUtils(activity).showNotificationMessage(push);
        assertEquals("Watch it", posted(100).extras.getCharSequence("android.bigText").toString());
        // Clears id 100 so the polls below see only the new post.
        activity.getSystemService(NotificationManager.class).cancelAll();
        // JSONObject.put returns the same object, so the picture push keeps title, text, tag and
        // message.
        new NotificationUtils(activity).showNotificationMessage(push.put("image", Host.served("src/main/res/drawable/image.png")));
        // With an image the post waits for the download, so the looper runs until id 100 appears.
        Host.idleUntil(() -> posted(100) != null);
        Notification picture = posted(100);
        assertNotNull(picture.getLargeIcon());
        // The tap intent carries the push's tag and message on to the splash.
        Intent tap = shadowOf(picture.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("rhymes", tap.getStringExtra("tag"));
        assertEquals("Baa Baa", tap.getStringExtra("message"));
        activity.getSystemService(NotificationManager.class).cancelAll();
        // An image that returns 404 still posts, as big text with no large icon.
        new NotificationUtils(activity).showNotificationMessage(push.put("image", Host.served("missing.png")));
        Host.idleUntil(() -> posted(100) != null);
        assertNull(posted(100).getLargeIcon());
        assertEquals("Watch it", posted(100).extras.getCharSequence("android.bigText").toString());
    }
}
