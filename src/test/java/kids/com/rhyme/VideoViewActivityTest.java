/*
 * Tests VideoViewActivity as Robolectric launches it through Host, so the list comes from the
 * local copy of the jasonbase document. Offline cases come from clearing the active network on the
 * shadow ConnectivityManager. The tests cover the looping bundled video and its size, the first
 * fill and a row tap, pull to refresh, orientation changes, interstitial counts read from log
 * lines, and fills that fail.
 */
package kids.com.rhyme;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kids.com.rhyme.activity.YoutubeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {
    /**
     * The rows the served document yields, in order; the second has videoId tw1Nk2Ls3St.
     */
    private static final List<String> TITLES = asList("Johny Johny Yes Papa", "Twinkle Twinkle Little Star", "Five Little Monkeys");

    private ActivityController<VideoViewActivity> controller;
    private VideoViewActivity screen;

    private void launch() throws Exception {
        controller = Host.launch();
        screen = controller.get();
    }

    private List<String> rows() throws Exception {
        // Rows are counted as laid-out children, so this waits until layout catches up with the
        // adapter; a list longer than the screen would never match and would wait out the cap.
        Host.idleUntil(() -> screen.view.getChildCount() == screen.view.getAdapter().getItemCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < screen.view.getChildCount(); i++) {
            rows.add(((TextView) screen.view.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    private static void offline() {
        // A null active network is what CheckNetwork reads as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity")).setActiveNetworkInfo(null);
    }

    private static int interstitials() {
        // Each InterstitialAd.show writes one line under this tag, so the count equals ads shown.
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    @Test
    public void theLauncherOpensTheScreenThatLoopsTheBundledVideoHalfHigh() throws Exception {
        launch();
        ShadowVideoView video = shadowOf(screen.videoView);
        // The raw id is checked by value, so the next line confirms it still names raw/video.
        assertEquals("android.resource://kids.com.naniteremorni/2131558400", video.getVideoURIString());
        assertEquals("kids.com.naniteremorni:raw/video", screen.getResources().getResourceName(2131558400));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // In portrait the video takes half the display height, with integer division.
        assertEquals(screen.getResources().getDisplayMetrics().heightPixels / 2, screen.videoView.getLayoutParams().height);
        // The tracker logs hits in insertion order from its LinkedHashMap, category then action.
        assertEquals("send {category=Video, action=Johny Offline Played}", ShadowLog.getLogsForTag("Tracker").get(0).msg);
        screen.videoView.pause();
        // After a manual pause, a pause and resume cycle leaves the video started again.
        controller.pause().resume();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void onlineTheListShowsTheDocumentAndARowOpensItsVideo() throws Exception {
        launch();
        // launch already waited for the spinner, so the first fill is done.
        assertFalse(screen.swipeRefreshLayout.isRefreshing());
        assertEquals(TITLES, rows());
        screen.view.getChildAt(1).performClick();
        Intent chosen = shadowOf(screen).getNextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), chosen.getComponent().getClassName());
        assertEquals("tw1Nk2Ls3St", chosen.getStringExtra("videoId"));
        assertEquals("Twinkle Twinkle Little Star", chosen.getStringExtra("name"));
    }

    @Test
    public void pullToRefreshFillsAgainAndStopsAtOnceOffline() throws Exception {
        launch();
        // The refresh listener has no getter, so it is read by reflection from the support
        // library's private mListener field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) listener.get(screen.swipeRefreshLayout);
        // The pull gesture both shows the spinner and calls onRefresh; here both are done by hand.
        screen.swipeRefreshLayout.setRefreshing(true);
        pull.onRefresh();
        // A refresh empties the rows at once, before the new download returns.
        assertEquals(0, screen.view.getAdapter().getItemCount());
        Host.idleUntil(() -> !screen.swipeRefreshLayout.isRefreshing());
        assertEquals(TITLES, rows());
        offline();
        screen.swipeRefreshLayout.setRefreshing(true);
        pull.onRefresh();
        // Offline, the refresh stops the spinner at once without a download.
        assertFalse(screen.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void offlineLocksToLandscapeWithoutAList() throws Exception {
        offline();
        // Built without the launcher path, and offline from the start.
        screen = Robolectric.buildActivity(VideoViewActivity.class).setup().get();
        // 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
        assertEquals(0, screen.getRequestedOrientation());
        assertFalse(screen.swipeRefreshLayout.isRefreshing());
        assertEquals(0, screen.view.getAdapter().getItemCount());
    }

    @Test
    public void landscapeHidesTheListAndPortraitFillsAndShowsIt() throws Exception {
        launch();
        RuntimeEnvironment.setQualifiers("+land");
        // screen is still used afterwards, so the test expects the activity to take the change in
        // place rather than be recreated.
        controller.configurationChange();
        DisplayMetrics screenSize = screen.getResources().getDisplayMetrics();
        assertEquals(View.GONE, screen.swipeRefreshLayout.getVisibility());
        // Landscape makes the video fill the whole display, height and width.
        assertEquals(screenSize.heightPixels, screen.videoView.getLayoutParams().height);
        assertEquals(screenSize.widthPixels, screen.videoView.getLayoutParams().width);
        // Clearing first shows that the return to portrait refills the list instead of showing the
        // old rows.
        screen.view.clearAllBlocks();
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, screen.swipeRefreshLayout.getVisibility());
        assertEquals(screenSize.heightPixels / 2, screen.videoView.getLayoutParams().height);
        // The portrait fill is asynchronous, so the test waits for items before reading rows.
        Host.idleUntil(() -> screen.view.getAdapter().getItemCount() > 0);
        assertEquals(TITLES, rows());
    }

    @Test
    public void everySecondPlaybackAndBackShowTheInterstitial() throws Exception {
        launch();
        MediaPlayer.OnCompletionListener finished = shadowOf(screen.videoView).getOnCompletionListener();
        for (int playback = 1; playback <= 4; playback++) {
            finished.onCompletion(null);
            // By integer division playback/2 gives 0, 1, 1, 2 after playbacks 1 to 4: one
            // interstitial every second completion.
            assertEquals(playback / 2, interstitials());
        }
        screen.onBackPressed();
        // Back shows one more, taking the count from 2 to 3.
        assertEquals(3, interstitials());
    }

    @Test
    public void aFailedFillCallsBackWithoutSuccessAndKeepsTheRows() throws Exception {
        launch();
        for (String url : asList("https://www.jasonbase.com/things/missing.json", Host.served("pom.xml"))) {
            // -1 marks that no callback has come yet, since the statuses sent are 0 or 1.
            final int[] status = {-1};
            screen.view.fill(url, null, (result, obj) -> status[0] = result);
            Host.idleUntil(() -> status[0] != -1);
            assertEquals(0, status[0]);
            assertEquals(TITLES, rows());
        }
    }
}
