package de.melteza.mobilesecurity.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.util.BasePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shutdown broadcast notes that the device is about to restart. */
@RunWith(RobolectricTestRunner.class)
public class ShutdownReceiverTest {

    @Test
    public void theShutdownBroadcastNotesTheRestart() {
        Application app = ApplicationProvider.getApplicationContext();
        // setPackage lets the manifest-declared receiver get the broadcast; idling runs it.
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        // The default false makes a missing flag fail the test.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(BasePreferences.DEVICE_RESTARTED, false));
    }
}
