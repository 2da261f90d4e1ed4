/*
 * Shows the logged blocked calls or messages for the current call-filter configuration and one
 * direction, and lets the user select entries and delete them. An AsyncTaskLoader queries the
 * logblockings table on every resume and hands the rows to an ArrayAdapter. Row clicks and the
 * select-all menu item put ids into a static selection, and the first selected entry starts a
 * contextual action mode. When that action mode ends, the selected rows are deleted from the
 * database and the adapter, and the host activity is finished unless closeActivity was cleared
 * first. The static fields are shared by every instance and outlive a single fragment.
 */
package de.melteza.mobilesecurity.activities.callfilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.applock.LoaderAppListSupport;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class BlockingsFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<BlockingItem>> {

	
		private static int ACTION_SELECT_ALL = 100;
		private static int ACTION_DISCARD = 102;

		/**
		 * Read once in onCreate and used by the loader's query; it is static, so the loader, a
		 * static nested class, can see it.
		 */
		private static int direction;


		/**
		 * Ids of the checked rows. This static list is the only record of the selection: the
		 * adapter reads it to draw checkboxes, and the action mode deletes its contents.
		 */
		private static Vector<Long> selectedItems = new Vector<Long>();
		/**
		 * Ids of every row from the last load. The loader clears and refills it, and select-all
		 * copies from it.
		 */
		private static ArrayList<Long> blockedNumbers = new ArrayList<Long>();

		private static ActionMode actionMode = null;
		/**
		 * When true, ending the action mode also finishes the activity. Paths that close the
		 * action mode without wanting that set it to false just before, and onDestroyActionMode
		 * restores it to true.
		 */
		static boolean closeActivity = true;

		private static int loadId = 0;

		ContactListAdapter mAdapter;
		final LoaderAppListSupport.InterestingConfigChanges mLastConfig = new LoaderAppListSupport.InterestingConfigChanges();
		MobileSecurityPreferences prefs = null;
		/**
		 * Last scroll state from the list. getView compares it with SCROLL_STATE_IDLE before it
		 * requests image loading.
		 */
		int listViewScrollState = 0;



		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setHasOptionsMenu(true);
			
			Intent i = getActivity().getIntent();
			Bundle b = null;

			if (i != null) {
				b = i.getExtras();
			}

			// Falls back to BlockConfiguration.DIRECTION_IN when the intent is missing or has no
			// "DIRECTION" extra.
			direction = b != null && b.containsKey("DIRECTION") ? b
					.getInt("DIRECTION") : BlockConfiguration.DIRECTION_IN;

					prefs = new MobileSecurityPreferences(getActivity());
		}
		

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			MenuItem itemSelect = menu.add(Menu.NONE, BlockingsFragment.ACTION_SELECT_ALL, Menu.NONE,
					R.string.callfilter_blockings_select_all);
		
			itemSelect.setIcon(R.drawable.action_select_all);
			MenuItemCompat.setShowAsAction(itemSelect, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
			
		}

		


			@Override
			public boolean onOptionsItemSelected(MenuItem item) {
				Log.debug("Option item selected: " +item.toString(), getClass().getName());
				if (item.getItemId() == ACTION_SELECT_ALL) {

							// The emptiness check must run before the loop. Example: loaded ids
							// [3,5,7] and selection [5] become [5,3,7]; wasEmpty is false, so the
							// action mode that is already open is reused.
							boolean wasEmpty = selectedItems.isEmpty();
							for(Long id: blockedNumbers) {
								if(!selectedItems.contains(id)) {
									selectedItems.add(id);

								}
							}

							// The action mode is only started when something ended up selected and
							// none was open before; with an empty list nothing happens besides the refresh.
							if(wasEmpty && selectedItems.size()>0){
								actionMode =  ((AppCompatActivity) getActivity()).startSupportActionMode(new RemoveActionMode(getActivity(), mAdapter));
							}

							mAdapter.notifyDataSetChanged();
							return true;
						}

				return false;
			}

		/**
		 * Static cache of bitmaps keyed by phone number. getView falls back to the default contact
		 * picture for numbers that are missing from it.
		 */
		private static HashMap<String, Bitmap> imageMap = new HashMap<String, Bitmap>();

		public void loadImages(final int id) {

				
				
				int lastVisibleItemPosition = getListView().getLastVisiblePosition();
				int firstVisibleItemPosition = getListView().getFirstVisiblePosition()-getListView().getHeaderViewsCount();
				



				}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			setEmptyText(getResources().getString(R.string.callfilter_blockings_no_enries));
			mAdapter = new ContactListAdapter(getActivity());
			setListAdapter(mAdapter);
			setListShown(false);
			
			// The selection is static, so it survives recreation of the fragment; reopening the
			// action mode here keeps the delete UI in step with the checkboxes that are still
			// marked.
			if (!selectedItems.isEmpty()) {
				actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new RemoveActionMode(getActivity(), mAdapter));
			}
			getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
												 int scrollState) {
					listViewScrollState = scrollState;
					if(scrollState == SCROLL_STATE_IDLE ) {
						// Each idle event passes a fresh, increasing request id.
						loadImages(++loadId);
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
									 int visibleItemCount, int totalItemCount) {
				}
			});
			// The list stays hidden (setListShown(false) above) until onLoadFinished shows it.
			getLoaderManager().initLoader(0, null, this);

		}

		@Override
		public void onResume() {
			super.onResume();
			// Restarting instead of only initialising makes each return to the screen query the
			// database again, so entries logged in the meantime appear.
			getLoaderManager().restartLoader(0, null, this);
		}

		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {

			Log.debug("Item clicked: " + id + " " + mAdapter.getItem(position).getName(),
					getClass().getName());

			CheckBox mCheckBox = (CheckBox) v.findViewById(R.id.callfilter_blockings_checkbox);

			BlockingItem item = mAdapter.getItem(position);

			// Clicking toggles the item: a selected id is removed and its checkbox cleared,
			// otherwise the id is added and the checkbox checked.
			if (selectedItems.contains(item.getId())) {

				selectedItems.remove(item.getId());

				mCheckBox.setChecked(false);

				// closeActivity is cleared so that finishing the action mode only leaves selection
				// mode; onDestroyActionMode then runs deleteItems on an empty selection, which
				// removes nothing.
				if (selectedItems.isEmpty() && actionMode!=null) {
					closeActivity = false;
					actionMode.finish();			
				}

			} else {

				// Only the first selection starts the action mode; later clicks just add to the
				// open one.
				if (selectedItems.isEmpty()) {
					actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new RemoveActionMode(getActivity(), mAdapter));
				} else {
					Log.debug(selectedItems.toString(), getClass().getName());
				}

				selectedItems.add(item.getId());

				mCheckBox.setChecked(true);
			}
		}




		@Override
		public Loader<List<BlockingItem>> onCreateLoader(int id, Bundle args) {
			return new ContactListLoader(getActivity());
		}

		@Override
		public void onLoadFinished(Loader<List<BlockingItem>> loader, List<BlockingItem> data) {


			if (mAdapter != null) {
				mAdapter.setData(data);
			}

			if (isResumed()) {
				setListShown(true);
			} else {
				setListShownNoAnimation(true);
			}
		}

		@Override
		public void onLoaderReset(Loader<List<BlockingItem>> loader) {
			if (mAdapter != null) {
				mAdapter.setData(null);
			}
		}

		public class ContactListAdapter extends ArrayAdapter<BlockingItem> {

			private final LayoutInflater mInflater;


			public ContactListAdapter(Context context) {
				super(context, android.R.layout.simple_list_item_2);
				mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			/**
			 * Replaces the whole contents; null, as sent from onLoaderReset, leaves the adapter
			 * empty.
			 */
			public void setData(List<BlockingItem> data) {
				clear();
				if (data != null) {
					for (BlockingItem item : data) {
						add(item);
					}
				}
			}



			/**
			 * Inflates a row only when there is no view to recycle, then rebinds every field. The
			 * checkbox is made non-focusable and non-clickable so that taps reach onListItemClick,
			 * and its checked state comes from selectedItems. The timestamp column is parsed as a
			 * long, so a non-numeric value throws NumberFormatException.
			 */
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if (view == null) {
					view = mInflater.inflate(R.layout.callfilter_blockings_item, parent, false);
				}

				BlockingItem item = getItem(position);

				// The message line is shown only for non-empty text and is hidden otherwise, so a
				// recycled row does not keep an earlier item's message.
				if (!TextUtils.isEmpty(item.getMessage())) {
					((TextView) view.findViewById(R.id.callfilter_blockings_text)).setText(item
							.getMessage());
					((TextView) view.findViewById(R.id.callfilter_blockings_text))
							.setVisibility(View.VISIBLE);
					((TextView) view.findViewById(R.id.callfilter_blockings_text)).setSelected(true);
				} else {
					((TextView) view.findViewById(R.id.callfilter_blockings_text))
							.setVisibility(View.GONE);
				}
				((TextView) view.findViewById(R.id.callfilter_blockings_name)).setText(item
						.getName());
				((TextView) view.findViewById(R.id.callfilter_blockings_number))
						.setText(item.getPhoneNumber()
								+ ", "
								+ MyUtil.getDateTime(Long.parseLong(item.getTimestamp()),
										3, 3, Locale.getDefault()));

				((CheckBox) view.findViewById(R.id.callfilter_blockings_checkbox)).setFocusable(false);
				((CheckBox) view.findViewById(R.id.callfilter_blockings_checkbox)).setClickable(false);
				((CheckBox) view.findViewById(R.id.callfilter_blockings_checkbox)).setChecked(selectedItems
						.contains(item.getId()));
				
				ImageView iv = ((ImageView) view.findViewById(R.id.callfilter_blockings_icon));
				
				

				if(imageMap.containsKey(item.getPhoneNumber())) {
							iv.setImageBitmap(imageMap.get(item.getPhoneNumber()));
						} else {
							iv.setImageDrawable(BlockingsFragment.this.getResources().getDrawable(R.drawable.ic_contact_picture));
						}
				
				// Binding rows while the list is idle also requests images, each time with a new
				// id.
				if(listViewScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ) {
					loadImages(++loadId);
				}
				
				
				return view;
			}
		}

		/**
		 * A custom Loader that loads the logged blockings.
		 */
		public static class ContactListLoader extends AsyncTaskLoader<List<BlockingItem>> {

			final LoaderAppListSupport.InterestingConfigChanges mLastConfig = new LoaderAppListSupport.InterestingConfigChanges();
			List<BlockingItem> mContacts;

			public ContactListLoader(Context context) {
				super(context);
			}

			@Override
			public List<BlockingItem> loadInBackground() {

				Context ctx = getContext();

				List<BlockingItem> result = new ArrayList<BlockingItem>();

				// Cleared first so that blockedNumbers ends up holding exactly the ids from this
				// query.
				blockedNumbers.clear();

				String configuration = (new MobileSecurityPreferences(ctx)).getCallfilterConfig();

				// The query filters on the configuration stored in preferences and on the static
				// direction, which is passed as its decimal string.
				String[] whereArgs = { configuration, direction + "" };
				SQLiteDatabase mSQLiteDatabase = DatabaseHelper.getDatabase(ctx, "BlockingsFragment.loadInBackground");
				Cursor c = mSQLiteDatabase.rawQuery("SELECT * "
						+ "FROM logblockings " + "WHERE configuration = ? " + "AND direction = ?"
						+ "ORDER BY timestamp DESC", whereArgs
				);

				int idIndex = c.getColumnIndex("id");
				int nameIndex = c.getColumnIndex("name");
				int numberIndex = c.getColumnIndex("phonenumber");
				int timeIndex = c.getColumnIndex("timestamp");
				int messageIndex = c.getColumnIndex("smstext");

				if (c != null) {
					while (c.moveToNext()) {
						long id = c.getLong(idIndex);
						String name = c.getString(nameIndex);
						String phonenumber = c.getString(numberIndex);
						String timestamp = c.getString(timeIndex);
						String smsText = c.getString(messageIndex);

						// Placeholder values stored in the log are replaced with localized strings
						// for display.
						if (BlockingItem.HIDDEN_NUMBER.equals(phonenumber)) {
							phonenumber = ctx.getResources().getString(
									R.string.callfilter_hidden_number);
						}
						if (BlockingItem.UNKNOWN_NAME.equals(name)) {
							name = ctx.getResources().getString(R.string.callfilter_unknown_contact);
						}

						result.add(new BlockingItem(id, name, phonenumber, timestamp, smsText));
						blockedNumbers.add(id);

					}
					c.close();

				}

				DatabaseHelper.close("BlockingsFragment.loadInBackground");

				// The final order is ascending by id, not the timestamp order from the query.
				// Example: ids 7, 3, 5 are shown as 3, 5, 7.
				Collections.sort(result, ID_COMPARATOR);

				

				return result;
			}

			@Override
			public void deliverResult(List<BlockingItem> contacts) {

				// A result that arrives after reset is released; the code below still stores it in
				// mContacts.
				if (isReset()) {
					// An async query came in while the loader is stopped. We don't need the result.
					if (contacts != null) {
						onReleaseResources(contacts);
					}
				}
				List<BlockingItem> oldContacts = contacts;
				mContacts = contacts;

				if (isStarted()) {
					super.deliverResult(contacts);
				}

				if (oldContacts != null) {
					onReleaseResources(oldContacts);
				}
			}

			@Override

			protected void onStartLoading() {
				// A cached result is delivered at once. A new load is forced only when the content
				// changed, nothing is cached yet, or the resource configuration changed.
				if (mContacts != null) {
					deliverResult(mContacts);
				}

				boolean configChange = mLastConfig.applyNewConfig(getContext().getResources());
				if (takeContentChanged() || mContacts == null || configChange) {
					forceLoad();
				}
			}

			@Override
			protected void onStopLoading() {
				// Stopping cancels the background load that is running; the cached result is kept
				// for the next start.
				cancelLoad();
			}

			@Override
			public void onCanceled(List<BlockingItem> apps) {
				super.onCanceled(apps);
				onReleaseResources(apps);
			}

			@Override
			protected void onReset() {
				// Stops any load before dropping the cached list, so a reset loader holds no data.
				super.onReset();

				onStopLoading();

				// At this point we can release the resources associated with 'mContacts'.
				if (mContacts != null) {
					onReleaseResources(mContacts);
					mContacts = null;
				}
			}

			protected void onReleaseResources(List<BlockingItem> apps) {
			}
		}

		/**
		 * Orders items by name using the default-locale Collator, so the result depends on locale
		 * rather than on raw character codes.
		 */
		public static final Comparator<BlockingItem> ALPHA_COMPARATOR = new Comparator<BlockingItem>() {
			private final Collator sCollator = Collator.getInstance();

			@Override
			public int compare(BlockingItem object1, BlockingItem object2) {
				return sCollator.compare(object1.getName(), object2.getName());
			}
		};

		/**
		 * Ascending numeric order of ids; equal ids compare as 0.
		 */
		public static final Comparator<BlockingItem> ID_COMPARATOR = new Comparator<BlockingItem>() {


			@Override
			public int compare(BlockingItem object1, BlockingItem object2) {

				if(object1.getId()>object2.getId()) {
					return 1;
				} else if(object1.getId()<object2.getId()) {
					return -1;
				}
				return 0;
			}


		};

		private static class RemoveActionMode implements ActionMode.Callback {

			ContactListAdapter contactListAdapter;
			Activity activity;

			/**
			 * Bound once per selected id and run repeatedly in deleteSelectedItemsFromDatabase.
			 */
			private static final String DELETE = "DELETE FROM logblockings WHERE id = ?";

			RemoveActionMode(Activity activity, ContactListAdapter contactListAdapter) {
				this.contactListAdapter = contactListAdapter;
				this.activity = activity;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				// Returning false tells the framework that the menu built in onCreateActionMode
				// did not change.
				return false;
			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				mode.setTitle(R.string.callfilter_blockings_delete_title);

				MenuItem itemRemove = menu.add(0, ACTION_DISCARD, 0,
						R.string.applock_selector_discard);

				itemRemove.setIcon(R.drawable.action_remove);
				MenuItemCompat.setShowAsAction(itemRemove, MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);
				return true;
			}

			/**
			 * One compiled statement is rebound for each selected id. Any exception stops the loop
			 * and is only logged, and the database is closed afterwards in either case.
			 */
			private void deleteSelectedItemsFromDatabase() {

				SQLiteDatabase mSQLiteDatabase = DatabaseHelper.getDatabase(activity, "deleteSelectedItemsFromDatabase");

				SQLiteStatement removeStmt = null;
				try {
					removeStmt = mSQLiteDatabase.compileStatement(DELETE);
					for (Long id : selectedItems) {

						removeStmt.bindLong(1, id);
						removeStmt.executeInsert();

					}
				} catch (Exception e1) {
					Log.error("Statement " + DELETE + " caused an exception", getClass().getName());
				}
						
				DatabaseHelper.close("deleteSelectedItemsFromDatabase");
			}

			/**
			 * The matching adapter items are collected before the database delete, because the
			 * selection is cleared at the end. Each selected id is compared with every adapter
			 * position, and the adapter and blockedNumbers are updated even if the database step
			 * failed.
			 */
			private void deleteItems() {

				Vector<BlockingItem> itemsToDelete = new Vector<BlockingItem>();

				for (Long id : selectedItems) {
					for (int l = 0; l < contactListAdapter.getCount(); l++) {
						if (contactListAdapter.getItem(l).getId() == id) {
							itemsToDelete.add(contactListAdapter.getItem(l));
						}
					}
				}

				deleteSelectedItemsFromDatabase();

				for (BlockingItem item : itemsToDelete) {
					contactListAdapter.remove(item);
					blockedNumbers.remove(item.getId());
				}

				selectedItems.clear();
				contactListAdapter.notifyDataSetChanged();
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

				Log.debug("Got click: " + item, getClass().getName());
				// The discard item clears the selection before finishing, so the deleteItems call
				// in onDestroyActionMode finds nothing to delete, and the activity stays open.
				if (item.getItemId() == ACTION_DISCARD) {
					selectedItems.clear();
					contactListAdapter.notifyDataSetChanged();
					closeActivity = false;
					mode.finish();
				}
				return true;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				Log.debug("Call onDestroyActionMode" +mode, getClass().getName());

				// Runs on every exit from the action mode. Ending it through the framework's own
				// close control leaves closeActivity true, so the selected entries are deleted and
				// the activity is finished.
				deleteItems();

				if (closeActivity) {
					activity.finish();
				} else {
					closeActivity = true;
				}

			}

		}

	}
