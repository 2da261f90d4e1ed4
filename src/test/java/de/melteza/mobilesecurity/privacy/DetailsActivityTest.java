/*
 * Inserts a hidden number whose number string is empty through the privacy content provider. It
 * then opens the details activity with that row's uri and checks that the name view shows empty
 * text. The row id is parsed from the last path segment of the uri returned by the insert.
 */
package de.melteza.mobilesecurity.privacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.privacy.provider.PrivacyContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The details screen of one hidden entry, started by its intent with the entry's uri. */
@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    @Test
    public void aHiddenNumberWithAnEmptyNumberOpensItsDetails() {
        Application app = ApplicationProvider.getApplicationContext();
        // READ_CONTACTS is granted in the sandbox before the activity starts.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        ContentValues hidden = new ContentValues();
        hidden.put(HiddenNumberTable.Columns.NUMBER, "");
        hidden.put(HiddenNumberTable.Columns.SUPPRESS_COMMUNICATION, 0);
        // The insert returns the new row's uri; its last segment is read below as the numeric id.
        Uri row = app.getContentResolver().insert(PrivacyContentProvider.getPrivateNumbersUri(), hidden);

        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, new Intent(app, DetailsActivity.class)
                .putExtra("uri", PrivacyContentProvider.getHiddenNumberUri(0, Long.parseLong(row.getLastPathSegment())))).setup().get();

        TextView name = details.findViewById(R.id.name);
        // An empty number still leads to a fully set up screen whose name text is empty.
        assertEquals("", name.getText().toString());
    }
}
