/*
 * Shows the hidden SMS thread for one hidden number or contact, named by the "uri" argument, and
 * counts characters and SMS segments as the user types. onActivityCreated reads the profile id
 * from that URI. onResume then resolves the name, photo and phone numbers on a background thread
 * and starts the loader on the UI thread. onCreateLoader queries the profile's private SMS store
 * for those numbers. onLoadFinished fills the number spinner and binds the messages through
 * SMSArrayAdapter, which puts received messages on the left with the contact picture and all
 * others on the right. The draft text is kept across recreation in the static savedText.
 */
package de.melteza.mobilesecurity.privacy;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.contacts.Contact;
import de.melteza.mobilesecurity.notification.TaskIcon;
import de.melteza.mobilesecurity.privacy.provider.PrivacyContentProvider;
import de.melteza.mobilesecurity.sms.SMS;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.TypeFaces;

import java.io.ByteArrayInputStream;
import java.util.List;

public class ChatFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private final static int SMS_CHARACTERS = 160;
	private static final String SMS_SENT = "SENT";
	private static final String SMS_FAILED = "FAILED";
    private TextView m_counter;
	/**
	 * Static, so the draft outlives this fragment instance and is shared by every ChatFragment in
	 * the process.
	 */
	public static String savedText = "";
	Spinner m_selectNumber;
	ImageButton m_send;
	EditText m_smsText;
	private Uri m_uri;
	private String m_displayName;
	SMSArrayAdapter m_smses;
	private View mProgressContainer;
	private View mListContainer;
	private boolean mListShown;
	private int mProfileId;
	/**
	 * Set to an empty array in onActivityCreated and replaced in onResume's background thread. The
	 * loader query and the spinner both read it, so the loader must not start before it is set.
	 */
	private String[] m_numbers;
	private ArrayAdapter<String> m_numberAdapter;
	private Drawable m_defaulContactPicture;
	private Drawable m_drawable;
	private Drawable m_drawableBackgroundLeft;
	private Drawable m_drawableBackgroundRight;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.privacy_chat, container, false);
		BasePreferences prefs = new BasePreferences(getActivity());
        Typeface tf = TypeFaces.getTypeFace(getActivity().getApplicationContext(), prefs.getApplicationFont());
		MyUtil.setAppFont(view, tf);

		mProgressContainer = view.findViewById(R.id.privacy_progress_container);
		mListContainer = view.findViewById(R.id.chat_history);
		
		m_send = (ImageButton) view.findViewById(R.id.chat_sms_send);
		m_smsText = (EditText) view.findViewById(R.id.chat_sms_text);
		TaskIcon taskIcon = new TaskIcon(getActivity());
		// Opening a conversation clears all of the app's custom notifications.
		taskIcon.removeAllCustomNotifications();
        
		m_smsText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//ignored
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				//ignored

			}

			@Override
			public void afterTextChanged(Editable s) {
				int length;
				int remainingSMS;
				
				if (s == null) {
					length = 0;
				}
				else {
					length = s.length();
				}
				// length % 160 lies in 0..159, so remainingSMS lies in 1..160. For example, 170
				// characters give 170 % 160 = 10, so 150 remain and 170 / 160 + 1 = 2 segments are
				// shown as "150/2". An empty box shows "160/1".
				remainingSMS = ( SMS_CHARACTERS - (length % SMS_CHARACTERS));
				int segments = (length / SMS_CHARACTERS) + 1;
				//when the char limit is reached, a new sms
				//segment begins. So 160 chars need 2 sms.
				if (remainingSMS == 0) segments -= 1;
				m_counter.setText(String.format("%d/%d", remainingSMS, segments));
				
			}
		});
		
		// The watcher reads m_counter only when the text changes, so looking it up here still
		// happens before setText(savedText) below fires the watcher.
		m_counter = (TextView) view.findViewById(R.id.chat_sms_counter);

		if (savedInstanceState != null) {
			String text = savedInstanceState.getString("m_smsText");

			if (m_smsText != null) {
				// An empty saved draft does not overwrite savedText, so a draft from an earlier
				// instance can come back in its place.
				if (!text.equals("")) {
					savedText = text;
				}
			}
		}
		m_smsText.setText(savedText);
		m_selectNumber = (Spinner) view.findViewById(R.id.sms_select_number);
		m_selectNumber.setVisibility(View.GONE);
		// The default picture is loaded once per instance. It is used for messages not of type 1
		// and when the contact has no photo.
		if(m_defaulContactPicture == null) m_defaulContactPicture = getResources().getDrawable(R.drawable.ic_contact_picture);
		m_drawableBackgroundLeft = getResources().getDrawable(R.drawable.round_shape);
		m_drawableBackgroundRight = getResources().getDrawable(R.drawable.round_shape_light_grey);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("m_smsText", m_smsText.getText().toString());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState
				);

		if (getArguments() != null) {
			m_uri = (Uri) getArguments().get("uri");
		}
		
		m_smses = new SMSArrayAdapter(getActivity(), null);
		if(m_uri != null) {
			List<String> segments = m_uri.getPathSegments();
			// The profile id is the second-to-last path segment, so a path ending in "/7/x" gives
			// 7. A segment that is not an integer throws NumberFormatException, and with no URI
			// the id stays 0.
			mProfileId = Integer.parseInt(segments.get(segments.size() - 2));
		}

		FragmentActivity ctx = getActivity();
		if (ctx == null) {
			return;
		}
		
		m_numbers = new String[0];
		m_numberAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_dropdown_item);
		m_selectNumber.setAdapter(m_numberAdapter);
		m_selectNumber.setSelection(0);
		// Sending stays disabled until onLoadFinished has the numbers. The click listener added
		// here does nothing.
		m_send.setEnabled(false);
		m_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume drops the adapter and shows the progress view until the reload in onResume
		// finishes.
		setListAdapter(null);
		setListShown(false);
		final AppCompatActivity activity = (AppCompatActivity) getActivity();
		
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (activity == null)
					return;
				// The query runs off the UI thread. Its result decides which of two record types
				// the row describes.
				Cursor cur = activity.getContentResolver().query(m_uri, null, null, null, null);
	        	if(cur.moveToFirst()) {
	        		// Rows without a "contact_id" column are read as a single hidden number, which
	        		// then serves as both the only number and the display name. Other rows are
	        		// resolved to the full contact, with all its phone numbers, its name and its
	        		// photo.
	        		if(cur.getColumnIndex("contact_id") == -1) {
	        			HiddenNumber contact = new HiddenNumber(cur);
	        			m_numbers = new String[] { contact.getNumber() };
	        			m_displayName = contact.getNumber();
	        			m_drawable = m_defaulContactPicture;
	        		} else {
	        			HiddenContact contact = new HiddenContact(cur);
	        			Contact actualContact = contact.getContact(activity);
	        			List<String> numbers = actualContact.getPhoneNumbers(activity);
	        			m_numbers = numbers.toArray(new String[numbers.size()]);
	        			m_displayName = actualContact.getDisplayName();
	        			byte[] photo = actualContact.getPhoto();
	        			if(photo != null) {
	        				m_drawable = BitmapDrawable.createFromStream(new ByteArrayInputStream(photo), "");
	        			} else {
	        				m_drawable = m_defaulContactPicture;
	        			}
	        		}
	        		// The numbers are normalized to the same form used when calls are saved in the
	        		// private store, so the loader's address match can find them.
	        		PrivacyPreferences.normalizeNumbers(m_numbers, activity);
	        		cur.close();
	        	}
	        	cur.close();
	        			
				// The loader and the views are touched only on the UI thread, and only while the
				// fragment is still attached and added.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (isDetached() | !isAdded())
							return;
						
						try {
							// initLoader throws IllegalStateException if the fragment was paused
							// in the meantime. That case is logged, and the conversation is not
							// loaded.
							getLoaderManager().initLoader(0, null, ChatFragment.this);
						} catch (IllegalStateException e) {
							Log.error("ChatFragment was paused before loader was started",getClass().getName());
						}
		        		// The number picker appears only when the contact has two or more numbers.
		        		if(m_numbers.length < 2) {
		        			m_selectNumber.setVisibility(View.GONE);
		        		} else {
		        			m_selectNumber.setVisibility(View.VISIBLE);
		        		}
						
					}
				});
			}
		});
		
		thread.start();
    

	}
	
	public String getDisplayName() {
		return m_displayName;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The selection is "address in ( … )" with m_numbers.length placeholders bound to
		// m_numbers, so a message is shown when its address equals one of the numbers. Rows are
		// sorted by date ascending, so the oldest message comes first.
		return new CursorLoader(getActivity(),
				PrivacyContentProvider.getSMSUri(mProfileId),
				null, String.format("address in ( %s )", MyUtil.buildInPlaceholders(m_numbers.length)),
				m_numbers, "date ASC ");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		m_numberAdapter.clear();
		// Notification is turned off while adding so the spinner redraws once, through the single
		// notifyDataSetChanged call, rather than once per number.
		m_numberAdapter.setNotifyOnChange(false);
		for(String number : m_numbers) m_numberAdapter.add(number);
		m_numberAdapter.setNotifyOnChange(true);
		m_numberAdapter.notifyDataSetChanged();
		m_send.setEnabled(true);
		
		// CursorAdapter looks up the "_id" column. The wrapper answers that lookup with the
		// store's "id" column and passes every other name through unchanged.
		m_smses.swapCursor(new CursorWrapper(cursor) {
			
			@Override
			public int getColumnIndexOrThrow(String name) {
				String query = "_id".equals(name) ? "id" : name;
				return super.getColumnIndexOrThrow(query);
			}
		});
		setListAdapter(m_smses);
		setListShown(true);
		
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		m_smses.swapCursor(null);
		
	}
	
	public void setListShown(boolean shown, boolean animate) {
		// Returns early when the state is unchanged, so a repeated call does not replay the fade
		// animations.
		if (mListShown == shown) {
			return;
		}
		mListShown = shown;
		if (shown) {
			if (animate) {
				mProgressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
						android.R.anim.fade_out));
				mListContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
			}
			mProgressContainer.setVisibility(View.GONE);
			mListContainer.setVisibility(View.VISIBLE);
		} else {
			if (animate) {
				mProgressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
						android.R.anim.fade_in));
				mListContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			}
			mProgressContainer.setVisibility(View.VISIBLE);
			// The hidden list is set INVISIBLE, not GONE, so it keeps its layout space while the
			// progress view shows.
			mListContainer.setVisibility(View.INVISIBLE);
		}
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Control whether the list is being displayed. You can make it not displayed if you are waiting for the initial data
	 * to show in it. During this time an indeterminant progress indicator will be shown instead.
	 * 
	 * @param shown
	 *            Whether the list is being displayed.
	 */
	@Override
	public void setListShown(boolean shown) {
		setListShown(shown, true);
	}

	/**
	 * Like {@link #setListShown(boolean)}, but no animation is used when transitioning from the previous state.
	 */
	@Override
	public void setListShownNoAnimation(boolean shown) {
		setListShown(shown, false);
	}

	
	class SMSArrayAdapter extends CursorAdapter {
		public SMSArrayAdapter(Context context, Cursor cursor) {
			// The adapter registers a content observer on its cursor, so changes to the underlying
			// data refresh the list.
			super(context, cursor, FLAG_REGISTER_CONTENT_OBSERVER);
		}
		
		private class ViewHolder {
	        ImageView imageLeft;
	        TextView sender;
	        TextView date;
	        TextView body;
			ImageView imageRight;
	    }

		@Override
		public void bindView(View v, Context context, Cursor cursor) {
			ViewHolder holder = (ViewHolder) v.getTag();
            // Type 1 is a received message. It gets the contact's name, photo and left-hand
            // background. Every other type is labelled with the sms_self string and gets the
            // default picture on the right.
            SMS sms = new SMS(cursor);
            // type 1: received message
            String sender = sms.getType() == 1 ? getDisplayName() : context.getString(R.string.sms_self);
            holder.sender.setText(sender);
            holder.date.setText(DateUtils.formatDateTime(context, sms.getDate(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME));
            holder.body.setText(sms.getBody());
            if(sms.getType() == 1) {
				holder.imageLeft.setImageDrawable(m_drawable);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					v.setBackground(m_drawableBackgroundLeft);
				} else {
					v.setBackgroundDrawable(m_drawableBackgroundLeft);
				}
				holder.imageLeft.setVisibility(View.VISIBLE);
				holder.imageRight.setVisibility(View.GONE);
			} else {
				holder.imageRight.setImageDrawable(m_defaulContactPicture);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					v.setBackground(m_drawableBackgroundRight);
				} else {
					v.setBackgroundDrawable(m_drawableBackgroundRight);
				}
				holder.imageRight.setVisibility(View.VISIBLE);
				holder.imageLeft.setVisibility(View.GONE);
			}
            
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Views are inflated once and their children cached in a ViewHolder tag, so bindView
			// can reuse recycled rows without calling findViewById.
			SMS sms = new SMS(cursor);
            View view = LayoutInflater.from(context).inflate(R.layout.sms, null);
            
            ViewHolder holder = new ViewHolder();
            holder.sender = (TextView) view.findViewById(R.id.sms_name);
            holder.date = (TextView) view.findViewById(R.id.sms_date);
            holder.body = (TextView) view.findViewById(R.id.sms_body);
			holder.imageLeft = (ImageView) view.findViewById(R.id.sms_contact_img_left);
			holder.imageRight = (ImageView) view.findViewById(R.id.sms_contact_img_right);
            view.setTag(holder);
            
            return view;
		}
		
	}
}
