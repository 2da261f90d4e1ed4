/*
 * Carries the device and app values that the registration messages need. Subscriber id, version
 * name, tmid and build flavor are fixed at construction, while the cloud ident can be set later.
 * Implements Serializable, so instances can be written with Java serialisation.
 */
package de.melteza.scan.cloud;

import java.io.Serializable;

/**
 * Holds the values read out of the phone required for the registration process. The cloudIdent
 * is cached and initialized to "".
 *
 */
public class RegistrationParams implements Serializable {

  private String cloudIdent = "";
  private final String buildFlavor;

  private final String subscriberId;
  private final String versionName;
  private final String tmid;

  /**
   * Parameter order differs from field order: the first argument is the IMSI, which IdentRequest
   * parses as a number.
   */
  public RegistrationParams(final String sIMSI, final String sVersionName, final String sTmid, final String theBuildFlavor) {
    versionName = sVersionName;
    subscriberId = sIMSI;
    tmid = sTmid;
    buildFlavor = theBuildFlavor;
  }

  public String getSubscriberId() {
    return subscriberId;
  }

  public String getVersionName() {
    return versionName;
  }

  public String getTmid() {
    return tmid;
  }

  public String getCloudIdent() {
    // Null is reported as "", so callers always get a non-null string.
    return (cloudIdent==null)?"":cloudIdent;
  }

  public void setCloudIdent(String cloudIdent) {
    this.cloudIdent = cloudIdent;
  }

  public boolean isCloudIdentSet() {
    // True for any value other than "".
    return !"".equals(cloudIdent);
  }

  public String getBuildFlavor() {
    return buildFlavor;
  }
}
