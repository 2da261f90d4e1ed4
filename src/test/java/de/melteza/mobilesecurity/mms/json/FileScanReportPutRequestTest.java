/*
 * Inserts one scan job row into the reports table through DatabaseHelper, closes that connection
 * and checks that a FileScanReportPutRequest built from the same context yields three items. The
 * count comes from the three newline-separated entries in the row's msg_extra text.
 */
package de.melteza.mobilesecurity.mms.json;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.database.core.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The file scan report names every infection of a scan job's log entry, one per line of its details. */
@RunWith(RobolectricTestRunner.class)
public class FileScanReportPutRequestTest {

    @Test
    public void aScanJobWithThreeInfectedFilesReportsAllThree() {
        Context context = ApplicationProvider.getApplicationContext();
        ContentValues row = new ContentValues();
        row.put("date", "2026-12-17 10:00:00");
        row.put("warning", 0);
        row.put("infection", 1);
        row.put("msg", "");
        row.put("msg_id", 11);
        // The part between the pipes holds three entries joined by \n, and the test expects each
        // of them to become one item.
        row.put("msg_extra", "S|0|3|3|0|1000|Virus.A (1-a)\nVirus.B (2-b)\nVirus.C (3-c)|0|");
        row.put("status", 2);
        row.put("isSend", 0);
        DatabaseHelper.getDatabase(context, "test").insert("reports", null, row);
        // The helper's connection for this name is closed before the request reads the table.
        DatabaseHelper.close("test");

        assertEquals(3, new FileScanReportPutRequest(context).getItems().size());
    }
}
