package de.melteza.mobilesecurity.activities.antiphishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.webprotection.WebContentObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The older web shield's block dialog, started as UrlChecker starts it for a phishing page:
 * continue opens the page again in its browser with a timed exception, block sends the browser to
 * the app's forward page.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtectBrowserTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * The extra holds browser::url, as UrlChecker sends it; the dialog fragment is found under tag
     * 3.
     */
    private ActivityController<ProtectBrowser> open(String pageNOrigin, int button) {
        Intent intent = new Intent(app, ProtectBrowser.class).putExtra("phishingPageNOrigin", pageNOrigin);
        ActivityController<ProtectBrowser> controller = Robolectric.buildActivity(ProtectBrowser.class, intent).setup();
        // The dialog fragment is shown by posted work, so the looper must run before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("3");
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void continueReopensThePageWithAnExceptionAndBlockSendsTheBrowserToTheForwardPage() {
        // The negative button continues: the URL gets an exception and is opened again.
        ActivityController<ProtectBrowser> kept = open("Chrome::http://phishing.test/login", AlertDialog.BUTTON_NEGATIVE);
        assertTrue(WebContentObserver.containsPhishingException("http://phishing.test/login"));
        assertEquals("http://phishing.test/login", shadowOf(app).getNextStartedActivity().getDataString());
        // leaving the dialog with the exception in place blocks nothing
        kept.pause();
        // Nothing further is started on pause, once the user chose to continue.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertTrue(kept.get().isFinishing());

        // The positive button blocks: no exception is added, and the browser is sent to the
        // forward page of the local server.
        ActivityController<ProtectBrowser> blocked = open("Samsung::http://scam.test/pay", AlertDialog.BUTTON_POSITIVE);
        assertFalse(WebContentObserver.containsPhishingException("http://scam.test/pay"));
        assertEquals(WebPageProvider.getServer() + "/forward.html", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(blocked.get().isFinishing());
    }
}
