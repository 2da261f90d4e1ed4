/*
 * Builds a scan message that submits hash values under REQUESTS, keyed by caller-chosen strings.
 * Each entry is a HashRequest with a hash type and a value. It uses CloudScanRequest's constructor
 * with IDENT, and setDefaults sets protocol, request type 3 and a timestamp before toJson
 * serialises it.
 */
package de.melteza.scan.cloud;

import com.google.gson.annotations.SerializedName;

import de.melteza.util.UniqueThreadDateFormatter;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;

public class ScanRequest extends CloudScanRequest<ScanRequest, HashMap<String, ScanRequest.HashRequest>> {

  private static final int REQTYPE = 3;

  private static final int HASHTYPE = 1;

  private static final String PROTOCOLL = "GDMC-REG";

  /**
   * Declared here because CloudScanRequest has no REQUESTS field; the constructor replaces this
   * empty map with the caller's map, which is stored, not copied.
   */
  @SerializedName("REQUESTS")
  private HashMap<String, HashRequest> hashHashMap = new HashMap<>();

  public ScanRequest(String tmId, String ident, HashMap<String, HashRequest> mRequest) {
    // HASHTYPE (1) is passed as the message id in PROTOINFO.
    super(tmId, ident, HASHTYPE);
    hashHashMap = mRequest;
  }

  @Override
  protected CloudScanRequest setDefaults() {
    // Same truncation to whole seconds as in RegistrationRequest; on a parse failure the
    // untruncated time is used.
    DateFormat dateFormatter = UniqueThreadDateFormatter.get("yyyy-MM-dd HH:mm:ss");
    final String dateStr = dateFormatter.format(new Date());
    Date date = new Date();

    try {
      date = dateFormatter.parse(dateStr);
    } catch (final ParseException e) {
      e.printStackTrace();
    }

    return this.withProto(PROTOCOLL).withReqType(REQTYPE).withTimeStamp(date);
  }

  public static class HashRequest {
    @SerializedName("HASHTYPE")
    private int hashType;

    @SerializedName("HASHVALUE")
    private String hashValue;

    public int getHashType() {
      return hashType;
    }

    public String getHashValue() {
      return hashValue;
    }

    public HashRequest(int hashType, String hashValue) {
      this.hashType = hashType;
      this.hashValue = hashValue;
    }
  }
}
