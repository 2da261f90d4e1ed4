package de.melteza.mobilesecurity.permission;

import android.content.Context;
import android.text.Spanned;

import androidx.annotation.NonNull;

/**
 * Mapper for resolving rational and permissions group title
 */
public interface PermissionMapper {
	/**
	 * get permission rational dependent on the requested permission. The rational has a raw resource id.
	 * 
	 * @param context
	 * @param permission - requested permission
	 */
	Spanned getRationale(@NonNull final Context context, @NonNull final String permission);

	/**
	 * get permission groups dependent on the requested permission.
	 * Permission groups has string resource ids.
	 * 
	 * @param context
	 * @param permission - requested permission
	 */
	String getPermissionGroup(@NonNull final Context context, @NonNull final String permission);
}
