/*
 * This test feeds a bundled manifest resource to ScanSDFile.getApkInfo and checks the application
 * entry in the result. The name must stay ".App" and the process list must hold ":p", even though
 * another attribute follows the name.
 */
package com.lantavia.scanner.server;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server scanner's manifest summary with the application's details. */
@RunWith(RobolectricTestRunner.class)
public class ScanSDFileTest {

    @Test
    public void theApplicationKeepsItsNameWhenAnotherAttributeFollowsIt() throws Exception {
        JSONObject info = ScanSDFile.getApkInfo("com.example.parse",
                getClass().getClassLoader().getResourceAsStream("manifests/com.example.parse.xml"), "md5", true, true);

        JSONObject application = info.getJSONObject("m").getJSONObject("a");
        assertEquals(".App", application.getString("name"));
        // The array is compared as JSON text, so its single entry must match exactly, quotes
        // included.
        assertEquals("[\":p\"]", application.getJSONArray("process").toString());
    }
}
