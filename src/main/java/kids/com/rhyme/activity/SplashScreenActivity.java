/*
 * Serves as the launch entry and forwards at once to VideoViewActivity, then closes, so it is not
 * left beneath the main screen.
 */
package kids.com.rhyme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import kids.com.rhyme.VideoViewActivity;

/**
 * The launcher, where the notifications lead too: opens the main screen and finishes.
 */
public class SplashScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, VideoViewActivity.class));
        // Host.launch checks that the activity is finishing right after setup.
        finish();
    }
}
