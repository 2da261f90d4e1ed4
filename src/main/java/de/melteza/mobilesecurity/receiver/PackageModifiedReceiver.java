package de.melteza.mobilesecurity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import java.util.LinkedList;
import java.util.List;

/**
 * Receives notifications when an(!) app is modified.
 */
public class PackageModifiedReceiver extends BroadcastReceiver
{
    private static final String REMOVED         = Intent.ACTION_PACKAGE_REMOVED;
    private static final String FULLY_REMOVED   = Intent.ACTION_PACKAGE_FULLY_REMOVED;
    private static final String REPLACED        = Intent.ACTION_PACKAGE_REPLACED;
    private static final String CHANGED         = Intent.ACTION_PACKAGE_CHANGED;

    /**
     * Plain string action for uninstall requests, compared like the broadcast actions above.
     */
    private static final String UNINSTALL       = "android.intent.action.UNINSTALL_PACKAGE";

	private static final Object sLock = new Object();
	private static final List<IPackageModifiedListener> sListeners = new LinkedList<IPackageModifiedListener>();

	/**
	 * Register a receiver for {@code PackageModifiedReceiver} broadcasts.
	 *
	 * @param listener Listener to be informed when a package was modified
	 */
	public static void addPackageModifiedListener(IPackageModifiedListener listener)
	{
		synchronized(sLock)
		{
			sListeners.add(listener);
		}
	}

	/**
	 * Unregister a receiver for {@code PackageModifiedReceiver} broadcasts.
	 *
	 * @param listener Listener to be informed when a package was modified
	 */
	public static void removePackageModifiedListener(IPackageModifiedListener listener)
	{
		synchronized(sLock)
		{
			sListeners.remove(listener);
		}
	}

	@Override
	public void onReceive(final Context ctx, Intent intent)
	{
		final Context finalContext = ctx.getApplicationContext();

		String action = (intent == null) ? null : intent.getAction();

		if (action != null)
		{
			// Any removal, change, replacement or uninstall marks the app list as out of date;
			// other actions still notify listeners.
			if( REMOVED.equals( action ) || CHANGED.equals( action ) || REPLACED.equals( action ) || FULLY_REMOVED.equals( action ) || UNINSTALL.equals( action ) ) {
			    MobileSecurityPreferences mobileSecurityPreferences2 = new MobileSecurityPreferences(finalContext);
			    mobileSecurityPreferences2.setAppListDirty(true);
            }

			synchronized (sLock)
			{
				// Listeners are called on the receiver's own thread while sLock is held, so a
				// listener that adds or removes itself will block.
				for (IPackageModifiedListener listener : sListeners)
				{
					listener.onPackageModified(intent);
				}
			}
		}
	}
}
