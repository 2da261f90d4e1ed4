package de.melteza.mobilesecurity.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.activities.callfilter.BlockCall;
import de.melteza.mobilesecurity.activities.filter.FilterGroup;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The call filter's receiver, started by the system's call broadcasts as the manifest declares
 * it: an outgoing call that the active filter group blocks is stopped, logged and shown in
 * BlockCall; a ringing incoming call is not handled.
 */
@RunWith(RobolectricTestRunner.class)
public class OutgoingCallReceiverTest {

    @Test
    public void aBlockedOutgoingCallIsStoppedLoggedAndShown() {
        Application app = ApplicationProvider.getApplicationContext();
        // A switched-on all-day white list for outgoing calls without entries: it blocks every number.
        FilterGroup onlyListed = new FilterGroup("Only listed", new MobileSecurityPreferences(app).getCallfilterConfig(),
                0L, 86400000L, FilterGroup.A_FULL_WEEK, true, false);
        onlyListed.setIsOutgoing(true);
        onlyListed.insertIntoDB(app);

        final String[] result = {"not delivered"};
        // This final receiver sees the result data after the call filter ran; "not delivered"
        // stays if it never runs.
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "0555 123"),
                null, new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        result[0] = getResultData();
                    }
                }, null, 0, "0555123", null);
        shadowOf(Looper.getMainLooper()).idle();

        // A null result data means the call is stopped.
        assertNull(result[0]);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(BlockCall.class.getName(), shown.getComponent().getClassName());
        // The shown and logged number is the one without the space.
        assertEquals("0555123", shown.getStringExtra("blockedNumber"));
        // The log holds exactly this one blocking.
        try (Cursor c = DatabaseHelper.getDatabase(app, "test").rawQuery("SELECT phonenumber FROM logblockings", null)) {
            c.moveToFirst();
            assertEquals(1, c.getCount());
            assertEquals("0555123", c.getString(0));
        } finally {
            // Closed even when an assertion fails, so the next test does not reuse an open
            // database.
            DatabaseHelper.close("test");
        }

        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "0555123"));
        shadowOf(Looper.getMainLooper()).idle();
        // The earlier BlockCall start was already taken, so any start seen here would come from
        // the ringing call.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
