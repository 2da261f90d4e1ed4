/*
 * Maps Android permission names to the resources that explain them: a raw HTML rationale and a
 * string resource with the permission group title. Both tables are filled once in the constructor,
 * partly depending on the running SDK level, and are only read afterwards. getRationale reads the
 * raw resource, swaps the app-name placeholder for the real app name and parses the result as HTML
 * into a Spanned. getPermissionGroup resolves the string resource directly.
 */
package de.melteza.mobilesecurity.permission;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.ADD_VOICEMAIL;
import static android.Manifest.permission.ANSWER_PHONE_CALLS;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.READ_CALL_LOG;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_NUMBERS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.READ_SMS;
import static android.Manifest.permission.RECEIVE_MMS;
import static android.Manifest.permission.RECEIVE_SMS;
import static android.Manifest.permission.RECEIVE_WAP_PUSH;
import static android.Manifest.permission.SEND_SMS;
import static android.Manifest.permission.USE_SIP;
import static android.Manifest.permission.WRITE_CALL_LOG;
import static android.Manifest.permission.WRITE_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.os.Build;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.RawRes;
import androidx.core.text.HtmlCompat;

import de.melteza.mobilesecurity.util.ResourceUtilities;
import de.melteza.mobilesecurity2.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Mapper for resolving rational and permissions group title
 */
public class PermissionMapperImpl implements PermissionMapper {
	/**
	 * Permission name to raw resource id; it is created at declaration, so it already exists when
	 * the constructor calls setRationale first.
	 */
	private final Map<String, Integer> rationaleStrings = new HashMap<>();
	/**
	 * Permission name to string resource id of the group title; assigned in the constructor.
	 */
	private final Map<String, Integer> permissionsStrings;

	public PermissionMapperImpl() {
		setRationale();
		// Must come before setPermissionGroups, which writes into this map; rationaleStrings needs
		// no such step because its field initializer has already run.
		permissionsStrings = new HashMap<>();
		setPermissionGroups();
	}

	@Override
	public Spanned getRationale(@NonNull final Context context, @NonNull final String permission) {
		// A permission without an entry gives null here and falls back to resource id 0, which is
		// passed on to the private overload.
		Integer stringID = rationaleStrings.get(permission);
		return getRationale(context, null != stringID ? stringID : 0);
	}

	@Override
	public String getPermissionGroup(@NonNull final Context context, @NonNull final String permission) {
		// Several permissions share one title; for example READ_CONTACTS, WRITE_CONTACTS and
		// GET_ACCOUNTS all resolve to the contacts group string.
		Integer stringID = permissionsStrings.get(permission);
		return context.getString(null != stringID ? stringID : 0);
	}

	/**
	 * Reads the raw resource as a string, inserts the app name, then parses the HTML with flags 0,
	 * the legacy mode.
	 */
	private Spanned getRationale(final Context context, @RawRes final int rationaleId) {
		final String text = ResourceUtilities.readRawResource(context, rationaleId);
		final String content = insertAppName(context, text);
		return HtmlCompat.fromHtml(content, 0);
	}

	private String insertAppName(Context context, String text) {
		// replaceAll treats the placeholder string as a regular expression and the app name as a
		// replacement pattern, so characters such as $ or \ in either keep their regex meaning;
		// every match is replaced.
		return text.replaceAll(context.getString(R.string._app_name_placeholder), context.getString(R.string._app_name));
	}

	private void setRationale() {
		rationaleStrings.put(WRITE_EXTERNAL_STORAGE, R.raw.permission_write_external_storage);
		rationaleStrings.put(READ_PHONE_STATE, R.raw.permission_read_phone_state);
		// ACCESS_BACKGROUND_LOCATION exists from Android 10 (Q) on, so older devices get no
		// rationale entry for it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
			rationaleStrings.put(ACCESS_BACKGROUND_LOCATION, R.raw.permission_background_location);
		}
		rationaleStrings.put(CAMERA, R.raw.permission_camera);
		// Fine and coarse location share one rationale resource.
		rationaleStrings.put(ACCESS_FINE_LOCATION, R.raw.permission_location);
		rationaleStrings.put(ACCESS_COARSE_LOCATION, R.raw.permission_location);
	}

	private void setPermissionGroups() {
		permissionsStrings.put(CAMERA, R.string.permission_group_camera);
		permissionsStrings.put(READ_CONTACTS, R.string.permission_group_contacts);
		permissionsStrings.put(WRITE_CONTACTS, R.string.permission_group_contacts);
		permissionsStrings.put(GET_ACCOUNTS, R.string.permission_group_contacts);
		permissionsStrings.put(ACCESS_FINE_LOCATION, R.string.permission_group_location_fine_location);
		permissionsStrings.put(ACCESS_COARSE_LOCATION, R.string.permission_group_location_coarse_location);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			permissionsStrings.put(ACCESS_BACKGROUND_LOCATION, R.string.permission_group_location_background);
		}
		permissionsStrings.put(CALL_PHONE, R.string.permission_group_phone);
		permissionsStrings.put(READ_CALL_LOG, R.string.permission_group_phone);
		permissionsStrings.put(WRITE_CALL_LOG, R.string.permission_group_phone);
		permissionsStrings.put(ADD_VOICEMAIL, R.string.permission_group_phone);
		permissionsStrings.put(USE_SIP, R.string.permission_group_phone);
		permissionsStrings.put(READ_PHONE_STATE, R.string.permission_group_phone_state);
		// READ_PHONE_NUMBERS and ANSWER_PHONE_CALLS exist from Android 8 (O) on; they map to the
		// general phone group, not to the phone-state title used for READ_PHONE_STATE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			permissionsStrings.put(READ_PHONE_NUMBERS, R.string.permission_group_phone);
			permissionsStrings.put(ANSWER_PHONE_CALLS, R.string.permission_group_phone);
		}
		permissionsStrings.put(SEND_SMS, R.string.permission_group_sms);
		permissionsStrings.put(RECEIVE_SMS, R.string.permission_group_sms);
		permissionsStrings.put(READ_SMS, R.string.permission_group_sms);
		permissionsStrings.put(RECEIVE_WAP_PUSH, R.string.permission_group_sms);
		permissionsStrings.put(RECEIVE_MMS, R.string.permission_group_sms);
		permissionsStrings.put(READ_EXTERNAL_STORAGE, R.string.permission_group_storage);
		permissionsStrings.put(WRITE_EXTERNAL_STORAGE, R.string.permission_group_storage);
	}
}
