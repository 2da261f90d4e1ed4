package de.melteza.mobilesecurity.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.privacy.CallLogActivityTest;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The number picker, started by its intent as the panic button's wizard starts it (a title, single
 * choice): a number checked on its call log tab is handed back to the caller with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberPickerTest {

    @Test
    public void aNumberCheckedInTheCallLogIsReturnedToTheCaller() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Granted before the picker starts, for both its contacts tab and its call log tab.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CALL_LOG);
        // Registered under CallLog.AUTHORITY, so the picker's call log queries reach this provider
        // class.
        Robolectric.setupContentProvider(CallLogActivityTest.PhoneCallLog.class, CallLog.AUTHORITY);

        NumberPicker picker = Robolectric.buildActivity(NumberPicker.class, new Intent(app, NumberPicker.class)
                .putExtra(NumberPicker.EXTRA_TITLE, "Add to Home").putExtra("is_single_choice", true)).setup().get();
        assertEquals("Add to Home", picker.getSupportActionBar().getTitle().toString());
        NumberPickerFragment fragment = (NumberPickerFragment) picker.getSupportFragmentManager().findFragmentById(R.id.content);
        // Tab 1 is the call log tab. Idling lets the tab switch take effect.
        fragment.selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();

        ListView calls = fragment.m_callLog.getListView();
        // Polls up to 200 × 10 ms = 2 s for the list to fill. If it stays empty, reading row 0
        // below fails.
        for (int i = 0; i < 200 && (calls.getAdapter() == null || calls.getAdapter().getCount() == 0); i++) {
            Thread.sleep(10); // the call log loads off the main thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Row 0 is built through the adapter so the click has a real view and id to pass.
        View row = calls.getAdapter().getView(0, null, calls);
        calls.performItemClick(row, 0, calls.getAdapter().getItemId(0));
        assertNotNull("checking a number opens the add bar", fragment.m_actionMode);
        // The add action returns the checked entry to the caller and finishes the picker.
        fragment.m_actionMode.getMenu().performIdentifierAction(NumberPickerFragment.ACTION_ADD, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<NumberPicker.NumberEntry> entries = shadowOf(picker).getResultIntent()
                .getParcelableArrayListExtra(NumberPicker.RESULT_KEY);
        assertEquals(1, entries.size());
        // This is the first number in the call log provider's rows.
        assertEquals("+4930123456", entries.get(0).getNumbers().get(0));
        assertTrue(picker.isFinishing());
    }
}
