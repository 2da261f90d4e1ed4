/*
 * Deletes through the Storage Access Framework. A direct delete is tried first, and the SAF path
 * is used only when the file sits on removable storage. Each persisted tree grant is offered to
 * deleteFile until one matches. If none matches, the callback is asked to launch a document-tree
 * picker under the SAF request code.
 */
package com.bd.android.shared.fileaccess;

import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.os.Environment;

import java.io.File;
import java.util.List;

public class SafFileAccess extends FileAccess {

    SafFileAccess(Context context) {
        super(context);
        // Overwrites the static request code shared by all FileAccess instances.
        REQUEST_CODE = FileAccessHelper.SAF_REQUEST_CODE;
    }

    @Override
    public void delete(File file, FileAccessCallback callback) {
        if (legacyDelete(file)) {
            callback.onDeleteSuccess();
            return;
        }
// we can only delete on external storage if it's an SD card, not emulated
        boolean removable;
        // isExternalStorageRemovable throws for a path that is not on a known storage device; that
        // case is treated as non-removable.
        try {
            removable = Environment.isExternalStorageRemovable(file);
        } catch (IllegalArgumentException e) {
            removable = false;
        }
        if (removable) {
            mFile = file;
            mCallback = callback;
            List<UriPermission> persistedUriPermissions = mContext.getContentResolver().getPersistedUriPermissions();
            boolean requestNeeded = true;
            for (UriPermission uriPermission : persistedUriPermissions) {
                // A true result only means the grant's root fits the file. Deletion then continues
                // asynchronously.
                if (deleteFile(uriPermission.getUri())) {
                    requestNeeded = false;
                    break;
                }
            }

            if (requestNeeded) {
                Intent intent = buildIntent();
                // Here true is always passed, whereas SdaFileAccess passes whether no persisted
                // grant matched.
                mCallback.onRequestAccess(intent, REQUEST_CODE, true);
            }
        } else {
            callback.onDeleteFail();
        }
    }

    private Intent buildIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // Persistable and prefix grants let the chosen tree be kept across restarts and cover
        // every document below it.
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
        return intent;
    }
}
