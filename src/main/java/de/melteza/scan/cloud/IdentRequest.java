/*
 * Builds the identity message of the registration exchange from a ChallengeResponse and the device
 * values in RegistrationParams. The constructor reads each value of the challenge's CERT map as
 * the name of a field the server wants, puts that field into the request's CERT map, and logs any
 * name it does not know; the map keys are ignored. The body also carries SUBTYPE 3 and the build
 * flavor, and setDefaults stamps protocol, request type 1 and time when toJson runs.
 */
package de.melteza.scan.cloud;

import com.google.gson.annotations.SerializedName;

import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class IdentRequest extends CloudRequest<IdentRequest, IdentRequest.Request> {

  private static final String IMEI = "IMEI";
  private static final String IMSI = "IMSI";
  private static final String APPVERSION = "APPVERSION";
  private static final String TMID = "GUID";
  private static final String CERTPW = "CERTPW";
  private static final int REQTYPE = 1;
  private static final String PROTOCOLL = "GDMC-REG";
  private static final int SUBTYPE = 3;

  /**
   * Works only after setRequest, which the constructor calls before its loop; a repeated field
   * name overwrites the earlier value.
   */
  private void addCertField(final String key, final Object value) {
    getRequest().getCert().put(key, value);
  }

  public IdentRequest(final ChallengeResponse challengeResponse, final RegistrationParams params) {
    // The reply's GUID becomes this request's tmid, and the one-argument super constructor fixes
    // the message id.
    super(challengeResponse.getEpInfo().getTmid());
    setRequest(new Request(params.getBuildFlavor()));
    final Map<String, String> certField = challengeResponse.getCert();

    final String tmid = challengeResponse.getEpInfo().getTmid();
    // IMEI and IMSI must match exactly; the other names match ignoring case.
    for (final String s : certField.values()) {
      if (IMEI.equals(s)) {
        // IMEI is always sent as the number 0.
        addCertField(IMEI, 0);
      } else if (IMSI.equals(s)) {
        // IMSI is sent as a number: "12345" becomes 12345, while null or a non-numeric value such
        // as "12x45" becomes 0.
        if (params.getSubscriberId() != null) {
          long imsi = 0;
          try {
            imsi = Long.parseLong(params.getSubscriberId());
          } catch (final NumberFormatException e) {
          }
          addCertField(IMSI, imsi);
        } else {
          addCertField(IMSI, 0);
        }
      } else if (TMID.equalsIgnoreCase(s)) {
        addCertField(TMID, tmid);
      } else if (APPVERSION.equalsIgnoreCase(s)) {
        addCertField(APPVERSION, params.getVersionName());
      } else if (CERTPW.equalsIgnoreCase(s)) {
        // CERTPW gets the tmid, the same value as GUID.
        addCertField(CERTPW, tmid);
      } else {
        Log.error(Flow.SCAN, getClass(), "Unknown field in ChallengeResponse:\n" + s);
      }
    }
  }

  @Override
  protected CloudRequest setDefaults() {
    return  withProto(PROTOCOLL).withReqType(REQTYPE).withTimeStamp(new Date());
  }

  /**
   * A non-static inner class, so each Request belongs to its IdentRequest instance.
   */
  class Request {
    @SerializedName("SUBTYPE")
    private int mSubtype = SUBTYPE;

    @SerializedName("CERT")
    private Map<String, Object> mCert = new HashMap<String, Object>();

    @SerializedName("FLAVOR")
    private String mFlavor;

    Request(String flavor)  {
      mFlavor = flavor;
    }
    public Map<String, Object> getCert() {
      return mCert;
    }
  }

}
