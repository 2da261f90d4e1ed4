package de.melteza.mobilesecurity.intents;

import android.content.Intent;

/**
 * Work to run when a local broadcast registered by a Gd* activity arrives.
 */
public interface OnBroadcastExecutor {

	/**
	 * Called once for each received broadcast, with its intent.
	 */
	void run(Intent intent);
}
