package de.melteza.mobilesecurity.privacy.adapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import de.melteza.logging.Log;

/**
 * Sync adapter of the privacy account (R.string.account_type), written from SyncService. The
 * account's contacts live only in the app's privacy database on the device, so there is no
 * server to sync with: a sync request is acknowledged and logged.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        // Nothing is written to syncResult, so every sync request ends as a success and is never
        // retried.
        Log.debug("sync requested for " + authority + ": privacy data stay on the device", getClass().getName());
    }
}
