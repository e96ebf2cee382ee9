/*
 * Loops a bundled video in the top half of the screen, with a refreshable list below it filled
 * from a remote JSON URL when the device is online. onCreate registers the activity with
 * ActivitySwitchHelper first, because the screen-size helpers and the network check read that
 * shared context. Offline, the activity forces landscape and skips the list setup.
 * onConfigurationChanged switches between a full-screen video and the half-height video with the
 * list. Interstitials open through ActivitySwitchHelper after every second loop and on back.
 */
package kids.com.rhyme;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.VideoView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kids.com.naniteremorni.R;
import kids.com.rhyme.New.CheckNetwork;
import kids.com.rhyme.New.Util;
import kids.com.rhyme.Utilities.ActivitySwitchHelper;
import kids.com.rhyme.Utilities.BasicCallBack;
import kids.com.rhyme.universalRecycler.UniversalRecyclerView;

public class VideoViewActivity extends AppCompatActivity {
    static int videoHeight;
    Context activityContext;
    /**
     * Counts finished playbacks for the activity's lifetime; it is never reset, and only its
     * parity is used.
     */
    int completionCount = 0;
    SwipeRefreshLayout swipeRefreshLayout;
    Tracker tracker;
    UniversalRecyclerView view;
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        // Must come before Util.getScreenHeight and CheckNetwork below, which both read
        // ActivitySwitchHelper's context.
        ActivitySwitchHelper.setContext(this);
        this.tracker = AnalyticsApplication.getDefaultTracker();
        this.view = findViewById(R.id.start_rv);
        // Sent once per onCreate, not once per loop.
        this.tracker.send(new HitBuilders.EventBuilder().setCategory("Video").setAction("Johny Offline Played").build());
        this.activityContext = this;
        this.swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        this.videoView = findViewById(R.id.video_view);
        this.videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/2131558400"));
        videoHeight = this.videoView.getHeight();
        this.videoView.requestFocus();
        this.videoView.start();
        // Loop the video and show an interstitial after every second playback
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting inside the completion callback is what makes the video loop; the
                // parity check then picks the ad, e.g. completions 1 and 3 show nothing, while 2
                // and 4 open an interstitial.
                VideoViewActivity.this.videoView.start();
                VideoViewActivity.this.completionCount++;
                if (VideoViewActivity.this.completionCount % 2 == 0) {
                    ActivitySwitchHelper.openGoogleInterstitial();
                }
            }
        });
        this.videoView.performClick();
        // Portrait gives the video half the screen height, e.g. 1920 px tall gives 960 px, the
        // same value onConfigurationChanged restores.
        this.videoView.getLayoutParams().height = Util.getScreenHeight() / 2;
        // Offline, setup stops here, so no refresh listener is attached and the list is not
        // filled; swipeRefreshLayout was already found above, so onConfigurationChanged can still
        // use it.
        if (!CheckNetwork.isInternetAvailable(ActivitySwitchHelper.context)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            return;
        }
        this.swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // The spinner stays on until refreshCallBack sees STATUS_SUCCESS; any other status leaves
        // it running.
        this.swipeRefreshLayout.setRefreshing(true);
        final BasicCallBack refreshCallBack = new BasicCallBack() {
            @Override
            public void callBack(int status, Object obj) {
                if (status == ActivitySwitchHelper.STATUS_SUCCESS) {
                    VideoViewActivity.this.swipeRefreshLayout.setRefreshing(false);
                }
            }
        };
        this.view.fill("https://www.jasonbase.com/things/2dP7.json", null, refreshCallBack);
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Existing blocks are cleared first so the refill from the same URL starts from an
                // empty list.
                VideoViewActivity.this.view.clearAllBlocks();
                VideoViewActivity.this.view.fill("https://www.jasonbase.com/things/2dP7.json", null, refreshCallBack);
                // Offline, the spinner is stopped here at once instead of waiting on the callback.
                if (!CheckNetwork.isInternetAvailable(ActivitySwitchHelper.context)) {
                    VideoViewActivity.this.swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the list and sizes the video to the whole screen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.swipeRefreshLayout.setVisibility(View.GONE);
            this.videoView.getLayoutParams().height = Util.getScreenHeight();
            this.videoView.getLayoutParams().width = Util.getScreenWidth();
            return;
        }
        // Portrait restores the half-height video and refills the list with the one-argument fill,
        // without the refresh callback used in onCreate.
        this.videoView.getLayoutParams().height = Util.getScreenHeight() / 2;
        this.videoView.getLayoutParams().width = Util.getScreenWidth();
        this.view.fill("https://www.jasonbase.com/things/2dP7.json");
        this.swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes the activity, then the interstitial is requested through
        // the shared helper.
        super.onBackPressed();
        ActivitySwitchHelper.openGoogleInterstitial();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback whenever the activity returns to the foreground; on first launch this
        // follows the start call already made in onCreate.
        this.videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
