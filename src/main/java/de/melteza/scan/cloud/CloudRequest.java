/*
 * Adds the REQUESTS body to CloudProtocol and serialises outgoing registration messages. toJson
 * first calls the subclass's setDefaults to stamp protocol, request type and timestamp, then
 * writes the object with Gson and DateTimeAdapter.
 */
package de.melteza.scan.cloud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public abstract class CloudRequest<Protocol extends CloudRequest, RequestType> extends CloudProtocol<Protocol> {
  @SerializedName("REQUESTS")
  private RequestType mRequest;

  public RequestType getRequest() {
    return mRequest;
  }

  public void setRequest(RequestType request) {
    this.mRequest = request;
  }

  protected Protocol withRequest(RequestType request) {
    setRequest(request);
    return (Protocol) this;
  }

  protected CloudRequest(String tmid) {
    super(tmid);
  }

  protected abstract CloudRequest setDefaults();

  @Override
  public String toJson() {
    Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateTimeAdapter()).setPrettyPrinting().create();
    // setDefaults runs on each call, so each JSON carries a fresh timestamp; passing getClass()
    // makes Gson write the subclass's fields too.
    return gson.toJson(setDefaults(), this.getClass());
  }
}
