/*
 * Shows the contacts of a filter group and lets the user add and remove them. The group comes from
 * the hosting activity's intent as "filterGroup" and is kept in a static field. ContactListLoader
 * rereads the group's contacts from the database on a background thread, and onLoadFinished fills
 * ContactListAdapter. The add menu item opens NumberPicker, and onActivityResult turns the picked
 * numbers into FilterGroupContact entries that are appended and written back through the group.
 * Checked rows collect in selectedItems and start RemoveActionMode, whose discard item deletes
 * them from the "filterlist" table; contact photos are fetched for the visible rows whenever
 * scrolling stops.
 */
package de.melteza.mobilesecurity.activities.filter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.applock.LoaderAppListSupport;
import de.melteza.mobilesecurity.activities.callfilter.ContactItem;
import de.melteza.mobilesecurity.contacts.NumberPicker;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.TypeFaces;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactSelectionFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<FilterGroupContact>> {

	/**
	 * Request code for the number picker; onActivityResult handles every returned intent the same
	 * way, whatever its request code.
	 */
	private static int PICK_A_NUMBER = 1;

	/**
	 * ACTION_ADD goes into the fragment's options menu, while ACTION_SELECT_ALL and ACTION_DISCARD
	 * go into the menu that RemoveActionMode builds.
	 */
	private static int ACTION_ADD = 100;
	private static int ACTION_SELECT_ALL = 102;
	private static int ACTION_DISCARD = 103;

	/**
	 * Static so the static ContactListLoader can reach it; it is only set in onCreateView, so the
	 * loader must not start before the view exists, which onActivityCreated guarantees by calling
	 * initLoader there.
	 */
	private static FilterGroup mFilterGroup;
    /**
     * Checked entries, shared with RemoveActionMode; getView reads it to restore each checkbox,
     * since recycled row views keep their old check state.
     */
    private static ArrayList<FilterGroupContact> selectedItems = new ArrayList<FilterGroupContact>();
	/**
	 * Contacts currently known for the group; each load replaces it, and onActivityResult uses it
	 * to skip duplicates before writing the group back.
	 */
	private static ArrayList<FilterGroupContact> filterGroupContacts = new ArrayList<FilterGroupContact>();

	/**
	 * The running removal mode, or null; tested so that the first checked box starts only one mode
	 * and the last unchecked box ends it.
	 */
	private static ActionMode actionMode = null;
	static boolean closeActivity = true;

	private ContactListAdapter mAdapter;
	public ListView mList;

	View mListContainer;

	private MobileSecurityPreferences prefs = null;
	Menu menu = null;
	View mProgressContainer;

	// Whether or not our list is shown.
	boolean mListShown;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getActivity().getIntent().getExtras();

		prefs = new MobileSecurityPreferences(getActivity());
		// Needed so onCreateOptionsMenu is called and the add item appears.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The launching intent must carry a "filterGroup" parcelable; its contacts are read from
		// the database here and read again by every loader run.
		mFilterGroup = (FilterGroup) getActivity().getIntent().getExtras()
				.getParcelable("filterGroup");
		mFilterGroup.loadContactsFromDB(getActivity());

		View rootView = inflater.inflate(R.layout.privay_list_fragment,
				container, false);

		BasePreferences bp = new BasePreferences(getActivity());

		MyUtil.setAppFont(rootView, TypeFaces.getTypeFace(getActivity().getApplicationContext(), bp.getApplicationFont()));
		
		// id the support ListFragment looks up for its internal empty view
		rootView.findViewById(R.id.internalEmpty).setId(0x00ff0001);

		mList = (ListView) rootView.findViewById(android.R.id.list);
		mListContainer = rootView.findViewById(R.id.listContainer);

		mProgressContainer = rootView.findViewById(R.id.progressContainer);

		// Starts true so that the first setListShown(false) in onActivityCreated really switches
		// to the progress view instead of returning early.
		mListShown = true;
		((TextView) rootView.findViewById(R.id.privacy_title))
				.setText(R.string.filter_selection_title);

		return rootView;
	}

	/**
	 * Swaps the progress and list containers, optionally with fades; returning early when already
	 * in the requested state keeps the animations from replaying. While loading, the list is made
	 * INVISIBLE rather than GONE.
	 */
	public void setListShown(boolean shown, boolean animate) {
		if (mListShown == shown) {
			return;
		}
		mListShown = shown;
		if (shown) {
			if (animate) {
				Animation anim = AnimationUtils.loadAnimation(getActivity(),
						android.R.anim.fade_out);
				mProgressContainer.startAnimation(anim);
				anim = AnimationUtils
						.loadAnimation(getActivity(), android.R.anim.fade_in);
				mListContainer.startAnimation(anim);
			}
			mProgressContainer.setVisibility(View.GONE);
			mListContainer.setVisibility(View.VISIBLE);
		} else {
			if (animate) {
				Animation anim = AnimationUtils
						.loadAnimation(getActivity(), android.R.anim.fade_in);
				mProgressContainer.startAnimation(anim);
				anim = AnimationUtils.loadAnimation(getActivity(),
						android.R.anim.fade_out);
				mListContainer.startAnimation(anim);
			}
			mProgressContainer.setVisibility(View.VISIBLE);
			mListContainer.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Both overrides route the ListFragment calls to this layout's own containers, with and
	 * without animation.
	 */
	@Override
	public void setListShown(boolean shown) {
		setListShown(shown, true);
	}

	@Override
	public void setListShownNoAnimation(boolean shown) {
		setListShown(shown, false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menuX, MenuInflater inflater) {
		// Kept so onResume can look items up in the menu later.
		this.menu = menuX;

		MenuItem itemAdd = menu.add(0, ACTION_ADD, 0,
				R.string.callfilter_selection_add)
				.setIcon(R.drawable.ic_content_new);
		MenuItemCompat.setShowAsAction(itemAdd, 1);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.debug("Option item selected: " + item.toString() + " "
				+ item.getTitle() + "", this.getClass().getName());
		if (item.getItemId() == ACTION_ADD) {
			Intent x = new Intent();
			
			x.setClass(getActivity(), NumberPicker.class);
			// The "##to##" placeholder in the string resource is replaced with the activity's
			// title.
			String title = getString(R.string.add_title_to).replace("##to##", getActivity().getTitle());
			x.putExtra("title", title);
			startActivityForResult(x, PICK_A_NUMBER);
			return true;
		} 

		return false;
	}

	/**
	 * Looks the number up through the PhoneLookup filter URI and takes the first matching
	 * contact's id to open its photo stream. If no contact matches or it has no photo, the
	 * ic_contact_picture drawable is used, and it is rasterised onto an ARGB_8888 bitmap of its
	 * intrinsic size when it is not already a BitmapDrawable. Static and dependent only on the
	 * passed context, so loadImages can call it off the UI thread.
	 */
	static public Bitmap loadImage(Context context, String phoneNum) {

		ContentResolver cr = context.getContentResolver();
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(phoneNum));
		Cursor cursor = cr.query(uri, new String[] { PhoneLookup._ID,
				PhoneLookup.DISPLAY_NAME, PhoneLookup.PHOTO_ID }, null, null,
				null);

		int idColumnIndex = cursor
				.getColumnIndex(PhoneLookup._ID);

		Bitmap bm = null;
		if (cursor.moveToFirst()) {
			Uri person = ContentUris.withAppendedId(
					ContactsContract.Contacts.CONTENT_URI,
					Long.parseLong(cursor.getString(idColumnIndex)));
			InputStream contactPhotoStream = ContactsContract.Contacts
					.openContactPhotoInputStream(cr, person);

			if (contactPhotoStream != null) {
				bm = BitmapFactory.decodeStream(contactPhotoStream);
			} else {
				Drawable d = context.getResources().getDrawable(
						R.drawable.ic_contact_picture);
				if (d instanceof BitmapDrawable) {
					bm = ((BitmapDrawable) d).getBitmap();
				} else {
					bm = Bitmap.createBitmap(
							d.getIntrinsicWidth(), d.getIntrinsicHeight(),
							Config.ARGB_8888);
					Canvas canvas = new Canvas(bm);
					d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
					d.draw(canvas);
				}
			}
			// Closed after decoding; a failure to close is ignored because the bitmap has already
			// been decoded.
			if (contactPhotoStream != null) {
				try {
					contactPhotoStream.close();
				} catch (IOException e) {
				}
			}
		} else {
			Drawable d = context.getResources().getDrawable(
					R.drawable.ic_contact_picture);
			if (d instanceof BitmapDrawable) {
				bm = ((BitmapDrawable) d).getBitmap();
			} else {
				bm = Bitmap.createBitmap(
						d.getIntrinsicWidth(), d.getIntrinsicHeight(),
						Config.ARGB_8888);
				Canvas canvas = new Canvas(bm);
				d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				d.draw(canvas);
			}
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return bm;
	}

	/**
	 * Photos keyed by the text of a row's list_msg view, which getView fills with
	 * getDisplayNumber, so both sides use the same key.
	 */
	private HashMap<String, Bitmap> imageMap = new HashMap<String, Bitmap>();

	/**
	 * 0 equals SCROLL_STATE_IDLE, so rows built before any scrolling already trigger a photo pass.
	 */
	int listViewScrollState = 0;
	/**
	 * Generation counter: every pass is started with ++loadId, and the loops of an older pass stop
	 * as soon as a newer pass has been started.
	 */
	private int loadId = 0;

	/**
	 * Derives the range from the visible rows. Example: positions 10 to 15 visible and no headers
	 * give first 10 and last 16, so the loop runs i = 10..16 over child indices 0..6; the index
	 * past the last child yields null from getChildAt and is skipped.
	 */
	public void loadImages(final int myId) {
		int last = getListView().getLastVisiblePosition() + 1;
		int first = getListView().getFirstVisiblePosition()
				- getListView().getHeaderViewsCount();
		final int lastPosition = last;
		final int firstPosition = first;
		new AsyncTask<Void, Void, Void>() {
			private final HashMap<String, Bitmap> loaded = new HashMap<String, Bitmap>();

			@Override
			protected Void doInBackground(Void... params) {
				// The cache only ever holds the rows of the latest pass. Earlier entries are
				// dropped, and rows that scroll back in fall back to the default picture until
				// they are reloaded. The photos are collected here and handed to the cache on
				// the UI thread.
				if (firstPosition <= lastPosition) {
					for (int i = firstPosition; i <= lastPosition; i++) {
						if (loadId != myId) {
							break;
						}
						try {
							View row = getListView().getChildAt(
									i - firstPosition);
							String entryNumber = "";
							if (row != null) {
								TextView number = (TextView) row
										.findViewById(R.id.list_msg);
								entryNumber = (String)number.getText();
								Bitmap bm = loadImage(getView().getContext(),
										(entryNumber));
								loaded.put(entryNumber, bm);

							}
						} catch (Exception e) {
							// Any failure, such as a missing view or a failed lookup, ends the
							// whole pass rather than skipping one row.
							break;
						}

					}

				}

				return null;
			}

			@Override
			protected void onPostExecute(Void args) {
				// Even a pass that a newer one has overtaken replaces the cache here. Rows are
				// then matched by their current number text, so a row that was recycled for
				// another contact during the load finds no photo unless that number was loaded
				// too.
				imageMap.clear();
				imageMap.putAll(loaded);
				if (firstPosition <= lastPosition) {
					for (int i = firstPosition; i <= lastPosition; i++) {
						if (loadId != myId) {
							break;
						}
						try {
							View row = getListView().getChildAt(
									i - firstPosition);
							String entryNumber = "";
							if (row != null) {
								ImageView iv = (ImageView) row
										.findViewById(R.id.list_img);
								TextView number = (TextView) row
										.findViewById(R.id.list_msg);
								entryNumber = (String)number.getText();
								Bitmap bm = imageMap.get(entryNumber);
								// Rows without a cached photo keep the default picture that
								// getView set.
								if (bm != null) {
									if (iv != null) {
										iv.setImageBitmap(bm);
									}
								}
							}
						} catch (Exception e) {
							break;
						}

					}

				}
			}
		}.execute((Void[]) null);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setEmptyText(getResources().getString(
				R.string.contact_selection_empty_text));

		mAdapter = new ContactListAdapter(getActivity());
		setListAdapter(mAdapter);
		// Shows the progress view until the first load finishes.
		setListShown(false);

		// The selection is static and can outlive an earlier instance of this fragment, so the
		// removal mode is restarted to match the boxes getView will check.
		if (!selectedItems.isEmpty()) {
			actionMode = ((AppCompatActivity)getActivity())
					.startSupportActionMode(new RemoveActionMode(
							getActivity(), mAdapter));
		}

		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				listViewScrollState = scrollState;
				// Photos are fetched only once scrolling settles, and each settle starts a new
				// pass that supersedes the previous one.
				if (listViewScrollState == SCROLL_STATE_IDLE) {
					loadImages(++loadId);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		});
		// onResume restarts this loader every time the fragment resumes, so the list is reread
		// from the database, for example after returning from the picker.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MenuItem itemAdd = null;
		if (menu != null) {
			itemAdd = menu.findItem(ACTION_ADD);
		}
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

	}

	@Override
	public Loader<List<FilterGroupContact>> onCreateLoader(int id, Bundle args) {
		return new ContactListLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<List<FilterGroupContact>> loader,
			List<FilterGroupContact> data) {
		if (mAdapter != null) {
			// setData clears the adapter and refills it from the loaded list.
			mAdapter.setData(data);
		}
		// Fades only while resumed; otherwise the list is switched on without animation.
		if (isResumed()) {
			setListShown(true);
		} else {
			setListShownNoAnimation(true);
		}
	}

	@Override
	public void onLoaderReset(Loader<List<FilterGroupContact>> loader) {
		if (mAdapter != null) {
			// Empties the rows so the adapter holds no entries from a list the loader has
			// released.
			mAdapter.setData(null);
		}
	}

	/**
	 * Each ContactItem becomes a FilterGroupContact with its name, display number, phone number
	 * and permissions, a fixed value of 3 and STAT_NORMAL.
	 */
	private ArrayList<FilterGroupContact> convertToFGContacts(Context context,
			ArrayList<ContactItem> ci) {
		ArrayList<FilterGroupContact> result = new ArrayList<FilterGroupContact>();

		for (ContactItem contactItem : ci) {
			result.add(new FilterGroupContact(contactItem.getName(), contactItem
					.getDisplayNumber(), contactItem.getPhoneNumber(),
					3, contactItem.getPermissions(),
					ContactItem.STAT_NORMAL));
		}
		return result;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns no data, and nothing changes.
		if (data == null) {
			return;
		}
		ArrayList<NumberPicker.NumberEntry> entries = data
				.getParcelableArrayListExtra("numberpicker_entries");
		ArrayList<ContactItem> contactItems = new ArrayList<ContactItem>();
		// One entry may carry several numbers; each usable number becomes its own ContactItem
		// named after the entry.
		for (NumberPicker.NumberEntry number : MyUtil.getEmptyIfNull(entries)) {

			
			// skip entries without a number or a name
			for (String numberStr : MyUtil.getEmptyIfNull(number
					.getNumbers())) {
				if (TextUtils.isEmpty(numberStr)
						|| TextUtils.isEmpty(number.getName())) {
					continue;
				}
				// The raw string is kept as the display number, and a normalised form from
				// normalizePhoneNumber is stored as the phone number.
				contactItems.add(new ContactItem(0, number.getName(),
						15, numberStr, MyUtil
								.normalizePhoneNumber(numberStr, true), 0,
						ContactItem.STAT_NORMAL, 0, 0, null));
			}
		}

		ArrayList<FilterGroupContact> resultContactItems = convertToFGContacts(
				getActivity(), contactItems);
		for (FilterGroupContact contactItem : resultContactItems) {
			if (filterGroupContacts == null) {
				filterGroupContacts = new ArrayList<FilterGroupContact>();
			}
			// contains relies on FilterGroupContact.equals, so entries that compare equal to an
			// existing contact are not added twice.
			if (filterGroupContacts.contains(contactItem)) {
				continue;
			}
			filterGroupContacts.add(contactItem);
			mAdapter.add(contactItem);
		}
		mAdapter.notifyDataSetChanged();
		// The whole merged list is handed to the group and written back to the database, not only
		// the new entries.
		mFilterGroup.setContacts(filterGroupContacts);
		mFilterGroup.updateContactsInDB(getActivity());

	}

	/**
	 * Builds listview_boxed_items_image_right rows holding a name, a number, a photo and a
	 * checkbox whose state mirrors selectedItems.
	 */
	public class ContactListAdapter extends ArrayAdapter<FilterGroupContact> {

		private final LayoutInflater mInflater;

		public ContactListAdapter(Context context) {
			super(context, android.R.layout.simple_list_item_2);
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Clears first, so a null list leaves the adapter empty.
		 */
		public void setData(List<FilterGroupContact> data) {
			clear();
			if (data != null) {
				for (FilterGroupContact entry : data) {
					add(entry);
				}
			}
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;

			// Recycled views are reused, and every field below is set again so the row shows only
			// the current item.
			if (convertView == null) {
				view = mInflater.inflate(
						R.layout.listview_boxed_items_image_right, parent,
						false);
			} else {
				view = convertView;
			}

			final FilterGroupContact item = getItem(position);
			((TextView) view.findViewById(R.id.list_header)).setText(item
					.getName());
			((TextView) view.findViewById(R.id.list_msg)).setText(item
					.getDisplayNumber());

			final CheckBox box = (CheckBox) view
					.findViewById(R.id.list_checkbox);

			box.setVisibility(View.VISIBLE);

			CheckBox newBox = ((CheckBox) view.findViewById(R.id.list_checkbox));
			newBox.setChecked(((selectedItems.contains((item)))));

			box.setEnabled(true);
			// The mode test runs before this click's item is added, so an empty selection plus a
			// checked box means this is the first selection. Example: check A starts the mode with
			// [A]; check B gives [A, B]; uncheck A gives [B]; uncheck B gives [] and finishes the
			// mode, leaving actionMode null.
			box.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					if (selectedItems.isEmpty() && box.isChecked()
							&& actionMode == null) {
						actionMode = ((AppCompatActivity)getActivity())
								.startSupportActionMode(new RemoveActionMode(
										getActivity(), mAdapter));
					}

					if (!box.isChecked()) {
						selectedItems.remove(item);
					}

					if (selectedItems.isEmpty() && !box.isChecked()) {
						selectedItems.clear();
						if (actionMode != null)
							actionMode.finish();
						actionMode = null;
					}

					if (box.isChecked()) {
						selectedItems.add(item);
					}
				}
			});
			((CheckBox) view.findViewById(R.id.list_checkbox)).setFocusable(true);
			((CheckBox) view.findViewById(R.id.list_checkbox)).setClickable(true);			
			ImageView iv = (ImageView) view.findViewById(R.id.list_img);
			// Uses the cached photo when the last pass loaded this number and the default picture
			// otherwise.
			if (imageMap.containsKey(item.getDisplayNumber())) {
				iv.setImageBitmap(imageMap.get(item.getDisplayNumber()));
			} else {
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_contact_picture));
			}
			// Every row built while the list is idle starts another pass with a higher loadId, so
			// only the last of several rows built in a row completes its image loop.
			if (listViewScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				loadImages(++loadId);
			}
			// The per-row options area is not used in this list.
			view.findViewById(R.id.privacy_ll_options).setVisibility(View.GONE);

			return view;
		}
	}

	/**
	 * Static, so it reaches the group and the shared contact list only through the static fields
	 * of the fragment.
	 */
	public static class ContactListLoader extends
			AsyncTaskLoader<List<FilterGroupContact>> {
		final LoaderAppListSupport.InterestingConfigChanges mLastConfig = new LoaderAppListSupport.InterestingConfigChanges();
		List<FilterGroupContact> mContacts;

		public ContactListLoader(Context context) {
			super(context);
		}

		@Override
		public List<FilterGroupContact> loadInBackground() {

			List<FilterGroupContact> entries = new ArrayList<FilterGroupContact>();

			// Empties the shared list, reloads the group from the database and points
			// filterGroupContacts at the group's list; that same reference is what gets delivered.
			filterGroupContacts.clear();
			mFilterGroup.loadContactsFromDB(getContext());
			filterGroupContacts = mFilterGroup.getContacts();

			return filterGroupContacts;
		}

		/**
		 * Called when there is new data to deliver to the client. The super
		 * class will take care of delivering it; the implementation here just
		 * adds a little more logic.
		 */
		@Override
		public void deliverResult(List<FilterGroupContact> apps) {
			if (isReset()) {
				// An async query came in while the loader is reset. We
				// don't need the result.
				if (apps != null) {
					onReleaseResources(apps);
				}
			}
			List<FilterGroupContact> oldApps = apps;
			// Cached so onStartLoading can hand the last result out again without reloading.
			mContacts = apps;

			if (isStarted()) {
				// If the Loader is currently started, we can immediately
				// deliver its results.
				super.deliverResult(apps);
			}

			if (oldApps != null) {
				onReleaseResources(oldApps);
			}
		}

		/**
		 * Handles a request to start the Loader.
		 */
		@Override
		protected void onStartLoading() {
			if (mContacts != null) {
				// If we currently have a result available, deliver it
				// immediately.
				deliverResult(mContacts);
			}

			// Has something interesting in the configuration changed since we
			// last built the contact list?
			boolean configChange = mLastConfig.applyNewConfig(getContext()
					.getResources());

			// Reloads when content changed, when nothing is cached, or when
			// InterestingConfigChanges reports a relevant configuration change.
			if (takeContentChanged() || mContacts == null || configChange) {
				// If the data has changed since the last time it was loaded
				// or is not currently available, start a load.
				forceLoad();
			}
		}

		/**
		 * Handles a request to stop the Loader.
		 */
		@Override
		protected void onStopLoading() {
			// Attempt to cancel the current load task if possible.
			cancelLoad();
		}

		/**
		 * Handles a request to cancel a load.
		 */
		@Override
		public void onCanceled(List<FilterGroupContact> apps) {
			// onReleaseResources is empty for these lists, so the release calls in this loader
			// have no effect.
			super.onCanceled(apps);

			// At this point we can release the resources associated with
			// 'apps' if needed.
			onReleaseResources(apps);
		}

		/**
		 * Handles a request to completely reset the Loader.
		 */
		@Override
		protected void onReset() {
			super.onReset();

			// Ensure the loader is stopped
			onStopLoading();

			// At this point we can release the resources associated with
			// 'apps' if needed.
			if (mContacts != null) {
				onReleaseResources(mContacts);
				mContacts = null;
			}
		}

		/**
		 * Helper function to take care of releasing resources associated with an
		 * actively loaded data set.
		 */
		protected void onReleaseResources(List<FilterGroupContact> apps) {
			// For a simple List<> there is nothing to do. For something
			// like a Cursor, we would close it here.
		}
	}
	

	/**
	 * Works on the static selection, contact list and actionMode of the fragment, plus the adapter
	 * it was given, so it needs no reference to the fragment itself.
	 */
	private static class RemoveActionMode implements ActionMode.Callback {

		ContactListAdapter contactListAdapter;
		Activity activity;

		RemoveActionMode(Activity activity,
				ContactListAdapter contactListAdapter) {
			this.contactListAdapter = contactListAdapter;
			this.activity = activity;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {

			mode.setTitle(R.string.callfilter_selection_remove_title);

			// Both the discard and the select-all items are always shown as actions.
			MenuItem itemDiscard = menu.add(0, ACTION_DISCARD, 0,
					R.string.callfilter_selection_remove).setIcon(
					R.drawable.ic_content_discard);
			MenuItemCompat.setShowAsAction(itemDiscard,
					MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
			MenuItem itemSelectAll = menu.add(0, ACTION_SELECT_ALL, 0,
					R.string.applock_selection_select_all).setIcon(
					R.drawable.action_select_all);
			MenuItemCompat.setShowAsAction(itemSelectAll,
					MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returns false because the menu never changes after creation.
			return false;
		}

		/**
		 * For each selected contact, the adapter row, the list entry and its "filterlist" database
		 * row are removed. If anything throws, the error is logged and the selection is left as it
		 * was. The close call uses the same tag as getDatabase so the pair matches.
		 */
		private void deleteSelectedItemsFromDatabase() {
			SQLiteDatabase db = DatabaseHelper.getDatabase(activity,
					"deleteSelectedItemsFromDatabase");
			try {
				for (FilterGroupContact item : selectedItems) {
					contactListAdapter.remove(item);
					filterGroupContacts.remove(item);
					// The contact id is placed straight into the where clause, and no arguments
					// are passed.
					db.delete("filterlist", "id"
							+ " = " + item.getId(), null);
				}
				selectedItems.clear();
				actionMode = null;
			} catch (Exception e) {
				Log.error("Delete Statement caused an exception",
						this.getClass().getName());
			}
			DatabaseHelper.close("deleteSelectedItemsFromDatabase");
		}

		private void deleteItems() {
			deleteSelectedItemsFromDatabase();
			// The database step normally clears the selection first, so this loop only has entries
			// when that step threw before clearing.
			for (FilterGroupContact item : selectedItems) {
				contactListAdapter.remove(item);
				filterGroupContacts.remove(item.getNumber());
			}
			selectedItems.clear();
			contactListAdapter.notifyDataSetChanged();
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

			if (item.getItemId() == ACTION_SELECT_ALL) {
				// Adds every known contact that is not yet selected; the redraw below makes
				// getView check their boxes.
				for (FilterGroupContact entry : filterGroupContacts) {
					if (!selectedItems.contains(entry)) {
						selectedItems.add(entry);
					}
				}

			} else if (item.getItemId() == ACTION_DISCARD) {
				deleteItems();
				selectedItems.clear();
				// Finishing the mode calls onDestroyActionMode, which resets the shared selection
				// state and redraws the list.
				mode.finish();
			}
			contactListAdapter.notifyDataSetChanged();

			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			Log.debug("Call onDestroyActionMode" + mode,
					this.getClass().getName());
			// Runs however the mode ends, including the back button, so the selection and its
			// boxes are always cleared together.
			actionMode = null;
			selectedItems.clear();
			contactListAdapter.notifyDataSetChanged();

		}

	};

}
