/*
 * Shows and edits the privacy settings of one hidden entry, either a hidden contact or a hidden
 * number, named by the content URI in the fragment arguments. A content observer on that URI
 * drives loading: while uptodate is false it reads the row (getData), fills the picture, name,
 * phone and type views (setContactPicture) and sets the two switches (checkCheckboxes). Switch
 * changes update the m_hide and m_suppress fields, and updateContact writes them back to the
 * provider and fires the observer. onResume clears uptodate and registers the observer; onPause
 * clears it again and unregisters.
 */
package de.melteza.mobilesecurity.privacy;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.contacts.Contact;
import de.melteza.mobilesecurity.intents.PermissionsHelperActivity;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.Profile;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.TypeFaces;

import java.io.ByteArrayInputStream;

public class DetailSettings extends Fragment {

	public static final String TAG = "detail_settings";

	private ImageView m_imageView;
	private TextView m_nameView;
	private TextView m_phoneView;
	private TextView m_typeView;
	private SwitchCompat m_suppressBox;
	private SwitchCompat m_hideBox;
	private Drawable m_defaulContactPicture;
	private Drawable m_drawable;
	private boolean m_hide;
	private boolean m_suppress;
	private Uri m_dataUri;
	private ContentObserver m_observer;
	private HiddenContact m_hiddenContact;
	private Contact m_contact;
	private String m_displayName;
	private String m_contactType;
	private String m_phoneNumber;
	/**
	 * Holds the instance whose view was created last; it is assigned at the end of onCreateView.
	 */
	static DetailSettings mFragment;
	private boolean m_dialogShown;
	private HiddenNumber m_hiddenNumber;
	/**
	 * While false, the next observer callback reloads the row at m_dataUri; onResume and onPause
	 * reset it to false.
	 */
	private boolean uptodate = false;
	private LinearLayout m_suppressLayout;
	private LinearLayout m_hideLayout;
	private View m_devider;
	private TextView m_title;

	/**
	 * getData sets exactly one of the two: a number row sets m_hiddenNumber and clears
	 * m_hiddenContact, a contact row does the reverse.
	 */
	private boolean isContact() {
		return m_hiddenNumber == null && m_hiddenContact != null;
	}

	/**
	 * Only a loaded contact with a profile id above 0 counts, so an id of 0 gives false.
	 */
	public boolean isMMSContact() {
		if (!isContact())
			return false;
		if (m_contact == null)
			return false;
		return m_contact.getProfileId() > 0;
	}

