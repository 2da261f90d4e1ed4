/*
 * Starts the SDK once with the app's context and id. It registers a local certificate key-store
 * security provider and hands the context to strongSwan. It then starts loading the trusted CA
 * certificates off the main thread and records the app id in SessionData.
 */
package com.jalmelor.pwfvpnsdk.app;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalmelor.pwfvpnsdk.SessionData;

import java.security.Security;

import org.strongswan.android.logic.StrongSwanApplication;
import org.strongswan.android.logic.TrustedCertificateManager;
import org.strongswan.android.security.LocalCertificateKeyStoreProvider;

public class Init {
    /**
     * Loads the trusted CA certificates in the background.
     */
    private static void loadCACerts() {
        // Runs on the shared thread pool rather than AsyncTask's default serial executor, so the
        // load is not queued behind other tasks.
        new LoadCACertsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static final class LoadCACertsTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            return TrustedCertificateManager.getInstance().load();
        }
    }

    /**
     * Adds our own security provider.
     */
    private static void addProvider() {
        Security.addProvider(new LocalCertificateKeyStoreProvider());
    }


    /**
     * Initializes strongSwan's context.
     * @param context strongswan's context
     */
    private static void initContext(Context context) {
        StrongSwanApplication.setContext(context);
    }

    /**
     * Rejects a null or empty appID before any setup, so a bad id leaves the provider, the context
     * and the session untouched. The certificate load only starts here, so this method returns
     * before the certificates are available.
     */
    public static void initSDK(Context context, String appID) {
        if (TextUtils.isEmpty(appID)) {
            throw new IllegalArgumentException("Invalid appId value.");
        } else {
            Init.addProvider();
            Init.initContext(context);
            Init.loadCACerts();

            // store the app id for the SDK
            SessionData.appId = appID;
        }
    }



}
