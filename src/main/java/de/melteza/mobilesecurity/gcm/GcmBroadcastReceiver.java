package de.melteza.mobilesecurity.gcm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

/**
 * Hands each received cloud message to {@link GcmIntentService} under a partial wake lock, which
 * the service releases through {@link #completeWakefulIntent(Intent)} when it is done.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    private static final String EXTRA_WAKE_LOCK_ID = "de.melteza.mobilesecurity.gcm.wakelockid";
    /**
     * 60 * 1000 ms = one minute. The lock frees itself after that even if the service never calls
     * completeWakefulIntent.
     */
    private static final long WAKE_LOCK_TIMEOUT = 60 * 1000;
    /**
     * Maps each id to its lock. All access is guarded by this map's own monitor.
     */
    private static final SparseArray<PowerManager.WakeLock> WAKE_LOCKS = new SparseArray<PowerManager.WakeLock>();
    /**
     * Ids start at 1 because 0 is what completeWakefulIntent reads as "no lock".
     */
    private static int nextId = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        final Intent service = new Intent(intent).setComponent(new ComponentName(context, GcmIntentService.class));
        // The lock is stored inside the same block as startService, so a completeWakefulIntent
        // from the service waits until the lock is in the map.
        synchronized (WAKE_LOCKS) {
            final int id = nextId++;
            service.putExtra(EXTRA_WAKE_LOCK_ID, id);
            // A null result means no service was found, and then no lock is taken.
            if (context.startService(service) != null) {
                final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                final PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "gcm:" + id);
                // Without reference counting, a single release frees the lock.
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire(WAKE_LOCK_TIMEOUT);
                WAKE_LOCKS.put(id, wakeLock);
            }
        }
    }

    /** Releases the wake lock taken for the intent; false if it held none. */
    public static boolean completeWakefulIntent(Intent intent) {
        // Intents that did not pass through this receiver carry no id and read as 0.
        final int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
        if (id == 0) {
            return false;
        }
        synchronized (WAKE_LOCKS) {
            final PowerManager.WakeLock wakeLock = WAKE_LOCKS.get(id);
            if (wakeLock == null) {
                return false;
            }
            wakeLock.release();
            // The entry is removed, so a second call for the same intent returns false.
            WAKE_LOCKS.remove(id);
            return true;
        }
    }
}
