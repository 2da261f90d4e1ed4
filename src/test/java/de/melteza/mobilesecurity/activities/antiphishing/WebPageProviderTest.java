package de.melteza.mobilesecurity.activities.antiphishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.WatcherService;

import java.net.ConnectException;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The local page server as the running WatcherService starts it: the shipped pages come with
 * their texts in place of the placeholders, a path outside the assets gets no answer.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageProviderTest {

    /**
     * A raw HTTP/1.0 request; readAllBytes returns once the server closes the connection.
     */
    private static String fetch(String path) throws Exception {
        URL server = new URL(WebPageProvider.getServer());
        // the server starts on its own thread
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            try (Socket socket = new Socket(server.getHost(), server.getPort())) {
                socket.getOutputStream().write(("GET /" + path + " HTTP/1.0\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                return new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            } catch (ConnectException e) {
                if (System.nanoTime() > end) throw e;
                Thread.sleep(50);
            }
        }
    }

    @Test
    public void theRunningWatcherServiceServesTheShippedPagesWithTheirTexts() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // create() runs only onCreate, which starts the page server.
        ServiceController<WatcherService> watcher = Robolectric.buildService(WatcherService.class).create();
        try {
            String forward = fetch("forward.html");
            assertTrue(forward, forward.contains(app.getString(R.string.phishing_blocked_title))
                    && forward.contains(app.getString(R.string.phishing_blocked_text)) && forward.contains("url=blocked.html"));
            String blocked = fetch("blocked.html");
            assertTrue(blocked, blocked.contains(app.getString(R.string.app_name_browser))
                    && blocked.contains(app.getString(R.string.browser_denial_txt)));
            String about = fetch("about.html");
            String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            // The about title is filled in with the installed versionName.
            assertTrue(about, about.contains(app.getString(R.string.browser_about_title, version))
                    && about.contains(app.getString(R.string.browser_about_text)) && about.contains(app.getString(R.string.browser_about_link_text)));
            // A path leaving the assets folder gets no bytes at all, not even a status line.
            assertEquals("", fetch("../blocked.html"));
        } finally {
            // In finally, so the service is destroyed even when an assertion fails.
            watcher.destroy();
        }
    }
}
