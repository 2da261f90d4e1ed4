package de.melteza.mobilesecurity.webprotection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.activities.antiphishing.ProtectBrowser;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.webprotection.WebProtectionServiceTest;
import de.melteza.webprotection.protection.urlcloud.standin.UrlCloudStandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The older web shield as the running WatcherService joins it: a page its accessibility service
 * sees in a browser goes to the URL checker, which asks the URL cloud (the stand-in on loopback)
 * and, for a phishing page, sends the browser away and opens the block page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebProtectionServiceTest.ShadowSourcedRecord.class)
public class WebShieldTest {

    @Test
    public void aPhishingPageSeenInABrowserOpensTheBlockPage() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        UrlCloudStandInServer cloud = new UrlCloudStandInServer().start();
        System.setProperty("webprotection.urlcloud.address", cloud.getAddress());
        // the user switched the shield on and enabled its accessibility service in the settings
        new MobileSecurityPreferences(app).setWebshieldActivated(true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + GdAccessibilityService.class.getName());
        ServiceController<WatcherService> watcher = Robolectric.buildService(WatcherService.class).create();
        try {
            GdAccessibilityService shield = Robolectric.setupService(GdAccessibilityService.class);
            AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
            root.setPackageName("com.android.chrome");
            root.setClassName("android.widget.FrameLayout");
            AccessibilityNodeInfo bar = AccessibilityNodeInfo.obtain();
            bar.setPackageName("com.android.chrome");
            bar.setClassName("android.widget.EditText");
            bar.setText("http://phishing.test/login");
            shadowOf(root).addChild(bar);
            WebProtectionServiceTest.ShadowSourcedRecord.Companion.setSourceNode(root);
            AccessibilityEvent event = new AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
            event.setPackageName("com.android.chrome");

            shield.onAccessibilityEvent(event);

            Intent blockPage = null;
            // the checker works on its own thread, in real time
            long end = System.nanoTime() + 10_000_000_000L;
            while (blockPage == null && System.nanoTime() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                Intent started = shadowOf(app).getNextStartedActivity();
                if (started != null && started.getComponent() != null
                        && ProtectBrowser.class.getName().equals(started.getComponent().getClassName())) {
                    blockPage = started;
                }
            }
            assertNotNull("no block page", blockPage);
            assertEquals("Chrome::http://phishing.test/login", blockPage.getStringExtra("phishingPageNOrigin"));
        } finally {
            watcher.destroy();
            cloud.stop();
            System.clearProperty("webprotection.urlcloud.address");
        }
    }
}
