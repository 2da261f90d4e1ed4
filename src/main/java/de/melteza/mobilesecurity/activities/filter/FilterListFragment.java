/*
 * Shows the stored call and SMS filter groups in a list, lets the user select, delete, activate or
 * edit them, and opens an editor for new ones. A background loader reads the groups and their
 * contacts from the database, and onLoadFinished passes them to the adapter, which also rebuilds
 * the static filterGroups list. The static selectedItems, filterGroups, actionMode and prefs are
 * shared by the fragment, the action mode callback, the adapter's click handlers and the collision
 * dialog. Groups are saved on pause, and the list reloads on resume and whenever an "UPDATE"
 * broadcast arrives.
 */
package de.melteza.mobilesecurity.activities.filter;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.applock.LoaderAppListSupport;
import de.melteza.mobilesecurity.activities.applock.Settings;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.Profile;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.TypeFaces;

import java.util.ArrayList;
import java.util.List;

public class FilterListFragment extends ListFragment implements
	LoaderManager.LoaderCallbacks<List<FilterGroup>> {

	/**
	 * Menu item ids shared by the options menu and the action mode; only ACTION_ADD,
	 * ACTION_SELECT_ALL and ACTION_DISCARD are added to a menu in this class.
	 */
	private static int ACTION_SETTINGS = 100;
	private static int ACTION_HELP = 105;
	private static int ACTION_SELECT_ALL = 101;
	private static int ACTION_ADD = 102;
	private static int ACTION_DISCARD = 104;
	private static int ACTION_REMOVE = 103;
	/**
	 * Static, so the selection outlives a fragment instance; onActivityCreated restarts the action
	 * mode when it is not empty.
	 */
	private static ArrayList<FilterGroup> selectedItems = new ArrayList<FilterGroup>();
	/**
	 * Mirrors the adapter contents in the same order; setData replaces it with a new list on every
	 * load, and getView reads rows from it by position.
	 */
	private static ArrayList<FilterGroup> filterGroups = new ArrayList<FilterGroup>();
	/**
	 * The one running selection action mode, or null; every path that finishes the mode also sets
	 * this back to null.
	 */
	private static ActionMode actionMode = null;
	FilterGroupListAdapter mAdapter;
	/**
	 * Set in onCreateView, or in onCreateOptionsMenu if still null; isNoBusinessFilter reads it
	 * statically.
	 */
	static MobileSecurityPreferences prefs = null;

	/**
	 * Kept so onResume can show or hide the add item after the menu exists.
	 */
	Menu menu = null;

	public ListView mList;
	View mProgressContainer;
	View mListContainer;
	/**
	 * Starts true in onCreateView, so the first setListShown(false) really switches to the
	 * progress view.
	 */
	boolean mListShown;
	/**
	 * Overwritten by each getView call, so it holds the switch of the row bound most recently.
	 */
	private SwitchCompat toggleOnOff;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// onCreateView runs before this callback, so prefs is already set when it is read below.
		super.onActivityCreated(savedInstanceState);

		// get permission from preferences
		boolean canWriteTemplate = ((prefs.getApplockPermissions() & 0x100) != 0) ? true
		: false;

		// set text for empty view
		if (prefs.isAppProtectedByDefault()) {
			// Example: with protect-by-default on and bit 0x100 set, the empty text is the
			// protect-default string followed by the add hint; with the bit clear, only the first
			// string is shown.
			String emptyText = getResources().getString(
			        R.string.applock_selection_no_entries_protect_default);

			if (canWriteTemplate)
				emptyText += getResources()
				        .getString(
				                R.string.applock_selection_no_entries_protect_add_default);
			setEmptyText(emptyText);
		} else {
			String emptyText = getResources().getString(
			        R.string.filter_selection_no_entries);

			if (canWriteTemplate)
				emptyText += getResources()
				        .getString(
				                R.string.filter_selection_no_entries_add);
			setEmptyText(emptyText);
		}

		// Create an empty adapter we will use to display the loaded data.
		mAdapter = new FilterGroupListAdapter(getActivity());

		// if entries are still selected, show the action mode again
		if (!selectedItems.isEmpty()) {
			// Restores the delete mode for a selection left over from an earlier instance, because
			// selectedItems is static.
			actionMode = ((AppCompatActivity) (getActivity()))
			        .startSupportActionMode(new UnlockActionMode(getActivity(),
			                mAdapter));
		}

		// The adapter is empty here; the list stays behind the progress view until onLoadFinished
		// calls setData.
		setListAdapter(mAdapter);

		// Start out with a progress indicator.
		setListShown(false);

		if (!prefs.isFirstCallfilterStart()) {

			if ((android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			        && (!prefs.getUiOptionBus())) {

				// Runs only while the first-start flag is false, on KitKat or newer and with the
				// bus UI option off.
				prefs.setCallFilterStarted(true);
			}
		}
		// Prepare the loader. Either re-connect with an existing one,
		// or start a new one.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {

		// base layout for selection of local filter and apps
		View v = inflater.inflate(R.layout.filter_fragment, container, false);

		// prefs must exist before the menu, the rows and isNoBusinessFilter use it.
		prefs = new MobileSecurityPreferences(getActivity().getApplicationContext());
		MyUtil.setAppFont(
            v,
            TypeFaces.getTypeFace(getActivity().getApplicationContext(), prefs.getApplicationFont()));
		View tv = v.findViewById(R.id.internalEmpty);
		// id ListFragment uses internally for its empty view
		tv.setId(0x00ff0001);

		mList = (ListView) v.findViewById(android.R.id.list);

		mListContainer = v.findViewById(R.id.listContainer);
		mProgressContainer = v.findViewById(R.id.progressContainer);
		mListShown = true;

		return v;
	}

	public void setListShown(boolean shown, boolean animate) {

		// Returning early on an unchanged state stops the fade animations from replaying.
		if (this.mListShown == shown) { return; }

		this.mListShown = shown;

		if (shown) {
			if (animate) {

				mProgressContainer.startAnimation(AnimationUtils
				        .loadAnimation(this.getActivity(),
				                android.R.anim.fade_out));

				mListContainer.startAnimation(AnimationUtils.loadAnimation(this
				        .getActivity(), android.R.anim.fade_in));
			}
			mProgressContainer.setVisibility(View.GONE);
			mListContainer.setVisibility(View.VISIBLE);
		} else {
			if (animate) {
				mProgressContainer.startAnimation(AnimationUtils
				        .loadAnimation(this.getActivity(),
				                android.R.anim.fade_in));

				mListContainer.startAnimation(AnimationUtils.loadAnimation(this
				        .getActivity(), android.R.anim.fade_out));
			}

			mProgressContainer.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the list's space in the layout while the progress
			// view shows.
			mListContainer.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setListShown(boolean shown) {

		// Both ListFragment overrides go through the two-argument version so that mListShown stays
		// correct.
		setListShown(shown, true);
	}

	@Override
	public void setListShownNoAnimation(boolean shown) {

		setListShown(shown, false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		MenuItem item;
		// Builds prefs if onCreateView has not set it yet.
		if (prefs == null) prefs = new MobileSecurityPreferences(
		        getActivity());

		// Only a private profile gets the add and select-all actions; other profiles see no items
		// from this method.
		if (prefs.getProfileType() == Profile.Types.PRIVATE.intValue()) {
			
			item = menu.add(0, ACTION_ADD, 0, R.string.new_filter_title)
			        .setIcon(R.drawable.ic_content_new);
			MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM);
			
			item = menu.add(0, ACTION_SELECT_ALL, 0,R.string.applock_selection_select_all)
			        .setIcon(R.drawable.action_select_all);
			MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}

		this.menu = menu;

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onStop() {

		super.onStop();
		// finish() calls onDestroyActionMode, which clears selectedItems, so leaving the screen
		// drops the selection.
		finishActionMode();

	}

	private void finishActionMode() {

		if (actionMode != null) actionMode.finish();
		actionMode = null;
	}

	public void addNewEntry() {
		try {
			// Saves pending switch changes before the editor opens; any exception is ignored so
			// the editor still opens.
			saveAllIntoDb();
		} catch (Exception e) {}

		MobileSecurityPreferences prefs = new MobileSecurityPreferences(
		        getActivity());

		String config = prefs.getCallfilterConfig();
		// Blank template with an empty name and the stored config; its two Long arguments are 0
		// and 86400000, and the latter is 24 hours in milliseconds.
		FilterGroup group = new FilterGroup("", config, new Long(
		        0), new Long(86400000L), "0000000", true, true);
		group.setIsIncoming(true);
		Intent intent = new Intent();
		intent.setClass(getActivity().getApplicationContext(),
		        NewFilterActivity.class);
		// The activity is started from the application context, which is not an Activity, so
		// Android requires FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("filterGroup", group);

		getActivity().getApplicationContext().startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Log.debug("Option item selected: " + item.toString(), this.getClass()
		        .getName());
		if (item.getItemId() == ACTION_SELECT_ALL) {
			ArrayList<FilterGroup> currentSelection = new ArrayList<FilterGroup>();
			// Only groups that pass isNoBusinessFilter can be selected; those rows are also the
			// only ones with a visible checkbox.
			for (FilterGroup group : FilterListFragment.filterGroups) {
				if (isNoBusinessFilter(group)) currentSelection.add(group);
			}
			FilterListFragment.selectedItems.addAll(currentSelection);
			if (FilterListFragment.selectedItems.size() > 0) {
				// The action mode starts only when at least one group was selected; the rows then
				// redraw so their boxes show as checked.
				mAdapter.notifyDataSetInvalidated();
				FilterListFragment.actionMode = ((AppCompatActivity) (getActivity()))
				        .startSupportActionMode(new UnlockActionMode(
				                getActivity(), mAdapter));
			}
			mAdapter.notifyDataSetChanged();
			return true;
		} else if (item.getItemId() == ACTION_ADD) {
			addNewEntry();
			return true;
		} else if (item.getItemId() == ACTION_SETTINGS) {
			Intent intent = new Intent();
			intent.setClass(getActivity().getApplicationContext(),
			        Settings.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			getActivity().getApplicationContext().startActivity(intent);
			return true;
		} else if (item.getItemId() == ACTION_HELP) { return true; }

		return false;
	}

	public void saveAllIntoDb() {
		for (FilterGroup group : filterGroups) {
			// Writes every loaded group back through updateInDB; each group decides for itself
			// what it stores.
			group.updateInDB(getActivity());
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		try {
			// Saves switch states when the screen leaves the foreground; failures are ignored so
			// that pausing goes on.
			saveAllIntoDb();
		} catch (Exception worstCaseImagineYourIphone10Minutes) {
			
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MenuItem item = menu == null ? null : menu.findItem(ACTION_ADD);
		if (item != null) {
			// The add item is visible only while permission bit 0x100 is set; it is checked on
			// each resume because the permissions may have changed.
			item.setVisible((prefs.getApplockPermissions() & 0x100) != 0);
		}
		// restartLoader discards the loader's cached result, so every resume rereads the groups
		// from the database.
		getLoaderManager().restartLoader(0, null, this);
		
		// The collision dialog sends "UPDATE" after changing groups, and updateReceiver then
		// reloads the list.
		getActivity().registerReceiver(updateReceiver, new IntentFilter("UPDATE"));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(updateReceiver);

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		Log
		        .debug(
		                "Item clicked: " + id + " "
		                        + mAdapter.getItem(position).getIdentifier(),
		                this.getClass().getName());
	}

	private static class LockedLocationListLoader extends
	        AsyncTaskLoader<List<FilterGroup>> {

		List<FilterGroup> mApps;

		/**
		 * Tracks resource configuration so onStartLoading can force a reload after a change such
		 * as a locale change.
		 */
		final LoaderAppListSupport.InterestingConfigChanges mLastConfig = new LoaderAppListSupport.InterestingConfigChanges();

		public LockedLocationListLoader(Context context) {

			super(context);
		}

		/**
		 * This is where the bulk of our work is done. This function is called
		 * in a background thread and should generate a new set of data to be
		 * published by the loader.
		 */
		@Override
		public List<FilterGroup> loadInBackground() {

			// Runs on a worker thread and reads the groups first, then each group's contacts, so
			// every row can list contact names.
			Context context = getContext();
			
			List<FilterGroup> apps = new ArrayList<FilterGroup>();

			filterGroups.clear();
			
			apps = FilterGroup.loadFilterGroups(getContext());
			
			for (FilterGroup g: apps)
				g.loadContactsFromDB(getContext());
			
			return apps;
		}

		/**
		 * Called when there is new data for the loader to deliver to the
		 * clients. This simply passes it to the super class, which delivers it
		 * to the registered receiver.
		 */
		@Override
		public void deliverResult(List<FilterGroup> apps) {

			// A reset loader delivers nothing to the fragment; the result is only cached in mApps.
			if (isReset()) {
				// An async query came in while the loader is stopped.
				// We don't need the result.
				if (apps != null) {
					onReleaseResources(apps);
				}
			}
			List<FilterGroup> oldApps = apps;
			mApps = apps;

			// The result reaches onLoadFinished only while the loader is started; otherwise
			// onStartLoading hands over the cached copy later.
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

			// Sends the cached list at once, then decides below whether a fresh load is needed as
			// well.
			if (mApps != null) {
				// If we currently have a result available, deliver it
				// immediately.
				deliverResult(mApps);
			}

			boolean configChange = mLastConfig.applyNewConfig(getContext()
			        .getResources());
			// Reloads when content changed, nothing is cached yet, or the configuration changed;
			// otherwise the cached list is enough.
			if (takeContentChanged() || mApps == null || configChange) {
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

			// Stopping cancels a running load; the cached mApps stays for the next start.
			cancelLoad();
		}

		/**
		 * Handles a request to cancel a load.
		 */
		@Override
		public void onCanceled(List<FilterGroup> apps) {

			super.onCanceled(apps);

			onReleaseResources(apps);
		}

		/**
		 * Handles a request to completely reset the Loader.
		 */
		@Override
		protected void onReset() {

			super.onReset();

			onStopLoading();

			// Dropping the cache makes the next onStartLoading force a full load.
			if (mApps != null) {
				onReleaseResources(mApps);
				mApps = null;
			}
		}

		protected void onReleaseResources(List<FilterGroup> apps) {

			// For a simple List<> there is nothing to do. For something
			// like a Cursor, we would close it here.
		}
	}

	@Override
	public Loader<List<FilterGroup>> onCreateLoader(int id, Bundle args) {

		// Loader id 0 is the only loader here; initLoader, restartLoader and updateReceiver all
		// use it.
		return new LockedLocationListLoader(getActivity());
	}
	
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Restarts rather than inits, so the groups are read again even if a result is cached.
			getLoaderManager().restartLoader(0, null, FilterListFragment.this);
		}
	};

	@Override
	public void onLoadFinished(Loader<List<FilterGroup>> loader,
	        List<FilterGroup> data) {

		// Fills both the adapter and the static filterGroups; a null list empties both.
		if (FilterListFragment.this.mAdapter != null) FilterListFragment.this.mAdapter
		        .setData(data);
		// The list should now be shown.
		if (isResumed())
			setListShown(true);
		else
			setListShownNoAnimation(true);
	}

	@Override
	public void onLoaderReset(Loader<List<FilterGroup>> loader) {

		// Clear the data in the adapter.
		if (mAdapter != null) mAdapter.setData(null);
	}

	private static class UnlockActionMode implements ActionMode.Callback {

		FilterGroupListAdapter appListAdapter;
		Activity activity = null;

		UnlockActionMode(Activity activity,
		        FilterGroupListAdapter appListAdapter) {

			this.appListAdapter = appListAdapter;
			this.activity = activity;
		}

		public boolean onCreateActionMode(ActionMode mode, Menu menu) {

			MenuItem item;

			// Empty title: the mode bar shows only the delete icon.
			mode.setTitle(""); // provide a title

			item = menu.add(0, ACTION_DISCARD, 0, "");
			item.setIcon(R.drawable.action_discard_n);
			MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM);

			return true;
		}

		private void removeEntries(ActionMode mode) {

			// Deletes straight from the database, so removed groups do not come back on the next
			// load.
			SQLiteDatabase db = DatabaseHelper.getDatabase(
			        activity, "removeEntries");

			// Each selected group leaves the adapter, the static list and the "filtergroup" table,
			// matched by its id, and is then flagged with setDeleted.
			for (FilterGroup apkName : selectedItems) {
				appListAdapter.remove(apkName);
				filterGroups.remove(apkName);
				long id = apkName.getId();
				
				db.delete("filtergroup", "id = "+ id, null);
				apkName.setDeleted();
				
				
			}
			selectedItems.clear();
			appListAdapter.notifyDataSetChanged();

		}

		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

			Log.debug("Got click: " + item + " mode " + mode, this.getClass()
			        .getName());

			// Only the delete item does anything; any click still returns true, which marks it as
			// handled.
			if (item.getItemId() == ACTION_DISCARD) {
				removeEntries(mode);
				selectedItems.clear();
				if (actionMode != null) {
					actionMode.finish();
					actionMode = null;
				}
			}
			return true;
		}

		/**
		 * Called on every finish, by the user, by onStop or after deletion; clearing the selection
		 * and redrawing unchecks every box.
		 */
		public void onDestroyActionMode(ActionMode mode) {

			Log.debug("Call onDestroyActionMode" + mode, this.getClass()
					.getName());

			actionMode = null;
			selectedItems.clear();
			appListAdapter.notifyDataSetChanged();
		}

		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

			// Returning false tells the framework the mode's menu did not change.
			return false;
		}
	}

	public class FilterGroupListAdapter extends ArrayAdapter<FilterGroup> {

		int REMOVE_PERMIT_REQUEST = 65519;
		private final LayoutInflater mInflater;

		public FilterGroupListAdapter(Context context) {

			super(context, android.R.layout.simple_list_item_2);
			mInflater = (LayoutInflater) context
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setData(List<FilterGroup> data) {

			// clear() empties the adapter before the new groups are added one by one, in the same
			// order as filterGroups.
			clear();
			filterGroups = new ArrayList<FilterGroup>();

			if (data != null) {
				for (FilterGroup group : data) {
					add(group);
					filterGroups.add(group);
				}
			}
		}

		@Override
		public boolean areAllItemsEnabled() {

			return false;
		}

		@Override
		public boolean isEnabled(int position) {

			return true;
		}

		@Override
		public View getView(final int position, View convertView,
		        ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.filter_row, parent,
				        false);
			}
			RelativeLayout root = (RelativeLayout) convertView
			        .findViewById(R.id.relativeLayoutRoot);
			// A position past the static list leaves the recycled row as it is.
			if(position < filterGroups.size()) {
			
			final FilterGroup filterGroup = filterGroups.get(position);
			final CheckBox box = (CheckBox) convertView
			        .findViewById(R.id.list_checkbox);
			// Rows of the two business filters get no checkbox, so they cannot be selected or
			// deleted.
			box.setVisibility(isNoBusinessFilter(filterGroup)?View.VISIBLE : View.GONE);
			box.setEnabled(true);
			box.setFocusable(false);
			// The setOnClickListener call below makes the box clickable again, because the
			// framework does so when a listener is set.
			box.setClickable(false);

			// Binding the checked state from selectedItems keeps boxes right when rows are
			// recycled.
			box.setChecked(selectedItems.contains(filterGroup));

			box.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {

					Log.debug(
					        "Item clicked: "
					                + position
					                + " "
					                + mAdapter.getItem(position)
					                        .getIdentifier(), this.getClass()
					                .getName());

					// If selection is empty and the box is checked we then know
					// the user wants to check the box at this position.
					// Thus we start the actionbar
					if (selectedItems.isEmpty() && box.isChecked()
					        && actionMode == null) {
						actionMode = ((AppCompatActivity) (getActivity()))
						        .startSupportActionMode(new UnlockActionMode(
						                getActivity(), mAdapter));
					}

					// user is un-checking an entry
					if (!box.isChecked()) {
						selectedItems.remove(filterGroup);
					}

					// After the user unchecked the last entry the selection is
					// empty and we need to clean up
					if (selectedItems.isEmpty() && !box.isChecked()) {
						selectedItems.clear();
						if (actionMode != null) actionMode.finish();
						actionMode = null;
					}

					if (box.isChecked()) selectedItems.add(filterGroup);

				}
			});
			
			// Only non-business rows open the editor; business rows get a null listener so a
			// recycled row does not keep an old one.
			if(isNoBusinessFilter(filterGroup)) {
			root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent();
					intent.setClass(
					        getActivity().getApplicationContext(),
					        NewFilterActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("filterGroup", filterGroup);

					getActivity().getApplicationContext().startActivity(intent);
				}
			});
			}
			else
				root.setOnClickListener(null);
			TextView incomingFilter = (TextView) convertView.findViewById(R.id.txtview_incoming_calls);
			TextView outgoingFilter = (TextView) convertView.findViewById(R.id.txtview_outgoing_calls);
			TextView smsFilter = (TextView) convertView.findViewById(R.id.txtview_incoming_sms);
			
			TextView type = (TextView) convertView.findViewById(R.id.txtviewType);
			TextView filterIsActive = (TextView) convertView.findViewById(
			        R.id.textviewIsActive);
			
			TextView locationFilter = (TextView) convertView.findViewById(R.id.txtview_location);
			TextView anonymFilter = (TextView) convertView.findViewById(R.id.txtview_anonym);
			TextView phonebookFilter = (TextView) convertView.findViewById(R.id.txtview_phonebook);
			TextView numbers = (TextView) convertView.findViewById(R.id.filter_blacklist_textview);
			
			
			// Each flag of the group controls one indicator; a location id above zero shows the
			// location indicator.
			incomingFilter.setVisibility(filterGroup.getIsIncoming()?View.VISIBLE:View.GONE);
			locationFilter.setVisibility(filterGroup.getLocationId() > 0?View.VISIBLE:View.GONE);
			outgoingFilter.setVisibility(filterGroup.getIsOutgoing()?View.VISIBLE:View.GONE);
			smsFilter.setVisibility(filterGroup.getIsSms()?View.VISIBLE:View.GONE);
			anonymFilter.setVisibility(filterGroup.isAllowAnonymousCalls()?View.VISIBLE:View.GONE);
			if(filterGroup.getIncludesTB()) {
				phonebookFilter.setVisibility(View.VISIBLE);
				numbers.setPadding(2, 8, 8, 8);
			}
			else
				phonebookFilter.setVisibility(View.GONE);
			

			toggleOnOff = (SwitchCompat) convertView.findViewById(
			        R.id.switchOnOff);
			// Business filters get no switch, so their activation cannot be changed from this
			// list.
			toggleOnOff.setEnabled(isNoBusinessFilter(filterGroup));
			toggleOnOff.setVisibility(isNoBusinessFilter(filterGroup)?View.VISIBLE:View.GONE);
			boolean active = filterGroup.isActive();
			
			if (active)
				filterIsActive.setText(getString(R.string.active));
			else
				filterIsActive.setText("");

			toggleOnOff.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// isColliding returns a colliding group or null; with none, the new switch
					// state is applied and saved at once.
					if (filterGroup.isColliding(getActivity()) == null)
					{	
					    boolean isChecked = ((SwitchCompat) v).isChecked();

					    filterGroup.setActivated(isChecked);
						filterGroup.updateInDB(getActivity());
						mAdapter.notifyDataSetChanged();
					} 
					else
					{
					    // On a collision the dialog decides; the group is neither changed nor
					    // saved here.
					    DialogDisableCollidingFilter dialog = new DialogDisableCollidingFilter();
					    dialog.init(getActivity(), filterGroup, mAdapter, toggleOnOff);
					    dialog.show(getFragmentManager(), "DISABLE_DIALOG");
					}
				}
			});
			toggleOnOff.setChecked(filterGroup.getIsActivated());
			
			TextView title = (TextView) convertView.findViewById(
			        R.id.textViewTitle);
			title.setText(filterGroup.getName());
			if(filterGroup.getName().equals(""))
				convertView.findViewById(R.id.ll_contacts).setVisibility(View.GONE);
			// Joins contact names with ", " and no trailing separator; example: three contacts A,
			// B and C give "A, B, C", and with no contacts the no-entries text is used.
			if(filterGroup.getContacts() != null && filterGroup.getContacts().size() > 0) {
				
				String txt = "";
				int i = 0;
				for (FilterGroupContact contact : filterGroup.getContacts()) {
					txt += contact.getName();
					i++;
					if(i < filterGroup.getContacts().size())
							txt+= ", ";
				}
				numbers.setText(txt);
			}
			else
				numbers.setText(getString(R.string.no_entrys));

			// Blacklists show the lock icon, whitelists the unlock icon.
			if (filterGroup.getIsBlacklist()) {
				type.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				        R.drawable.action_lock, 0);
				type.setText(getString(R.string.blacklist));
			} else {
				type.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				        R.drawable.action_unlock, 0);
				type.setText(getString(R.string.whitelist));
			}

			TextView from = (TextView) convertView.findViewById(
			        R.id.textViewFrom);
			from.setText(filterGroup.getStringStartTime());

			TextView till = (TextView) convertView.findViewById(
			        R.id.textViewTill);
			till.setText(filterGroup.getStringEndTime());

			toggleOnOff.setChecked(filterGroup.getIsActivated());
			TextView weekdays = (TextView) convertView.findViewById(
			        R.id.filter_weekdays);
			weekdays.setText(MyUtil.getWeekdaysAsString(getActivity(),
			        filterGroup.getSchedule()));

			// Applies the chosen font to every row after its texts are set.
			BasePreferences pref = new BasePreferences(getActivity());
			MyUtil.setAppFont(
					convertView, 
					TypeFaces.getTypeFace(getActivity().getApplicationContext(), pref.getApplicationFont()));
			LinearLayout linLayout = (LinearLayout)convertView.findViewById(R.id.date_inner_layout);
			boolean fullday = filterGroup.isFullDay();
			// Full-day groups hide the from and till times.
			if(fullday)
				linLayout.setVisibility(View.GONE);
			else
				linLayout.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}
	public static boolean isNoBusinessFilter(FilterGroup filterGroup) {
		// True only if the group's id differs from both ids stored for the incoming and outgoing
		// business filters; prefs must already be set.
		return (filterGroup.getId() != prefs.isMMSOutgoingSet()) && (filterGroup.getId() != prefs.isMMSIncomingSet());
	}

	public static class DialogDisableCollidingFilter extends DialogFragment {
		
		private Context mContext;
		private FilterGroup mFilterGroup;
		private FilterGroupListAdapter dialogdapter;
		private SwitchCompat toggle;

		/**
		 * Must be called before show(), because these references are not saved in the fragment's
		 * arguments.
		 */
		public void init(Activity activity, FilterGroup fg, FilterGroupListAdapter adapter, SwitchCompat caller) {
			
			this.mContext = activity;
			this.mFilterGroup = fg;
			dialogdapter = adapter;
			toggle = caller;
			
		}
		
		public DialogDisableCollidingFilter()
		{
			//empty constructor required for subclass of DialogFragment
		}
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			if (mFilterGroup == null) {
				// recreated by the system without its group: nothing to ask
				setShowsDialog(false);
				dismissAllowingStateLoss();
				return new Dialog(getActivity());
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			
			builder.setTitle(getString(R.string.filter_activating_colliding_error_header));
			builder.setMessage(getString(R.string.filter_activating_colliding_error));

			builder.setNegativeButton(getString(R.string.dialog_cancel), 
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Only the in-memory group is switched off here; the list then redraws
							// from that state.
							mFilterGroup.setActivated(false);

							dialogdapter.notifyDataSetChanged();
							dialog.dismiss();
							
							if(mContext != null)
							{
								MyUtil.getLocation(mContext);
							}
						}
					});

			builder.setPositiveButton(
					getString(R.string.filter_activating_colliding_error_disable), 
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Stays false if no collision is left when the button is pressed, and
							// then the switch is only reset.
							boolean isAllowedAction = false;

							// Each pass deactivates and saves one collider, so the next
							// isColliding call finds the next one; example: two non-business
							// colliders are both switched off in two passes and the loop ends on
							// null.
							while(mFilterGroup.isColliding(mContext) != null) {

								FilterGroup fg = mFilterGroup.isColliding(mContext);
								if(isNoBusinessFilter(fg)) {

									fg.setActivated(false);
									fg.updateInDB(mContext);
									isAllowedAction = true;
								}
								else {

									String text = getString(R.string.not_allowed_mms_business);
									if(mContext != null){
									    Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
									}
									isAllowedAction = false;
									// The first business collider stops the loop; any colliders
									// turned off before it stay off.
									break;
								}
							}
							
							// The target group is activated only if every collider was switched
							// off; if a business filter blocked the resolution the switch is reset
							// to unchecked instead.
							if (isAllowedAction)
							{
							    mFilterGroup.setActivated(true);
							    mFilterGroup.updateInDB(mContext);
							    
						        if (mContext != null)
						        {
						            // Tells the registered receiver to reload the list from the
						            // database.
						            mContext.sendBroadcast(new Intent("UPDATE"));
							    }
							    
								dialogdapter.notifyDataSetChanged();

							}
							
							else
							{
							    if (toggle != null)
							    {
							        toggle.setChecked(false);
							    }
							}
								
							dialog.dismiss();
						
						}
			
			
				});
			
			return builder.create();
		}

	}
}
