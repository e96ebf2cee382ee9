/*
 * Runs the same launch as the tests and prints the screen's state instead of asserting it; every
 * value is read from views or Robolectric shadows once the first fill is back.
 */
package kids.com.rhyme;

import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app as its host does and prints what the main screen then shows.
 * Run by name only (README), not among the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        VideoViewActivity screen = Host.launch().get();
        System.out.println("video: " + shadowOf(screen.videoView).getVideoURIString() + ", " + screen.videoView.getLayoutParams().height + " px high");
        System.out.println("spinner running: " + screen.swipeRefreshLayout.isRefreshing());
        // Only rows laid out as children are printed, which can be fewer than the adapter's items.
        for (int i = 0; i < screen.view.getChildCount(); i++) {
            System.out.println("row: " + ((TextView) screen.view.getChildAt(i)).getText());
        }
    }
}
