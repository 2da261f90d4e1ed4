/*
 * Android service that creates one SyncAdapter from the application context and returns that
 * adapter's binder to any client that binds.
 */
package de.melteza.mobilesecurity.privacy.adapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SyncService extends Service {

    private  SyncAdapter m_syncAdapter = null;

    @Override
    public void onCreate() {

        if (m_syncAdapter == null) {
            m_syncAdapter = new  SyncAdapter( getApplicationContext(), true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return m_syncAdapter.getSyncAdapterBinder();
    }
}
