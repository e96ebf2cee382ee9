/*
 * Turns a JSON push payload into a system notification, optionally with a large icon downloaded
 * from a URL. showNotificationMessage reads the payload, prepares a tap intent to
 * SplashScreenActivity and hands a callback to getBitmapFromURL. That method downloads and decodes
 * the image on a pool thread and delivers the result on the main thread. The callback then picks
 * an image or text-only notification, so posting happens after the download finishes or fails. The
 * constructor's context serves both the intents and the notification service.
 */
package kids.com.rhyme.Notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import kids.com.naniteremorni.R;
import kids.com.rhyme.Utilities.BasicCallBack;
import kids.com.rhyme.activity.SplashScreenActivity;

import org.json.JSONObject;

public class NotificationUtils {
    private static String TAG = "NotificationUtils";
    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Runs on THREAD_POOL_EXECUTOR, so several downloads may overlap, then calls callBack on the
     * main thread with status 1 in every case; success shows only in whether the delivered object
     * is a Bitmap.
     */
    public void getBitmapFromURL(final String src, final BasicCallBack callBack) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(src).openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    // The stream is fully decoded before the finally block disconnects;
                    // decodeStream returns null for data it cannot decode, which the callback
                    // treats like a failed download.
                    return BitmapFactory.decodeStream(connection.getInputStream());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return null;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    return null;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (callBack != null) {
                    callBack.callBack(1, result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

    /**
     * Missing "title", "text", "tag" and "message" keys become empty strings through optString,
     * while a missing "image" becomes null, which selects the branch at the end.
     */
    public void showNotificationMessage(JSONObject obj) {
        final String title = obj.optString("title");
        final String message = obj.optString("text");
        String tag = obj.optString("tag");
        String messageTitle = obj.optString("message");
        final String imageUrl = obj.optString("image", null);
        Intent resultIntent = new Intent(this.mContext, SplashScreenActivity.class);
        resultIntent.putExtra("tag", tag);
        resultIntent.putExtra("message", messageTitle);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this
        // activity and creates one carrying this payload's tag and message, so a tap delivers the
        // latest extras.
        final PendingIntent resultPendingIntent = PendingIntent.getActivity(this.mContext, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.mContext);
        // A one-element array lets the anonymous callback store the built notification, since
        // locals captured by an anonymous class must be effectively final.
        final Notification[] notifications = new Notification[1];
        // A notification is built and posted only inside this image callback, under id 100, so
        // each new one replaces the last. Without an image it gets the text-only one at once.
        BasicCallBack post = new BasicCallBack() {
            @Override
            @RequiresApi(api = 16)
            public void callBack(int status, Object obj2) {
                // If the download or decode failed, a text-only big-text notification with
                // DEFAULT_SOUND is posted instead.
                if (obj2 == null || !(obj2 instanceof Bitmap)) {
                    notifications[0] = mBuilder.setSmallIcon(R.drawable.image).setAutoCancel(true).setContentTitle(title).setContentIntent(resultPendingIntent).setSmallIcon(R.drawable.image).setContentText(message).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setDefaults(Notification.DEFAULT_SOUND).build();
                    ((NotificationManager) NotificationUtils.this.mContext.getSystemService("notification")).notify(100, notifications[0]);
                    return;
                }
                // With a bitmap it becomes the large icon; this branch sets no big-text style and
                // no explicit defaults, unlike the fallback above.
                notifications[0] = mBuilder.setSmallIcon(R.drawable.image).setAutoCancel(true).setContentTitle(title).setContentIntent(resultPendingIntent).setSmallIcon(R.drawable.image).setLargeIcon((Bitmap) obj2).setContentText(message).build();
                ((NotificationManager) NotificationUtils.this.mContext.getSystemService("notification")).notify(100, notifications[0]);
            }
        };
        // Without an image key the callback runs at once on the calling thread; otherwise posting
        // waits until the download completes and the main thread runs the callback.
        if (imageUrl != null) {
            getBitmapFromURL(imageUrl, post);
        } else {
            post.callBack(1, null);
        }
    }
}
