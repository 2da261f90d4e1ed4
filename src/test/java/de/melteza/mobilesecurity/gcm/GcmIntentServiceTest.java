package de.melteza.mobilesecurity.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.database.core.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The older cloud message handler, started with a received message as GcmBroadcastReceiver hands it on. */
@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

    /**
     * This builds a "locate" message, lets the receiver hand it on and returns the service intent
     * it started. A null type leaves message_type out entirely.
     */
    private static Intent message(String type) {
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("command", "locate");
        if (type != null) {
            intent.putExtra("message_type", type);
        }
        // The receiver is called directly, so no system broadcast is needed.
        new GcmBroadcastReceiver().onReceive(app, intent);
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void aMessageIsBroadcastToTheScreensWithItsExtras() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent handedOn = message(null);
        assertEquals(GcmIntentService.class.getName(), handedOn.getComponent().getClassName());

        // onHandleIntent runs on the test thread, so the handling has finished before the asserts,
        // with no worker thread involved.
        Robolectric.buildIntentService(GcmIntentService.class, handedOn).create().get().onHandleIntent(handedOn);

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The display message must be the last broadcast sent.
        Intent shown = broadcasts.get(broadcasts.size() - 1);
        assertEquals("de.melteza.mobilesecurity.DISPLAY_MESSAGE", shown.getAction());
        assertEquals("locate", ((Bundle) shown.getParcelableExtra("bundle")).getString("command"));
        assertFalse(GcmBroadcastReceiver.completeWakefulIntent(handedOn));
    }

    @Test
    public void aSendErrorIsWrittenToTheLog() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent handedOn = message("send_error");

        Robolectric.buildIntentService(GcmIntentService.class, handedOn).create().get().onHandleIntent(handedOn);

        // A send error must not reach the screens, so no broadcast at all may be sent.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        // Exactly one report row with msg_id "33" must exist in the "test" database after the
        // error.
        Cursor c = DatabaseHelper.getDatabase(app, "test").query("reports", new String[]{"msg_id"}, "msg_id = ?",
                new String[]{"33"}, null, null, null);
        assertEquals(1, c.getCount());
        // The cursor is closed so it does not leak into later tests.
        c.close();
    }
}
