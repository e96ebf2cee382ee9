/*
 * Makes the app's network reads local for Robolectric tests and drives the main looper.
 * routeJasonbase must run before served or launch, because both read the server's port. After
 * that, every https URL in the JVM is rewritten to a plain http URL on that server, and idleUntil
 * alternates real sleeps for background threads with virtual looper time for their main-thread
 * callbacks.
 */
package kids.com.rhyme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import kids.com.rhyme.activity.SplashScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the app's host does for the tests and the start: serves the project's files on 127.0.0.1,
 * stubs/jasonbase in place of https://www.jasonbase.com, and runs the main looper until
 * background work is back.
 */
public final class Host {
    /**
     * Null until the first routeJasonbase; served throws NullPointerException before then.
     */
    private static HttpServer server;

    public static synchronized void routeJasonbase() throws IOException {
        // URL.setURLStreamHandlerFactory can be set only once per JVM and throws an Error on a
        // second call, so later calls return here.
        if (server != null) {
            return;
        }
        // Port 0 lets the OS pick any free port, which served reads back; backlog 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Request paths resolve against the working directory, for example /pom.xml reads
            // ./pom.xml.
            File file = new File("." + exchange.getRequestURI().getPath());
            // A missing path or a directory gets a 404 with an empty body, which makes the
            // client's getInputStream throw.
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Returning null for other protocols keeps the JDK's own handlers, so the http URL opened
        // inside is not routed back here.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL(served("stubs/jasonbase" + url.getFile())).openConnection();
            }
        });
    }

    /**
     * Starts the app at its launcher as its host does, and hands on the main screen once its list
     * is back.
     */
    public static ActivityController<VideoViewActivity> launch() throws Exception {
        routeJasonbase();
        // The app's package is kids.com.naniteremorni, the same as R's package, not the Java
        // package kids.com.rhyme.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("kids.com.naniteremorni");
        assertEquals(SplashScreenActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create through resume, and the splash must already be finishing after
        // starting the main screen in onCreate.
        assertTrue(Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get().isFinishing());
        // Pops the intent the splash started, so the main screen is then built with exactly that
        // intent.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), main.getComponent().getClassName());
        ActivityController<VideoViewActivity> controller = Robolectric.buildActivity(VideoViewActivity.class, main).setup();
        // The spinner stopping is taken as the sign that the first list download has returned.
        idleUntil(() -> !controller.get().swipeRefreshLayout.isRefreshing());
        return controller;
    }

    public static String served(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    public static void idleUntil(Callable<Boolean> done) throws Exception {
        // At most 500 rounds of a 10 ms sleep plus 20 ms of looper time, about 5 s of wall clock;
        // it then returns quietly even if done never turned true, leaving the caller's asserts to
        // fail.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
