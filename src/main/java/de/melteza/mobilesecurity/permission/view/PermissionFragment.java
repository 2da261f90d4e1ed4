/*
 * Shows why a set of missing permissions is needed and offers one button that either asks the host
 * to request those permissions or sends the user to the app settings. newInstance packs the
 * permissions into the arguments. onCreateView reads them back to fill the body text,
 * permissionGroup and directToAppSettings, and the click listener reads those two fields when
 * tapped. The host activity must implement PermissionFragmentCallback; it is captured in onAttach
 * and dropped in onDetach.
 */
package de.melteza.mobilesecurity.permission.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import dagger.android.support.DaggerFragment;

import de.melteza.mobilesecurity.databinding.FragmentPermissionBinding;
import de.melteza.mobilesecurity.exception.InterfaceListenerException;
import de.melteza.mobilesecurity.permission.PermissionMapper;
import de.melteza.mobilesecurity2.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PermissionFragment extends DaggerFragment {
	private static final String ARG_PERMISSION = "arg_permission";
	private static final String ARG_MISSING_PERMISSIONS = "arg_missing_permissions";
	private static final String ARG_IS_SHOW_RATIONALE = "arg_is_show_rationale";

	private PermissionFragmentCallback fragmentInteractor;

	/**
	 * Permissions handed to requestPermission on click; filled only on the rationale paths of
	 * onCreateView and left empty on the settings path.
	 */
	private final List<String> permissionGroup = new ArrayList<>();

	@Inject
	PermissionMapper permissionMapper;

	private FragmentPermissionBinding binding;

	/**
	 * Chosen in onCreateView; true means the button opens app settings instead of requesting
	 * permissions.
	 */
	private boolean directToAppSettings;

	public static PermissionFragment newInstance(List<String> missingPermissions, boolean showRationale) {
		PermissionFragment fragment = new PermissionFragment();
		Bundle arguments = new Bundle();
		arguments.putBoolean(ARG_IS_SHOW_RATIONALE, showRationale);
		// A lone permission with a rationale goes under its own key and anything else is stored as
		// a list. For example, two permissions with showRationale true, or one permission with
		// false, both take the list path.
		if (missingPermissions.size() == 1 && showRationale) {
			arguments.putString(ARG_PERMISSION, missingPermissions.get(0));
		} else {
			arguments.putStringArrayList(ARG_MISSING_PERMISSIONS, new ArrayList<>(missingPermissions));
		}
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// The host must implement the callback, otherwise attaching fails with
		// InterfaceListenerException.
		if (context instanceof PermissionFragmentCallback) {
			fragmentInteractor = (PermissionFragmentCallback) context;
		} else {
			throw new InterfaceListenerException(context, PermissionFragmentCallback.class);
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = FragmentPermissionBinding.inflate(inflater, container, false);

		Bundle arguments = getArguments();
		if (arguments != null) {
			Context context = requireContext();
			if (arguments.containsKey(ARG_PERMISSION)) {
				String permission = arguments.getString(ARG_PERMISSION);
				if (permission != null) {
					permissionGroup.add(permission);
					binding.permissionTextviewBody.setText(permissionMapper.getRationale(context, permission));
				}
				directToAppSettings = false;
			} else if (arguments.containsKey(ARG_MISSING_PERMISSIONS) && arguments.containsKey(ARG_IS_SHOW_RATIONALE)) {
				ArrayList<String> missingPermissions = arguments.getStringArrayList(ARG_MISSING_PERMISSIONS);
				boolean showRationale = arguments.getBoolean(ARG_IS_SHOW_RATIONALE);
				// The rationale text comes from the first permission only, but the whole list is
				// requested on click.
				if (missingPermissions != null && showRationale && !missingPermissions.isEmpty()) {
					permissionGroup.addAll(missingPermissions);
					binding.permissionTextviewBody.setText(permissionMapper.getRationale(context, missingPermissions.get(0)));
					directToAppSettings = false;
				} else {
					// Settings path, taken when no rationale is wanted or the list is empty. For
					// two permissions the text is the settings message, a blank line, then one " -
					// group" line per permission.
					StringBuilder stringBuilder = new StringBuilder(getString(R.string.permission_direct_to_app_settings));
					ArrayList<String> missingPermissionBundle = arguments.getStringArrayList(ARG_MISSING_PERMISSIONS);
					stringBuilder.append('\n');
					if (missingPermissionBundle != null) {
						for (String permission : missingPermissionBundle) {
							stringBuilder.append("\n - ").append(permissionMapper.getPermissionGroup(context, permission));
						}
						binding.permissionTextviewBody.setText(stringBuilder.toString());
					}
					directToAppSettings = true;
				}
			}
		}
		addPermissionButtonListener();

		return binding.getRoot();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the detached fragment no longer references the host activity.
		fragmentInteractor = null;
	}

	private void addPermissionButtonListener() {
		// directToAppSettings is read at click time, not when the listener is attached.
		binding.permissionButtonRequest.setOnClickListener(event -> {
			if (directToAppSettings) {
				fragmentInteractor.directToAppSettings();
			} else {
				fragmentInteractor.requestPermission(permissionGroup);
			}
		});
	}
}
