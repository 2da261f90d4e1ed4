package de.melteza.mobilesecurity.privacy.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.ContactsContract;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;

/**
 * The privacy account's sync service, bound as the sync manager binds it (android.content.SyncAdapter):
 * its adapter syncs the account against the contacts authority and reports the sync finished
 * without errors.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    /** The device's contacts provider: the sync only needs it to be there. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * The sync only checks that the contacts authority resolves, so every call returns
         * nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    @Test
    public void theBoundAdapterSyncsThePrivacyAccountAndReportsItFinished() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // The action the sync manager binds with; the service's onBind answers it with the
        // adapter's binder.
        Intent bind = new Intent("android.content.SyncAdapter").setClass(app, SyncService.class);
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(
                Robolectric.buildService(SyncService.class, bind).create().get().onBind(bind));

        // Set before startSync, since the adapter rejects calls from any other uid.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID); // the adapter takes syncs from the system's sync manager only
        // Capacity 1: a second onFinished for the same sync would make add throw.
        final BlockingQueue<SyncResult> finished = new ArrayBlockingQueue<>(1);
        adapter.startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished.add(result);
            }
        }, ContactsContract.AUTHORITY, new Account("privacy", app.getString(R.string.account_type)), new Bundle());

        // null here means the adapter never reported back within 10 s.
        SyncResult result = finished.poll(10, TimeUnit.SECONDS);
        assertNotNull("the sync did not finish", result);
        assertFalse(result.hasError());
    }
}
