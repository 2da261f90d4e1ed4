package com.lantavia.scanner;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One scan verdict: the package name (or file path) scanned, the result code (0 clean, positive
 * infected, negative an error such as -301 not installed or -308 canceled) and the threat name.
 * Lists of these go to IResponseScan, into intents and into the result files, so it is
 * Serializable; metaInformation is sent to the cloud only and not kept.
 */
public class ResultInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps result lists written to files or intents readable across
     * builds, as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public String sPackage;
    public int result;
    public String sThreatName;
    /** MD5 of the scanned APK, or "digesterror". */
    public String md5;
    /** Set when the cloud asks for the sample to be uploaded. */
    public boolean snd;
    /**
     * Transient, so it is always null after a ResultInfo is read back from a bundle or a result
     * file.
     */
    public transient JSONObject metaInformation;

    @Override
    public String toString() {
        return "ResultInfo{" + sPackage + ", result=" + result + ", threat=" + sThreatName + ", snd=" + snd + "}";
    }
}
