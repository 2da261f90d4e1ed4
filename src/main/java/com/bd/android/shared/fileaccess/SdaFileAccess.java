/*
 * Deletes through StorageVolume access requests on API 24 and above. A direct delete comes first.
 * A file on the primary volume, or on no known volume, is handed to a new SafFileAccess. A file on
 * a mounted secondary volume triggers an access request through the callback. Any other volume
 * state, or a missing StorageManager, reports failure.
 */
package com.bd.android.shared.fileaccess;

import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.util.List;

@RequiresApi(Build.VERSION_CODES.N)
public class SdaFileAccess extends FileAccess {

    SdaFileAccess(Context context) {
        super(context);
        // Sets the shared static request code; the SafFileAccess built below overwrites it with
        // the SAF code.
        REQUEST_CODE = FileAccessHelper.SV_REQUEST_CODE;
    }

    @Override
    public void delete(File file, FileAccessCallback callback) {
        if (legacyDelete(file)) {
            callback.onDeleteSuccess();
            return;
        }
        StorageManager sm = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        if (sm != null) {
            StorageVolume sv = sm.getStorageVolume(file);

            // A null volume means the path is not on any storage volume the system knows.
            if (sv == null || sv.isPrimary()) {
                new SafFileAccess(mContext).delete(file, callback);
            } else if (Environment.MEDIA_MOUNTED.equals(sv.getState())) {
                mFile = file;
                mCallback = callback;
                Intent intent = null;
                boolean uriTaken = false;
                List<UriPermission> persistedUriPermissions = mContext.getContentResolver().getPersistedUriPermissions();
                // This loop only checks whether a persisted grant already fits the file. Unlike
                // SafFileAccess it deletes nothing, and access is requested in either case.
                for (UriPermission uriPermission : persistedUriPermissions) {
                    uriTaken = isAppropriateRootUri(uriPermission.getUri());
                    if (uriTaken) {
                        break;
                    }
                }
                // createAccessIntent returns null for a directory it does not accept. In that case
                // access to the whole volume is requested instead.
                intent = sv.createAccessIntent(file.getParent());
                if (intent == null) {
                    intent = sv.createAccessIntent(null);
                }
                // The third argument is true only when no persisted grant matched the file.
                mCallback.onRequestAccess(intent, REQUEST_CODE, !uriTaken);
            } else {
                callback.onDeleteFail();
            }
        } else {
            callback.onDeleteFail();
        }
    }
}
