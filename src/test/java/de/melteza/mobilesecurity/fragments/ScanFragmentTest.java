package de.melteza.mobilesecurity.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import de.melteza.androidscan.GDataScanService;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older main screen's default item, the older scan screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanFragmentTest {

    /**
     * Robolectric runs no service on a bind, so without the binder set up below the scan screen
     * would never get its service connection.
     */
    @Test
    public void mainOpensOnTheScanScreen() {
        // Robolectric runs no service on a bind: the declared scan service's own binder is handed
        // to the binding, as the system would
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GDataScanService.class),
                Robolectric.buildService(GDataScanService.class).create().get().onBind(null));
        // as the older task icon notification starts it: Main without an item, so item 1
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), Main.class);
        // setup() takes Main through create, start and resume, so its fragment transaction is
        // issued before the looper is idled.
        Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
        // This runs the work posted to the main thread, such as the service connection and pending
        // fragment work, before the screen is inspected.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_old_content);
        assertTrue(shown instanceof ScanFragment);
        // activeItem is static, so it holds the item of the Main created last in this process.
        assertEquals(1, Main.activeItem);
        // no scan is running, so the scan can be started
        assertEquals(View.VISIBLE, shown.getView().findViewById(R.id.bt_startScan).getVisibility());
        assertEquals(View.GONE, shown.getView().findViewById(R.id.scan_progress_layout).getVisibility());
    }
}
