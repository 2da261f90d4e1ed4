/*
 * Hosts the views for one hidden entry named by the "uri" argument. Normally it shows a settings
 * tab (DetailSettings) plus chat and call history tabs. When the activity's "title" extra is
 * non-empty, DetailSettings instead replaces R.id.content and no history tabs are added. After
 * building the tabs it reads the entry, gathers its phone numbers and marks matching SMS and call
 * records in PrivacyContentProvider as read.
 */
package de.melteza.mobilesecurity.privacy;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.PermissionsHelperActivity;
import de.melteza.mobilesecurity.materialdesign.GdTabsFragment;
import de.melteza.mobilesecurity.materialdesign.MaterialTab;
import de.melteza.mobilesecurity.privacy.provider.PrivacyContentProvider;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.List;

public class DetailsFragment extends GdTabsFragment {

	private Uri m_uri;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		if (container == null) {
			return null;
		}
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// Without contact read permission the activity is finished and the view is returned
		// without tabs.
		if (!PermissionsHelperActivity.isPermissionsGranted(getContext(), android.Manifest.permission.READ_CONTACTS) ) {
			MyUtil.handleSecurityException(getContext(), android.Manifest.permission.READ_CONTACTS);
			getActivity().finish();
			return view;
		}
		m_uri = (Uri) getArguments().get("uri");
		setupTabs(savedInstanceState, view);

		// mark all messages as read
		FragmentActivity context = getActivity();
		Cursor c = context.getContentResolver().query(m_uri, null, null, null, null);
		// Stays empty when the query returns no row, and then nothing is marked as read.
		String[] cv = new String[]{};
		if (c.moveToFirst()) {
			// A row without a contact id column is a single hidden number; otherwise every number
			// of the contact is used.
			if (c.getColumnIndex(HiddenContactTable.Columns.CONTACT_ID) == -1) {
				cv = new String[] {new HiddenNumber(c).getNumber()};
			} else {
				List<String> contactList = new HiddenContact(c).getContact(context).getPhoneNumbers(context);
				cv = contactList.toArray(new String[contactList.size()]);
			}
		}
		c.close();
		if (cv.length > 0) {
			ContentValues values = new ContentValues(1);
			values.put("read", 1);
			// Both updates share this placeholder list and bind the numbers as selection
			// arguments, so no number is put into the SQL text.
			String placeholders = MyUtil.buildInPlaceholders(cv.length);
			context.getContentResolver().update(PrivacyContentProvider.getSMSUri(0), values, String.format("address in ( %s )",placeholders), cv);
			values = new ContentValues(1);
			values.put("is_read", 1);
			context.getContentResolver().update(PrivacyContentProvider.getCallsUri(0), values, String.format("number in ( %s )",placeholders), cv);
		}
		return view;
	}

	private void setupTabs(final Bundle savedInstanceState, View view) {

		Bundle args = new Bundle();
		args.putParcelable("uri", m_uri);
		// A non-empty "title" extra selects the settings-only layout below; the intent must carry
		// extras.
		String callFromNotifaction = getActivity().getIntent().getExtras().getString("title");
		// If the container already exists, we initialize the details rather
		// than the whole frame
		if (view.findViewById(R.id.privacy_detail_settings_container) == null) {
			// Without the settings container in the layout, the settings become the first tab.
			addTab(new MaterialTab.Builder(getContext()).setTag(DetailSettings.TAG).setTitle(R.string.privacy_detail).setFragment(Fragment
					.instantiate(getContext(), DetailSettings.class.getName(), args)).create());
		} else {
			if (TextUtils.isEmpty(callFromNotifaction)) {
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.privacy_detail_settings_container,
						androidx.fragment.app.Fragment.instantiate(getActivity(), DetailSettings.class.getName(), args),
						DetailSettings.TAG);
				transaction.commit();
			}
		}
		if (TextUtils.isEmpty(callFromNotifaction)) {
			// This chat tab carries the DetailSettings tag, not one of its own.
			addTab(new MaterialTab.Builder(getContext()).setTag(DetailSettings.TAG).setTitle(R.string.privacy_chat_history).setFragment(Fragment
					.instantiate(getContext(), ChatFragment.class.getName(), args)).create());
			addTab(new MaterialTab.Builder(getContext()).setTag(CallLogFragment.class.getSimpleName()).setTitle(R.string.privacy_call_history)
					.setFragment(Fragment.instantiate(getContext(), CallLogFragment.class.getName(), args)).create());
		} else {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			// Only the settings are shown in the content area, so the chat and call tabs are
			// skipped.
			transaction.replace(R.id.content, androidx.fragment.app.Fragment.instantiate(getActivity(), DetailSettings.class.getName(), args), DetailSettings.TAG);
			transaction.commit();
		}
		// Select the last active tab if there is a saved instance state
		if (savedInstanceState != null && savedInstanceState.containsKey("tab")) {
			selectTab(savedInstanceState.getString("tab"));
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the active tab tag so setupTabs can select it again on recreation.
		outState.putString("tab", getActiveTabTag().toString());
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
