/*
 * Builds the first registration message, which carries only the tmid and a body with SUBTYPE 1.
 * setDefaults, run by CloudRequest.toJson, sets protocol, request type 1, a timestamp and a fresh
 * Request on every call.
 */
package de.melteza.scan.cloud;

import com.google.gson.annotations.SerializedName;

import de.melteza.util.UniqueThreadDateFormatter;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class RegistrationRequest extends CloudRequest<RegistrationRequest, RegistrationRequest.Request> {

  private static final int REQTYPE = 1;

  private static final String PROTOCOLL = "GDMC-REG";

  private static final int SUBTYPE = 1;


  public RegistrationRequest(final String theTmid) {
    super(theTmid);
  }

  @Override
  protected CloudRequest setDefaults() {
    // Formatting the current time and parsing it back truncates it to whole seconds; if parsing
    // fails, the untruncated time is kept. DateTimeAdapter then writes it only to the minute.
    DateFormat dateFormatter = UniqueThreadDateFormatter.get("yyyy-MM-dd HH:mm:ss");
    String dateStr = dateFormatter.format(new Date());
    Date date = new Date();

    try {
      date = dateFormatter.parse(dateStr);
    } catch (ParseException e) {
      e.printStackTrace();
    }

    return withProto(PROTOCOLL).withReqType(REQTYPE).withTimeStamp(date).withRequest(new Request());
  }

  public static class Request  {

    @SerializedName("SUBTYPE")
    private int mSubtype = SUBTYPE;

    public int getSubtype() {
      return mSubtype;
    }
  }
}
