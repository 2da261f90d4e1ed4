/*
 * Parses the server's reply to an IdentRequest. Its ANSWER holds a CERT object with PUB and PRIV
 * strings, and only PRIV has a getter. fromJson returns an empty response with a null answer for
 * malformed JSON.
 */
package de.melteza.scan.cloud;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

/**
 * Response to an {@link IdentRequest} containing the certificate to authenticate against the
 * cloud service.
 */
public class IdentResponse extends CloudResponse<IdentResponse, IdentResponse.Answer> {

  /**
   * Reads the certificate through the answer, so the reply must have had an ANSWER.
   */
  public IdentResponse.Answer.Cert getCert() {
    return getAnswer().mCert;
  }

  public static IdentResponse fromJson(String json) {
    IdentResponse identResponse;
    try {
      identResponse = CloudProtocol.getGson().fromJson(json, IdentResponse.class);
    } catch (JsonSyntaxException jse) {
      identResponse = new IdentResponse();
    }
    return identResponse;
  }

  public static class Answer {
    @SerializedName("SUBTYPE")
    int mSubtype;

    @SerializedName("CERT")
    Cert mCert;
    public static class Cert {
      @SerializedName("PUB")
      String mPub;

      @SerializedName("PRIV")
      String mPriv;

      public String getPriv() {
        return mPriv;
      }
    }
  }
}
