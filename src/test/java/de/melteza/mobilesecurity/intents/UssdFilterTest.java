/*
 * Starts UssdFilter with ACTION_DIAL intents and checks what its screen offers. A tel: URI whose
 * number contains an escaped star is shown decoded, with the call button hidden, the explanation
 * shown and only a copy button. A plain number hides the copy button, and its call button starts
 * ACTION_CALL with the same URI. dial() builds and resumes the activity for each case.
 */
package de.melteza.mobilesecurity.intents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dial screen filter: a star code (USSD/MMI) is only shown and copied, never dialed. */
@RunWith(RobolectricTestRunner.class)
public class UssdFilterTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    private UssdFilter dial(String uri) {
        // setClass makes the intent explicit, so it reaches UssdFilter regardless of which other
        // activities handle ACTION_DIAL.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri)).setClass(app, UssdFilter.class);
        // setup() runs create, start and resume, so the views are filled before the assertions
        // run.
        return Robolectric.buildActivity(UssdFilter.class, intent).setup().get();
    }

    @Test
    public void aStarCodeIsShownWithAWarningAndCanOnlyBeCopied() {
        // %2a and %23 are the percent escapes of * and #, so the decoded number is *#06#.
        UssdFilter screen = dial("tel:%2a%2306%23");

        assertEquals("*#06#", ((TextView) screen.findViewById(R.id.tel_nr)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.bt_startCall).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tel_explain).getVisibility());
        screen.findViewById(R.id.bt_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("*#06#", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aStarEscapedInUpperCaseIsAStarCodeToo() {
        // Percent escapes are case-insensitive hex, so %2A must be detected as a star just like
        // %2a.
        UssdFilter screen = dial("tel:%2A%2306%23");

        assertEquals(View.GONE, screen.findViewById(R.id.bt_startCall).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tel_explain).getVisibility());
    }

    @Test
    public void aPlainNumberIsCalledAsGiven() {
        UssdFilter screen = dial("tel:0301234567");

        assertEquals(View.GONE, screen.findViewById(R.id.bt_copy).getVisibility());
        screen.findViewById(R.id.bt_startCall).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call carries the data string unchanged.
        assertEquals("tel:0301234567", call.getDataString());
    }
}
