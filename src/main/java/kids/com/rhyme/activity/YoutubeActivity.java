/*
 * Acts as a pass-through screen with no layout: it hands its "videoId" extra to
 * Util.watchYoutubeVideo and closes.
 */
package kids.com.rhyme.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import kids.com.rhyme.New.Util;

/**
 * Plays the video named by the "videoId" extra in the YouTube app, else on the web, and finishes.
 */
public class YoutubeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Per UtilTest, this starts vnd.youtube:<id> when that resolves, else the youtube.com
        // watch URL.
        Util.watchYoutubeVideo(getIntent().getStringExtra("videoId"), this);
        finish();
    }
}
