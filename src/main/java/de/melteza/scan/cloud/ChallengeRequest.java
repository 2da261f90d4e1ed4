/*
 * Builds the answer message of the registration exchange. The constructor stores the answer in a
 * Request body with SUBTYPE 2. setDefaults, which CloudRequest.toJson runs before serialising,
 * stamps protocol, request type 1 and the current time.
 */
package de.melteza.scan.cloud;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ChallengeRequest extends CloudRequest<ChallengeRequest, ChallengeRequest.Request> {

  private static final int REQTYPE = 1;

  private static final String PROTOCOLL = "GDMC-REG";

  private static final int SUBTYPE = 2;

  public ChallengeRequest(String tmid, String answer) {
    // The tmid becomes the GUID in EPINFO, and this constructor fixes the message id at 223.
    super(tmid);
    setRequest(new Request(answer));
  }

  @Override
  protected ChallengeRequest setDefaults() {
    return withProto(PROTOCOLL).withReqType(REQTYPE).withTimeStamp(new Date());
  }

  public static class Request {
    @SerializedName("SUBTYPE")
    private int mSubtype = SUBTYPE;

    @SerializedName("ANSWER")
    private String mAnswer;

    public Request(String answer) {
      mAnswer = answer;
    }

    public int getSubtype() {
      return mSubtype;
    }

    public String getAnswer() {
      return mAnswer;
    }
  }

}
