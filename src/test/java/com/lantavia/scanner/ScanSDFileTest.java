package com.lantavia.scanner;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The manifest summary carries on past a chunk that fails to read when the next one reads. */
@RunWith(RobolectricTestRunner.class)
public class ScanSDFileTest {

    @Test
    public void aBrokenChunkBeforeThePermissionsKeepsThePermissionsInTheSummary() throws Exception {
        JSONObject info = ScanSDFile.getApkInfo("com.example.parse", withBrokenChunk(), "md5", false, true);

        assertTrue(info.getJSONObject("m").getJSONArray("u").toString().contains("CAMERA"));
    }

    /**
     * The manifest of com.example.parse (built by aapt) with a start tag chunk whose header
     * reaches past the file put before its second start tag, the first uses-permission.
     */
    public static InputStream withBrokenChunk() throws Exception {
        byte[] xml;
        try (InputStream in = ScanSDFileTest.class.getClassLoader().getResourceAsStream("manifests/com.example.parse.xml")) {
            xml = in.readAllBytes();
        }
        ByteBuffer bb = ByteBuffer.wrap(xml).order(ByteOrder.LITTLE_ENDIAN);
        int at = bb.getShort(2);
        for (int tags = 0; tags < 2; at += bb.getInt(at + 4)) {
            if (bb.getShort(at) == 0x0102 && ++tags == 2) {
                break;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(xml, 0, at);
        out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x0102).putShort((short) 0xffff).putInt(8).array());
        out.write(xml, at, xml.length - at);
        return new ByteArrayInputStream(out.toByteArray());
    }
}
