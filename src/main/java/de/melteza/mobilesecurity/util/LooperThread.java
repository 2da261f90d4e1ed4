package de.melteza.mobilesecurity.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Thread running its own Looper; work is posted to it through its Handler.
 * (Was nested in PrivacyBlocker; WebContentObserver uses it too.)
 */
public class LooperThread extends Thread
{

	/**
	 * Volatile so the polling thread sees the handler run() assigns.
	 */
	private volatile Handler mHandler;

	public Handler getHandler()
	{
		// Call only after start(): before that the handler is never assigned and this never
		// returns. Other callers wait on the lock behind the first.
		synchronized (this)
		{
			// Polls every 100 ms until run() has assigned the handler. An interrupt is
			// swallowed and polling goes on.
			while (mHandler == null)
			{
				try
				{
					Thread.sleep(100, 0);
				}
				catch (InterruptedException ex)
				{
				}
			}
		}

		return mHandler;
	}

	public void run()
	{
		Looper.prepare();

		// Bound to this thread's Looper, prepared just above.
		mHandler = new Handler();
		Looper.loop();
	}

	public boolean postDelayed(Runnable r, long delayMillis)
	{
		return getHandler().postDelayed(r, delayMillis);
	}

	public void quit()
	{
		// Before run() has set the handler this does nothing, and the loop started later keeps
		// running.
		if (mHandler != null)
		{
			mHandler.getLooper().quit();
		}
	}

}
