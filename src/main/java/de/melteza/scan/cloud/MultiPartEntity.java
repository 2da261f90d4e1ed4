/*
 * Builds a multipart/form-data HTTP body for Apache HttpClient from named sub-entities, using the
 * fixed boundary MSATokenBoundary. addEntity turns each name, and an optional file name, into a
 * part header and stores the entity under it. writeTo and getContentString then emit every part as
 * boundary line, header, content and CRLF, followed by the closing boundary. getContentLength
 * predicts the byte count of that same layout, so the three methods must change together.
 */
package de.melteza.scan.cloud;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.AbstractHttpEntity;

public class MultiPartEntity extends AbstractHttpEntity {
  public static final String NEWLINE = "\r\n";

  private static final String CONTENT_TYPE =
          "multipart/form-data; boundary=";
  private static final String BOUNDAY = "MSATokenBoundary";
  private static final String CONTENT_DISPOSITION = "Content-Disposition: form-data; ";

  /**
   * Keyed by the full header text, so adding the same name twice replaces the earlier entity,
   * while the same name with a different file name gives two parts. Because this is a HashMap,
   * parts come out in hash order, not in the order they were added.
   */
  private Map<String, HttpEntity> mEntities = new HashMap<>();

  public MultiPartEntity() throws UnsupportedEncodingException {
    // The boundary in this header must equal the one written into the body.
    setContentType(CONTENT_TYPE + BOUNDAY);
  }

  public void addEntity(String name, HttpEntity entity) {
    // The two CRLFs end the part header, and the entity bytes follow directly.
    String header = CONTENT_DISPOSITION +
            "name=\"" + name + "\"" + NEWLINE + NEWLINE;

    mEntities.put(header, entity);
  }

  public void addEntity(String name, HttpEntity entity,
                        String fileName) {
    // File parts also get a Content-Type line that marks their content as raw bytes.
    String header = CONTENT_DISPOSITION +
            "name=\"" + name + "\"; filename=\"" + fileName +
            "\"" + NEWLINE + "Content-Type: application/octet-stream" +
            NEWLINE + NEWLINE;

    mEntities.put(header, entity);
  }

  @Override
  public Header getContentType() {
    // Returns the header set by setContentType in the constructor.
    return contentType;
  }

  @Override
  public long getContentLength() {
    // Each part adds its header length, 20 bytes of opening line ("--", the 16-character boundary
    // and CRLF), its content and a trailing CRLF. The header length is counted in the bytes that
    // writeTo writes for it.
    long length = 20; // closing "--" + boundary + "--"
    for (Map.Entry<String, HttpEntity> entityEntry : mEntities.entrySet()) {
      // For one part named "a" with 3 bytes: header 44 + 20 + 3 + 2 = 69, plus the closing 20 =
      // 89, which is exactly what writeTo writes. Header bytes use the default charset, as in
      // writeTo.
      length += entityEntry.getKey().getBytes().length + 20 + entityEntry.getValue().getContentLength() + 2;
    };
    return length;
  }

  @Override
  public boolean isRepeatable() {
    // Repeatable only as far as each sub-entity can write itself more than once.
    return true;
  }

  @Override
  public boolean isStreaming() {
    return false;
  }

  @Override
  public void writeTo(OutputStream streamOutStream) throws IOException {
    // Builds the whole body in memory before a single write, so every part is held in memory at
    // once, and each sub-entity is written once per call.
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    for (Map.Entry<String, HttpEntity> entityEntry : mEntities.entrySet()) {
      os.write("--".getBytes());
      os.write(BOUNDAY.getBytes());
      os.write(NEWLINE.getBytes());
      os.write(entityEntry.getKey().getBytes());
      entityEntry.getValue().writeTo(os);
      os.write(NEWLINE.getBytes());
    }
    os.write("--".getBytes());
    os.write(BOUNDAY.getBytes());
    os.write("--".getBytes());
    streamOutStream.write(os.toByteArray());
  }

  /**
   * Produces the same bytes as writeTo, decoded with the platform default charset, and must stay
   * in step with it.
   */
  public String getContentString() throws IOException  {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    for (Map.Entry<String, HttpEntity> entityEntry : mEntities.entrySet()) {
      os.write("--".getBytes());
      os.write(BOUNDAY.getBytes());
      os.write(NEWLINE.getBytes());
      os.write(entityEntry.getKey().getBytes());
      entityEntry.getValue().writeTo(os);
      os.write(NEWLINE.getBytes());
    }
    os.write("--".getBytes());
    os.write(BOUNDAY.getBytes());
    os.write("--".getBytes());
    return os.toString();
  }

  @Override
  public InputStream getContent() throws IOException,
          IllegalStateException {
    /* Content is only available through writeTo(). */
    return null;
  }

  public String getContentHeaderName() {
    return "Content-Type";
  }

  /**
   * Same value as the Content-Type header set in the constructor.
   */
  public String getContentHeaderValue() {
    return "multipart/form-data; boundary=" + BOUNDAY;
  }

}
