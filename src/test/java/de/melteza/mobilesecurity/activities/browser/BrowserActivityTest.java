package de.melteza.mobilesecurity.activities.browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.webprotection.protection.urlcloud.data.connection.ServerSelector;
import de.melteza.mobilesecurity.activities.antiphishing.WebPageProvider;
import de.melteza.webprotection.protection.urlcloud.standin.UrlCloudStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The built-in browser, started by its intent with a page to open: each page is checked against
 * the URL cloud (its stand-in on loopback) first; a clean page is loaded, a phishing page gives
 * way to the blocked page.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private UrlCloudStandInServer cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = new UrlCloudStandInServer().start();
        System.setProperty(ServerSelector.URL_CLOUD_ADDRESS_PROPERTY, cloud.getAddress());
    }

    @After
    public void stopCloud() {
        // The property is cleared so that later tests in the same JVM do not reach a stopped
        // server.
        System.clearProperty(ServerSelector.URL_CLOUD_ADDRESS_PROPERTY);
        cloud.stop();
    }

    private String pageShownFor(String url) throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .setClass(ApplicationProvider.getApplicationContext(), BrowserActivity.class);
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        BrowserFragment fragment = (BrowserFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(BrowserFragment.class.getName());
        WebView webView = fragment.getWebView();
        // Polls for up to 500 × 10 ms = 5 s and stops as soon as the web view has loaded
        // something.
        for (int i = 0; i < 500 && shadowOf(webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(10); // the check runs off the main thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stays null if the check did not finish within 5 s, which makes the assertion fail.
        String shown = shadowOf(webView).getLastLoadedUrl();
        // Each activity is torn down before the next page is checked, so the two calls do not
        // share a browser.
        controller.pause().stop().destroy();
        return shown;
    }

    @Test
    public void aCleanPageIsLoadedAndAPhishingPageGivesWayToTheBlockedPage() throws Exception {
        assertEquals("http://clean.example.org/news", pageShownFor("http://clean.example.org/news"));
        // The blocked page is served from WebPageProvider's server, not from the URL asked for.
        assertEquals(WebPageProvider.getServer() + "/blocked.html", pageShownFor("http://phishing.test/login"));
    }
}
