package de.melteza.mobilesecurity.receiver;

import android.content.Intent;

/**
 * Told by {@link PackageAddedReceiver} and {@link PackageModifiedReceiver} of each package
 * broadcast they receive.
 */
public interface IPackageModifiedListener {

	/**
	 * Called with the received broadcast intent; its action and data describe the event.
	 */
	void onPackageModified(Intent intent);
}