	/**
	 * For a contact this works in two passes: if m_contact is null it only loads the contact and
	 * pushes the old field values to the views; once loaded it copies name, photo, phone numbers
	 * and type into the fields and then into the views. A hidden number gets the default picture
	 * and its number as the name.
	 */
	public void setContactPicture() {
		// Only a call that merely loads m_contact leaves the fields unfilled.
		boolean filled = !isContact() || m_contact != null;
		if (isContact()) {
			Context context = getActivity();
			if (m_contact == null) {
				m_contact = m_hiddenContact.getContact(context);
			} else {
				m_displayName = m_contact.getDisplayName();
				byte[] contactPhoto = m_contact.getPhoto();
				if (contactPhoto != null) {
					ByteArrayInputStream bis = new ByteArrayInputStream(contactPhoto);
					m_drawable = BitmapDrawable.createFromStream(bis, "");
				} else {
					m_drawable = m_defaulContactPicture;
				}
				StringBuilder phoneNumbersBuilder = new StringBuilder();
				// Each number is followed by a newline, so the numbers a and b become "a\nb\n",
				// trailing newline included.
				for (String number : m_contact.getPhoneNumbers(context)) {
					phoneNumbersBuilder.append(number);
					phoneNumbersBuilder.append("\n");
				}
				m_phoneNumber = phoneNumbersBuilder.toString();
				// The type labels are only looked up while the fragment is attached; otherwise
				// m_contactType keeps its earlier value.
				if(isAdded()) {
					m_contactType = context.getString(R.string.privacy_contact);
					if (isMMSContact()) {
						m_contactType = context.getString(R.string.mms_contact);
					}
				}
			}
			if(m_imageView != null) {
				m_imageView.setImageDrawable(m_drawable);
			}
			if(m_nameView != null) {
			m_nameView.setText(m_displayName);
			// uptodate stays false while the name is empty and the fields are unfilled, so the next
			// observer change loads the row again.
			uptodate = filled || (m_displayName != null ? !m_displayName.equals("") : false);
			}
			if(m_phoneView != null) {
			m_phoneView.setText(m_phoneNumber);
			}
			else {
				Log.debug(m_phoneNumber, getClass().getName());
			}
			if(m_typeView != null) {
				m_typeView.setText(m_contactType);
			}
		} else {
			m_drawable = m_defaulContactPicture;
			m_displayName = m_hiddenNumber != null ? m_hiddenNumber.getNumber() : "";
			if(m_imageView != null) {
				m_imageView.setImageDrawable(m_drawable);
			}
			if(m_nameView != null) {
				m_nameView.setText(m_displayName);
				// Here isContact() is false, so filled is true and uptodate is always set to true.
				uptodate = filled || (m_displayName != null ? !m_displayName.equals("") : false);
			}
		}
		// Only contacts can be removed from the store, so the hide row is shown just for them.
		if (m_hideLayout != null)
			m_hideLayout.setVisibility(isContact() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Turning hiding on while PrivacyPreferences has not recorded the warning opens a dialog
	 * instead of applying the change, and m_dialogShown keeps a second dialog from opening.
	 * Turning it off, or on after the warning, stores the flag and writes it to the provider.
	 */
	public void tryHide(boolean hide) {
		if (hide) {
			final PrivacyPreferences prefs = new PrivacyPreferences(getActivity());
			if (!prefs.getHideWarningShown()) {
				if (m_dialogShown)
					return;
				ChangeAccountDialog dialog = new ChangeAccountDialog();
				Bundle args = new Bundle(1);
				args.putParcelable("uri", m_dataUri);
				dialog.setArguments(args);
				dialog.show(getFragmentManager(), "dialog");
				m_dialogShown = true;
				return;
			}
			m_dialogShown = false;
		}
		setHideFromStore(hide);
		updateContact();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.privacy_detail_settings, container, false);
		// Without contact read permission the activity is finished and the inflated view is
		// returned unused.
		if (!PermissionsHelperActivity.isPermissionsGranted(getContext(), android.Manifest.permission.READ_CONTACTS) ) {
			MyUtil.handleSecurityException(getContext(), android.Manifest.permission.READ_CONTACTS);
			getActivity().finish();
			return view;
		}
		if (container == null) {
			return null;
		}
		// With a null handler, onChange can arrive on a background thread, so the work is posted
		// to the UI thread because it touches views.
		m_observer = new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Setting the flag before getData keeps the notification sent by getData's
						// own updateContact from loading again, unless setContactPicture sets it
						// back to false.
						if (!uptodate) {
							uptodate = true;
							setBusy(true);
							getData();
							checkCheckboxes();
							setBusy(false);
					} else {
							setBusy(false);
						}
					}
				});
			}
		};
		// Restores whether the hide warning dialog was open, so a recreated fragment does not open
		// a second one.
		m_dialogShown = savedInstanceState != null && savedInstanceState.getBoolean("dialog_shown");
		if (m_defaulContactPicture == null) {
			m_defaulContactPicture = getResources().getDrawable(R.drawable.ic_contact_picture);
		}
		m_dataUri = getArguments().getParcelable("uri");
		m_suppressLayout = view.findViewById(R.id.privacy_details);
		m_suppressBox = view.findViewById(R.id.privacy_block_calls);
		m_hideBox = view.findViewById(R.id.privacy_hide_contact);
		m_hideLayout = view.findViewById(R.id.hide_contact_container);

		m_imageView = view.findViewById(R.id.privacy_detail_image);
		// On a fresh instance these fields are still null; they only hold values kept from an
		// earlier view of this instance.
		m_imageView.setImageDrawable(m_drawable);
		m_nameView = view.findViewById(R.id.name);
		m_nameView.setText(m_displayName);

		m_phoneView = view.findViewById(R.id.privacy_details_phone);
		m_phoneView.setText(m_phoneNumber);

		m_typeView = view.findViewById(R.id.privacy_details_type);

		m_typeView.setText(m_contactType);
		m_title = view.findViewById(R.id.privacy_details_settings_title);
		m_devider = view.findViewById(R.id.privacy_details_settings_divider);
		// Calling onChange directly loads the data once, before onResume registers the observer.
		m_observer.onChange(true);
		MobileSecurityPreferences prefs = new MobileSecurityPreferences(getActivity());
		MyUtil.setAppFont(view, TypeFaces.getTypeFace(getActivity().getApplicationContext(), prefs.getApplicationFont()));
		mFragment = this;
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// With uptodate cleared, the observer call inside updateContact reloads the row, so
		// changes made while paused are picked up.
		uptodate = false;
		updateContact();
		getActivity().getContentResolver().registerContentObserver(m_dataUri, false, m_observer);
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("dialog_shown", m_dialogShown);
	}

	@Override
	public void onPause() {
		super.onPause();
		uptodate = false;
		setBusy(false);
		getActivity().getContentResolver().unregisterContentObserver(m_observer);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (m_observer != null) {
			getActivity().getContentResolver().unregisterContentObserver(m_observer);
		}
	}

	/**
	 * Switches are only shown for a private profile; each call sets them from the fields and
	 * attaches new listeners.
	 */
	public void checkCheckboxes() {

		MobileSecurityPreferences msp = new MobileSecurityPreferences(getActivity());
		if(Profile.Types.PRIVATE == msp.getProfileType()) {
			m_suppressBox.setChecked(isSuppressCommunication());
			m_suppressBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					setSuppressCommunication(isChecked);
					updateContact();
					
				}
			});
			m_hideBox.setChecked(isHideFromStore());
			m_hideBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
					// A programmatic setChecked that only mirrors m_hide ends here, so tryHide
					// runs only when the value really changes.
					if (isChecked == isHideFromStore()) {
						return;
					}
					tryHide(isChecked);
				}
			});
		
			// From API 19 on the suppress row is hidden; because the listener is already attached,
			// unchecking it stores false through setSuppressCommunication and updateContact.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				m_suppressLayout.setVisibility(View.GONE);
				m_suppressBox.setChecked(false);
			}
			m_hideLayout.setVisibility(isContact() ? View.VISIBLE : View.GONE);
		}
		else {
			// non-private profile: hide all privacy settings
			m_hideLayout.setVisibility(View.GONE);
			m_suppressLayout.setVisibility(View.GONE);
			m_title.setVisibility(View.GONE);
			m_devider.setVisibility(View.GONE);
		}
	}

	private boolean isHideFromStore() {
		return m_hide;
	}

	private void setHideFromStore(final boolean hide) {
		m_hide = hide;
		// The hide listener fires and returns at once, because the switch now equals m_hide.
		m_hideBox.setChecked(hide);
	}

	private boolean isSuppressCommunication() {
		return m_suppress;
	}

	protected void setSuppressCommunication(final boolean suppress) {
		m_suppress = suppress;
	}

	/**
	 * The suppress flag is always written. The remove-from-store flag is written only for a
	 * contact whose loaded row differs from m_hide, and m_contact is then cleared so the next
	 * setContactPicture reads the contact again. The observer is notified before the provider
	 * update.
	 */
	protected void updateContact() {
		ContentValues values = new ContentValues();
		values.put(HiddenContactTable.Columns.SUPPRESS_COMMUNICATION, isSuppressCommunication());
		if (isContact() && m_hiddenContact.isRemoveFromStore() != isHideFromStore()) {
			values.put(HiddenContactTable.Columns.REMOVE_FROM_STORE, isHideFromStore());
			m_contact = null;
		}
		if(getActivity() == null)
			return;
		if(getActivity().getContentResolver() == null)
			return;
		if (m_observer != null) {
			m_observer.onChange(true);
		}
		getActivity().getContentResolver().update(m_dataUri, values, null, null);
	}

	/**
	 * Disables both switches and shows the activity's indeterminate progress while busy.
	 */
	private void setBusy(final boolean busy) {
		m_hideBox.setEnabled(!busy);
		m_suppressBox.setEnabled(!busy);
		if(((AppCompatActivity) getActivity()) != null)
		((AppCompatActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(busy);
	}

	/**
	 * A row without a contact id column is a hidden number, which cannot be hidden from the store,
	 * so m_hide becomes false. When the query returns no row, the previous entry stays in place
	 * before the views are refreshed and the flags written back.
	 */
	private void getData() {

		Cursor cursor = getActivity().getContentResolver().query(m_dataUri, null, null, null, null);
		if (cursor.moveToFirst()) {
			if (cursor.getColumnIndex(HiddenContactTable.Columns.CONTACT_ID) == -1) {
				m_hiddenNumber = new HiddenNumber(cursor);
				m_hiddenContact = null;
				m_hide = false;
				m_suppress = m_hiddenNumber.isSuppresCommuncation();
			} else {
				m_hiddenContact = new HiddenContact(cursor);
				m_hiddenNumber = null;
				m_hide = m_hiddenContact.isRemoveFromStore();
				m_suppress = m_hiddenContact.isSuppresCommunication();
			}
			cursor.close();
		}
		cursor.close();
		setContactPicture();
		updateContact();
	}

	/**
	 * m_hide is still false after a cancelled warning, so unchecking here is ignored by the hide
	 * listener.
	 */
	public void cancelHide() {
		m_hideBox.setChecked(false);
		m_dialogShown = false;
	}
}
