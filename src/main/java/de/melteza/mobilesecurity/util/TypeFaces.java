package de.melteza.mobilesecurity.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces loaded from the app's font assets, each loaded once. An empty or unknown font name
 * gives the system's default typeface.
 */
public final class TypeFaces {

	private static final Map<String, Typeface> CACHE = new HashMap<String, Typeface>();

	private TypeFaces() {
	}

	public static Typeface getTypeFace(Context context, String assetPath) {
		// Null and empty names return before the lock and are never cached.
		if (assetPath == null || assetPath.length() == 0) {
			return Typeface.DEFAULT;
		}
		// HashMap is not thread-safe; loading under the lock also means each font loads only once.
		synchronized (CACHE) {
			Typeface typeface = CACHE.get(assetPath);
			if (typeface == null) {
				try {
					typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
				} catch (RuntimeException e) {
					// The fallback is cached too, so a missing asset is not tried again on every
					// call.
					typeface = Typeface.DEFAULT;
				}
				CACHE.put(assetPath, typeface);
			}
			return typeface;
		}
	}
}
