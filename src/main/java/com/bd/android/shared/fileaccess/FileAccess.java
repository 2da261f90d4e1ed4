/*
 * Deletes a file and, when a plain delete fails, falls back to Storage Access Framework tree URIs
 * on removable storage. Subclasses implement delete, which tries legacyDelete first and, failing
 * that, records the target in mFile and the callback in mCallback and then asks the callback to
 * request access. When the host activity returns, onRequestAccessResult persists the granted tree
 * permission and calls deleteFile. deleteFile checks that the tree is the volume root holding
 * mFile, then walks the tree on a background executor. The outcome is posted to the callback on
 * the main looper. The static REQUEST_CODE is shared by every instance and is set by whichever
 * subclass was constructed last.
 */
package com.bd.android.shared.fileaccess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;

import com.bd.android.shared.asyncs.BdExecutorService;
import com.bd.android.shared.asyncs.IFutureListener;
import com.bd.android.shared.asyncs.INotifyingExecutorService;

import java.io.File;
import java.util.concurrent.Callable;

public abstract class FileAccess {
    /**
     * Left at -1 until a subclass constructor sets it, so no activity result matches before then.
     */
    static int REQUEST_CODE = -1;

    protected Context mContext;

    /**
     * Set by a subclass delete before access is requested, and read later when the result arrives,
     * so both calls must go to the same instance.
     */
    File mFile;

    protected FileAccessCallback mCallback;
    private INotifyingExecutorService mExecutorService;

    FileAccess(Context context) {
        mContext = context;
        mExecutorService = new BdExecutorService();
    }

    public abstract void delete(File file, FileAccessCallback callback);

    /**
     * Results with another request code are ignored. The permission is persisted before deleting
     * so later delete calls can find the grant without asking again.
     */
    public void onRequestAccessResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE == requestCode) {
            if (mCallback == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                takeUriPermission(data.getData(), data.getFlags());
                if (!deleteFile(data.getData())) {
                    mCallback.onDeleteFail();
                }
            } else {
                mCallback.onDeleteFail();
            }
        }
    }

    boolean isAppropriateRootUri(Uri uri) {
        String rootFolder = DocumentFile.fromTreeUri(mContext, uri).getName();
        // The root's name must appear as a whole segment of the target path.
        if (!mFile.getPath().contains("/" + rootFolder + "/")) {
            return false;
        }
        // Accepts only a tree whose encoded path ends in an encoded colon, i.e. a volume root with
        // no subfolder after the separator.
        return uri.getEncodedPath().matches(".*%3A$");
    }

    private boolean deleteFromUri(Uri uri) {
        DocumentFile rootFolder = DocumentFile.fromTreeUri(mContext, uri);
        String rootFileName = rootFolder.getName();
        // Example: with mFile "/storage/X1/Download/a.txt" and root name "X1", this leaves
        // "/Download/a.txt", which splits into "", "Download" and "a.txt". The empty node is
        // skipped. The root name is used as a regex here.
        String internalPath = mFile.getPath().replaceFirst(".*" + rootFileName, "");
        String[] pathNodes = internalPath.split("/");
        DocumentFile fileToDelete = rootFolder;
        for (String node : pathNodes) {
            if (!node.isEmpty()) {
                fileToDelete = fileToDelete.findFile(node);
            }
        }
        // A path with no nodes below the root would otherwise delete the whole tree.
        if (fileToDelete.equals(rootFolder)) {
            return false;
        }
        return fileToDelete != null && fileToDelete.delete();
    }

    boolean legacyDelete(File f) {
        return f.delete();
    }

    /**
     * The returned value only says whether the URI fits mFile. The actual deletion outcome arrives
     * later through mCallback.
     */
    boolean deleteFile(final Uri uri) {
        boolean isUriValid = isAppropriateRootUri(uri);
        if (isUriValid) {
            mExecutorService.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return deleteFromUri(uri);
                }
            }).setListener(new IFutureListener<Boolean>() {
                               @Override
                               public void onResult(@Nullable Boolean success, int result) {
                                   // A result of 0 together with a true value counts as success;
                                   // anything else reports failure.
                                   if (result == 0 && success) {
                                       mCallback.onDeleteSuccess();
                                   } else {
                                       mCallback.onDeleteFail();
                                   }
                               }
                           },
                    Looper.getMainLooper());
        }
        return isUriValid;
    }

    private void takeUriPermission(Uri uri, int flags) {
        // Keeps only the read and write bits, since the result intent's flags can carry other bits
        // that persisting does not take.
        flags = flags & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mContext.getContentResolver().takePersistableUriPermission(uri, flags);
    }
}
