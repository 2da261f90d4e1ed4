package de.melteza.mobilesecurity.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Works around the InputMethodManager keeping the last focused view (and so a destroyed
 * activity) referenced: when an activity is destroyed, the manager's references to views of that
 * activity are cleared.
 */
public final class IMMLeaks {

	private IMMLeaks() {
	}

	public static void fixFocusedViewLeak(Application application) {
		// Without the manager no callback is registered.
		final InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityDestroyed(Activity activity) {
				// Private InputMethodManager fields; the set differs between Android versions, and
				// missing ones are skipped in clearIfOf.
				for (String name : new String[]{"mServedView", "mNextServedView", "mLastSrvView"}) {
					clearIfOf(imm, name, activity);
				}
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	private static void clearIfOf(InputMethodManager imm, String fieldName, Activity activity) {
		// setAccessible is needed because the fields are private. A platform that blocks the
		// access throws at runtime, which is caught as well.
		try {
			Field field = InputMethodManager.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			Object view = field.get(imm);
			// Cleared only when the view belongs to the destroyed activity (identity of its
			// context), so focus in a living activity stays.
			if (view instanceof android.view.View && ((android.view.View) view).getContext() == activity) {
				field.set(imm, null);
			}
		} catch (ReflectiveOperationException | RuntimeException ignored) {
			// the field is not there on this Android version
		}
	}
}
