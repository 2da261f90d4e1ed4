package com.bd.android.shared.fileaccess;

import android.content.Context;

public class FileAccessHelper {
    static final int SV_REQUEST_CODE = 102;
    /**
     * Request code used when access is requested through the storage access framework tree picker.
     */
    public static final int SAF_REQUEST_CODE = 101;

    /**
     * Returns the storage volume based file access.
     */
    public static FileAccess getFileAccess(Context context) {
        // Always the storage-volume variant; it falls back to SafFileAccess itself for primary or
        // unknown volumes.
        return new SdaFileAccess(context);
    }
}
