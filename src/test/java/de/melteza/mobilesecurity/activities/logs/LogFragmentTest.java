package de.melteza.mobilesecurity.activities.logs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.androidscan.GDataScanService;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.intents.Main;
import de.melteza.mobilesecurity.scan.LogEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The older log, Main's item 2. */
@RunWith(RobolectricTestRunner.class)
public class LogFragmentTest {

    @Test
    public void theLogListsItsEntriesAndATapOpensTheEntrysScreen() throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        // Robolectric runs no service on a bind: the declared scan service's own binder is handed
        // to the binding (the log shows the scan's progress), as the system would
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GDataScanService.class),
                Robolectric.buildService(GDataScanService.class).create().get().onBind(null));
        // One entry is inserted before Main opens, so the loader finds exactly one.
        WatcherService.insertLogEntry(app, LogEntry.ENTRY_MSG_SIM_CHANGED, app.getString(R.string.antitheft_notify_sim_changed), true, 0);

        // Item 2 of Main is the log.
        Main main = Robolectric.buildActivity(Main.class, new Intent(app, Main.class).putExtra(Main.EXTRA_SELECT_ITEM, 2)).setup().get();
        LogFragment log = (LogFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_old_content);
        ListView list = log.getListView();
        // the entries are loaded off the main thread
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, list.getAdapter().getCount());

        // a tap on the SIM-changed entry opens the anti-theft screen (item 4)
        View row = list.getAdapter().getView(0, null, list);
        // A down and an up at the same point make a tap, delivered through the row's touch
        // handling as a finger would.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        // activeItem is static, so it is read off the class once the looper has run the tap's
        // work.
        assertEquals(4, Main.activeItem);
    }
}
