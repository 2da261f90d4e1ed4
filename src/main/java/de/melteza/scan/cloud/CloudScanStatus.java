package de.melteza.scan.cloud;

/**
 * Status of networking operations. Has values for successs, unknown error and connection failed.
 */
public class CloudScanStatus {
  /**
   * Connection succeeded.
   */
  public static final int OK=0;

  /**
   * Unknown service error that did not relate to a connection failure.
   */
  public static final int UNKNOWN_ERROR=-1;

  /**
   * An error occurred during connecting (for example, internet is unavailable).
   */
  public static final int CONNECT_FAILED=-2;

}
