package com.lantavia.scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One entry of an expanded scan list: an installed app (by package name) or a file, with the
 * path of its APK, its MD5, manifest JSON and signer hashes, and a status that is 0 while it can be scanned, or the error code it ends with.
 */
public class PackageType {
    public String sName;
    public String apkPath;
    public boolean bIsInstalledApp;
    /**
     * Despite the s prefix this is an int: 0 while the entry can still be scanned, otherwise its
     * final error code.
     */
    public int sStatus;
    public String fileMD5;
    public JSONObject jsnMandH;
    public JSONArray certificateHashes;
}
