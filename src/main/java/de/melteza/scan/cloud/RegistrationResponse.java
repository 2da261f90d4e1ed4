/*
 * Parses the server's reply to a RegistrationRequest and works out the answer to the challenge it
 * poses. The ANSWER names a challenge type and a parameter string. For the time-lock type,
 * TimeLockParams parses that string and TimeLockSolver computes the answer, which a
 * ChallengeRequest can carry. isValidResponse checks the reply against the request that caused it.
 */
package de.melteza.scan.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistrationResponse extends CloudResponse<RegistrationResponse, RegistrationResponse.Anwser> {
  /**
   * TimeLock challenge: the client has to solve a problem, see {@link TimeLockSolver}.
   */
  public static final int CHALLENGE_TIMELOCK = 1;
  /**
   * solveChallenge returns "" for this type, and for any other type except CHALLENGE_TIMELOCK.
   */
  public static final int NO_CHALLENGE = -1;
  /**
   * Protocol name expected in replies, compared ignoring case.
   */
  private static final String PROTO = "GDMC-REG-RES";

  public int getChallengeType() {
    return getAnswer().getChallengeType();
  }

  public String getChallengeParam() {
    return getAnswer().getChallengeParam();
  }

  public String solveChallenge() {
    String challengeAnswer = "";
    switch (getChallengeType()) {
      case CHALLENGE_TIMELOCK:
        TimeLockSolver timeLockSolver = new TimeLockSolver(getTimeLockParams());
        challengeAnswer = timeLockSolver.solve();
        break;
    }

    return challengeAnswer;
  }

  public TimeLockParams getTimeLockParams() {
    return new TimeLockParams(getAnswer().getChallengeParam());
  }


  public static RegistrationResponse fromJson(String json) {
    RegistrationResponse rr;
    Gson gson = CloudProtocol.getGson();
    try {
      rr = gson.fromJson(json, RegistrationResponse.class);
    } catch (JsonSyntaxException e) {
      // Malformed JSON yields an empty response whose answer is null.
      rr = new RegistrationResponse();
    }
    return rr;
  }

  public boolean isValidResponse(RegistrationRequest request) {
    // All conditions must hold: PROTO "gdmc-reg-res" passes, but a reply with the right tmid and a
    // different message id is rejected. The checks run left to right and stop at the first false.
    return PROTO.equalsIgnoreCase(getProto()) &&
        getAnswer() != null &&
        getEpInfo() != null &&
        getEpInfo().getTmid().equalsIgnoreCase(request.getEpInfo().getTmid()) &&
        getProtoInfo() != null &&
        getProtoInfo().getMsgId() == request.getProtoInfo().getMsgId();
  }

  public static class Anwser {
    @SerializedName("SUBTYPE")
    private int mSubtype;

    @SerializedName("CHALLENGETYPE")
    private int mChallengeType;

    @SerializedName("CHALLENGEPARAM")
    private String mChallengeParam;

    public int getSubtype() {
      return mSubtype;
    }

    public String getChallengeParam() {
      return mChallengeParam;
    }

    public int getChallengeType() {
      return mChallengeType;
    }
  }

  /**
   * All three values stay 0 when the parameter string does not match.
   */
  public static class TimeLockParams {
    public long n;
    public long t;
    public long p;

    public TimeLockParams(String challengeParam) {
      n = 0;
      t = 0;
      p = 0;
      // The whole string must match, with single spaces: "n=77 t=5 p=3" gives n=77, t=5 and p=3,
      // while "n=77, t=5, p=3" fails and leaves all three at 0.
      Pattern pattern = Pattern.compile("n=(\\d*) t=(\\d*) p=(\\d*)");
      Matcher matcher = pattern.matcher(challengeParam);
      if (matcher == null || !matcher.matches() || matcher.groupCount() < 3) {
        Log.debug(Flow.SCAN, getClass(), "Invalid TimeLock settings");
      } else {
        n = Long.parseLong(matcher.group(1));
        t = Long.parseLong(matcher.group(2));
        p = Long.parseLong(matcher.group(3));
      }
    }
  }
}
