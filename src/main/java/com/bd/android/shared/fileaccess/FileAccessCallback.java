package com.bd.android.shared.fileaccess;

import android.content.Intent;

/**
 * Outcome of a file delete through FileAccess; onRequestAccess asks the app to start the given
 * intent for a result with the request code (the user grants access to the folder), telling
 * whether access was never granted before.
 */
public interface FileAccessCallback {
    void onDeleteSuccess();

    void onDeleteFail();

    /**
     * requestCode identifies this request in the app's activity result.
     */
    void onRequestAccess(Intent intent, int requestCode, boolean firstRequest);
}
