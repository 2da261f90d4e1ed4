package de.melteza.mobilesecurity.activities.panicbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tap on a panic button widget opens the countdown, tells the widget to fire, and cancel stops it. */
@RunWith(RobolectricTestRunner.class)
public class WidgetDialogActivityTest {

    @Test
    public void theCountdownStartsAtItsDurationSignalsTheWidgetAndCancelStopsIt() {
        Application app = ApplicationProvider.getApplicationContext();
        // The widget's click intent, as PanicButtonProvider.updateAppWidget builds it.
        Intent tap = new Intent(app, WidgetDialogActivity.class).putExtra("widgetId", 7);
        WidgetDialogActivity dialog = Robolectric.buildActivity(WidgetDialogActivity.class, tap).create().get();

        assertEquals(String.valueOf(WidgetDialogActivity.DURATION), ((TextView) dialog.findViewById(R.id.textView3)).getText().toString());
        Intent fired = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(PanicButtonProvider.ACTION_PANIC_CLICKED + "7", fired.getAction());
        assertEquals(PanicButtonProviderSmall.class.getName(), fired.getComponent().getClassName());

        dialog.findViewById(R.id.button1).performClick();
        assertTrue(WidgetDialogActivity.IS_STOPPED);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void theCountdownRunsDownToZeroAndClosesTheDialog() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The other case's tap reached the widget, whose countdown thread would close this dialog at once.
        for (int i = 0; i < 600 && WidgetDialogActivity.WIDGET_THREAD_IS_RUNNING; i++) {
            Thread.sleep(10);
        }
        int duration = WidgetDialogActivity.DURATION;
        WidgetDialogActivity.DURATION = 1; // one tick of a second instead of five
        try {
            WidgetDialogActivity dialog = Robolectric.buildActivity(WidgetDialogActivity.class,
                    new Intent(app, WidgetDialogActivity.class).putExtra("widgetId", 7)).create().get();
            TextView seconds = dialog.findViewById(R.id.textView3);
            for (int i = 0; i < 300 && !dialog.isFinishing(); i++) {
                Thread.sleep(10); // the countdown ticks off the main thread
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("0", seconds.getText().toString());
            assertTrue(dialog.isFinishing());
        } finally {
            WidgetDialogActivity.DURATION = duration;
        }
    }
}
