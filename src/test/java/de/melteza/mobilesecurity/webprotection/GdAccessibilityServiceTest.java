package de.melteza.mobilesecurity.webprotection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import de.melteza.webprotection.WebProtectionServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The older web shield's accessibility service (declared in the manifest as the system binds it)
 * reads a browser's address bar from its events and reports each newly loaded page once to the
 * registered web address observers.
 */
@RunWith(RobolectricTestRunner.class)
// the address-bar source shadow of WebProtectionServiceTest: one shadow of AccessibilityRecord for
// both accessibility services' tests, as Robolectric keeps it for events across test classes
@Config(shadows = WebProtectionServiceTest.ShadowSourcedRecord.class)
public class GdAccessibilityServiceTest {

    /**
     * Builds a window root with one child holding the address-bar text. The event gets this root
     * as its source through the shared shadow, not through the event itself.
     */
    private static AccessibilityEvent event(String packageName, String className, String text) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        root.setPackageName(packageName);
        root.setClassName("android.widget.FrameLayout");
        AccessibilityNodeInfo bar = AccessibilityNodeInfo.obtain();
        bar.setPackageName(packageName);
        bar.setClassName(className);
        bar.setText(text);
        shadowOf(root).addChild(bar);
        AccessibilityEvent event = new AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        event.setPackageName(packageName);
        // The source node is held statically in the shadow's companion, so it must be set for
        // every event before that event is handled.
        WebProtectionServiceTest.ShadowSourcedRecord.Companion.setSourceNode(root);
        return event;
    }

    @Test
    public void aBrowserPageLoadIsReportedOnceWithTheBrowserTagAndNonBrowsersAreIgnored() {
        GdAccessibilityService service = Robolectric.setupService(GdAccessibilityService.class);
        List<String> reported = new ArrayList<>();
        // The observer is registered on the class, not on this service instance.
        GdAccessibilityService.addWebAddressObverver((browser, url) -> reported.add(browser + " " + url));

        // A non-browser app with a URL in a text field is not reported.
        service.onAccessibilityEvent(event("com.android.messaging", "android.widget.EditText", "https://chat.example.org/"));
        service.onAccessibilityEvent(event("com.android.chrome", "android.widget.EditText", "https://phish.example.org/login"));
        // the same page loading on, with a trailing slash, is no new page
        service.onAccessibilityEvent(event("com.android.chrome", "android.widget.EditText", "https://phish.example.org/login/"));
        service.onAccessibilityEvent(event("org.mozilla.firefox", "android.widget.EditText", "https://shop.example.com/cart"));

        // The messaging event is ignored and the trailing-slash reload is dropped, which leaves
        // two reports.
        assertEquals(2, reported.size());
        // The report names the browser by its tag ("Chrome"), not by its package name.
        assertEquals("Chrome https://phish.example.org/login", reported.get(0));
        assertEquals("Firefox https://shop.example.com/cart", reported.get(1));
    }
}
