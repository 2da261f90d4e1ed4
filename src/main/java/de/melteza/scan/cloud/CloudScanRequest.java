/*
 * Serialises scan messages the same way as CloudRequest, but uses the constructor that also sets
 * IDENT and an explicit message id. It declares no REQUESTS field and leaves the body to
 * subclasses such as ScanRequest.
 */
package de.melteza.scan.cloud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

public abstract class CloudScanRequest<Protocol extends CloudScanRequest, RequestType> extends CloudProtocol<Protocol> {


  protected CloudScanRequest(String tmid, String ident, Integer msgId) {
    super(tmid, ident, msgId);
  }

  protected abstract CloudScanRequest setDefaults();

  @Override
  public String toJson() {
    Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateTimeAdapter()).setPrettyPrinting().create();
    return gson.toJson(setDefaults(), this.getClass());
  }
}
