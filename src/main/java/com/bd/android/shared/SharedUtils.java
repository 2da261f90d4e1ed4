package com.bd.android.shared;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bd.android.connect.BDUtils;

/**
 * Helpers shared by the SDKs.
 */
public class SharedUtils {

    /**
     * Shows a short toast on debug builds only.
     */
    public static void makeToastDebug(final Context context, final String text) {
        if (!BDUtils.DEBUG || context == null) {
            return;
        }
        // Posted to the main looper because a toast needs a looper thread; this lets any caller
        // thread use it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
