package de.melteza.mobilesecurity.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A removed app marks the older app lists as out of date. */
@RunWith(RobolectricTestRunner.class)
public class PackageModifiedReceiverTest {

    @Test
    public void aRemovedPackageMarksTheAppListDirty() {
        Application app = ApplicationProvider.getApplicationContext();
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(app);
        // Cleared first, so only the broadcast can have set the flag.
        prefs.setAppListDirty(false);

        // The system's broadcast, addressed to the receiver the manifest declares for it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game"))
                .setClass(app, PackageModifiedReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(prefs.isAppListDirty());
    }
}
