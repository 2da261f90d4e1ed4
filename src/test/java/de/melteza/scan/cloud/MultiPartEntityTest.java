/*
 * Builds a multipart entity with one file part holding every byte value and a file name with a
 * non-ASCII letter. It writes the entity into memory, then checks that the raw bytes appear
 * unchanged and that the written size equals getContentLength().
 */
package de.melteza.scan.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.apache.http.entity.ByteArrayEntity;
import org.junit.Test;

/** A file part goes on the wire byte for byte, in as many bytes as the content length reports. */
public class MultiPartEntityTest {

    @Test
    public void aBinaryFilePartIsWrittenUnchangedInTheReportedLength() throws Exception {
        byte[] content = new byte[256];
        for (int i = 0; i < content.length; i++) {
            // Byte i holds i, 0 to 255, so each possible byte value appears once, including values
            // that are not valid text in many encodings.
            content[i] = (byte) i;
        }
        MultiPartEntity entity = new MultiPartEntity();
        entity.addEntity("file", new ByteArrayEntity(content), "Bericht-\u00e4.apk");

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entity.writeTo(out);

        // ISO-8859-1 maps each byte to exactly one char and back, so any altered, dropped or
        // re-encoded byte would make the contains check fail.
        assertTrue(new String(out.toByteArray(), StandardCharsets.ISO_8859_1).contains(new String(content, StandardCharsets.ISO_8859_1)));
        // If the reported length disagreed with the bytes actually written, a receiver relying on
        // it would cut or wait for the body.
        assertEquals(entity.getContentLength(), out.size());
    }
}
