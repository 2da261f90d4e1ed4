/*
 * Parses the server's reply to a ChallengeRequest and exposes its CERT map, whose values
 * IdentRequest reads as the names of fields to fill. fromJson turns malformed JSON into an empty
 * response instead of throwing. isValidResponse ties a reply to its request by message id and
 * tmid.
 */
package de.melteza.scan.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class ChallengeResponse  extends CloudResponse<ChallengeResponse, ChallengeResponse.Answer> {


  public Map<String, String> getCert() {
    return getAnswer().getCert();
  }

  /**
   * Valid only when an answer is present, the message ids are equal and the GUIDs match ignoring
   * case, so "AB12" matches "ab12".
   */
  public boolean isValidResponse(ChallengeRequest request) {
    boolean valid = false;
   Answer answer = getAnswer();
    ProtoInfo protoInfo = getProtoInfo();
    EpInfo epInfo = getEpInfo();
    if (answer != null && protoInfo != null && protoInfo.getMsgId() == request.getProtoInfo().getMsgId() && epInfo != null && epInfo.getTmid().equalsIgnoreCase(request.getEpInfo().getTmid())) {
      valid=true;
    }
    return valid;
  }

  public static ChallengeResponse fromJson(String json) {
    ChallengeResponse cr;
    Gson gson = CloudProtocol.getGson();
    try {
      cr = gson.fromJson(json, ChallengeResponse.class);
    } catch (JsonSyntaxException e) {
      // This fallback has a null answer, so isValidResponse returns false for it.
      cr = new ChallengeResponse();
    }
    return cr;
  }

  public static class Answer {
    @SerializedName("CERT")
    private Map<String, String> mCert = new HashMap<>();

    @SerializedName("SUBTYPE")
    private int mSubtype;

    public int getSubtype() {
      return mSubtype;
    }

    public Map<String, String> getCert() {
      return mCert;
    }
  }
}
