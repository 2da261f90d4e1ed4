/*
 * Lists launchable activities on the device so the user can pick some and add them to the
 * `protectedapps` table for the current applock configuration. `AppListLoader` builds the list off
 * the main thread. It queries the package manager, filters by the fragment number, merges in
 * matching database rows and sorts the result, which `onLoadFinished` then hands to
 * `AppListAdapter`. Clicking items fills a static per-tab selection vector and starts
 * `LockActionMode`, whose add action inserts the selected rows, removes them from the list and
 * records them in `blockedApps`. `onResume` must run before the add action and the loader's query,
 * because it sets `applockConfiguration` and `denyByDefault`, which the SQL and the permission
 * checks depend on. `onActivityCreated` reads `blockedApps` from the activity intent, which the
 * add action rewrites.
 */
package de.melteza.mobilesecurity.activities.applock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.TypeFaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class SelectBlockedFragment extends androidx.fragment.app.ListFragment implements
		LoaderManager.LoaderCallbacks<List<LockedApp>> {

	/**
	 * Menu item ids: select-all is added to the options menu, add to the action mode menu;
	 * `ACTION_DISCARD` is declared alongside them.
	 */
	private static int ACTION_SELECT_ALL = 101;
	private static int ACTION_DISCARD = 102;
	private static int ACTION_ADD = 103;

	final static private String NUMBER_OF_FRAGMENT = "num";

	/**
	 * Selected identifiers, one vector per tab index 0 to 2, picked with `currentTab`. The vectors
	 * are static, so a selection survives fragment recreation and is shared by every instance
	 * showing the same tab.
	 */
	private static ArrayList<Vector<String>> selectedItems = new ArrayList<Vector<String>>() {
        {
			add(new Vector<String>());
			add(new Vector<String>());
			add(new Vector<String>());
		}
	};
	/**
	 * Maps each identifier to its label. The loader fills it for every resolved activity, before
	 * any filtering, so it can hold entries that are not in the adapter.
	 */
	private static HashMap<String, String> selectedItemNames = new HashMap<String, String>();

	int fragmentNumber;

	/**
	 * Package names of home-screen apps, filled by `getLaunchers()`; their activities are skipped
	 * when the list is built.
	 */
	private static Vector<String> launcherApps = new Vector<String>();

	/* The action mode fired off when an item is getting selected */
	private static ActionMode actionMode = null;
	private static MobileSecurityPreferences prefs = null;
	/**
	 * Configuration key read in `onResume`; it is bound into both the insert and the loader query,
	 * so rows are always scoped to this configuration.
	 */
	private static String applockConfiguration;
	/**
	 * Identifiers already protected. They are replaced from the intent extra in
	 * `onActivityCreated`, kept out of new loads, and grow when the add action succeeds.
	 */
	private static ArrayList<String> blockedApps = new ArrayList<String>();
	/**
	 * Id given to the layout's empty view so that `ListFragment.setEmptyText` finds it as its
	 * standard empty view.
	 */
	protected static int INTERNAL_EMPTY_ID = 0x00ff0001;
	static boolean closeActivity = true;
	/**
	 * Index of the visible tab, used to pick the selection vector; it is updated by `TabListener`.
	 */
	private static int currentTab = 0;
	/**
	 * Chooses which bits are checked and written: GRANTED-related flags when true, DENIED-related
	 * flags when false. It is read fresh in each `onResume`.
	 */
	private static boolean denyByDefault;

	/**
	 * Moves the `ViewPager` to the page whose index is the tab tag. Leaving a tab discards that
	 * tab's selection, so at most one tab has a live action mode.
	 */
	public static class TabListener<T extends Fragment> implements ActionBar.TabListener {
		private final String mTag;

		private ViewPager mPager;

		public TabListener(String tag, ViewPager pager) {
			mTag = tag;
			mPager = pager;
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			Log.debug("Select tab no " + mTag, getClass().getName());
			try {
				mPager.setCurrentItem(Integer.parseInt(mTag));
				// Only a real tab change clears the old tab's selection and ends the action mode;
				// reselecting the same tag keeps both.
				if(Integer.parseInt(mTag) != currentTab){
					selectedItems.get(currentTab).clear();
					if(actionMode != null) actionMode.finish();
				}
				currentTab = Integer.parseInt(mTag);
			} catch (ArrayIndexOutOfBoundsException ie) {
				mPager.setCurrentItem(0);
			}
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

		}
	}

	AppListAdapter adapter;
	public ListView list;

	View listContainer;

	View progressContainer;

	boolean listShown;

	/**
	 * The number stored here reaches `AppListLoader` as `mNum` through `onActivityCreated` and
	 * `onCreateLoader`, and decides which apps are listed.
	 */
	static SelectBlockedFragment newInstance(int num) {
		SelectBlockedFragment f = new SelectBlockedFragment();

		// Supply num input as an argument.
		Bundle args = new Bundle();
		args.putInt(NUMBER_OF_FRAGMENT, num);
		f.setArguments(args);

		return f;
	}

	public SelectBlockedFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
        // With no arguments the fragment behaves as number 1, the permission-based list.
        fragmentNumber = getArguments() != null ? getArguments().getInt(NUMBER_OF_FRAGMENT) : 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.permissions_fragment, container, false);
		prefs = new MobileSecurityPreferences(getActivity());
		BasePreferences settingPrefs = new BasePreferences(getActivity());
        MyUtil.setAppFont(result, TypeFaces.getTypeFace(getActivity().getApplicationContext(),
                prefs.getApplicationFont()));

		result.findViewById(R.id.permission_title).setVisibility(View.GONE);
		result.findViewById(R.id.permission_divider).setVisibility(View.GONE);
		// Renaming the empty view must happen before `ListFragment` looks it up; otherwise
		// `setEmptyText` in `onActivityCreated` would not find it.
		result.findViewById(R.id.internalEmpty).setId(INTERNAL_EMPTY_ID);
		list = (ListView) result.findViewById(android.R.id.list);
		listContainer = result.findViewById(R.id.listContainer);
		progressContainer = result.findViewById(R.id.progressContainer);
		// Starts as shown, so the `setListShown(false)` call in `onActivityCreated` actually swaps
		// in the progress view instead of returning early.
		listShown = true;

		return result;
	}

	/**
	 * Toggles this fragment's own progress and list containers. Repeated calls with the same state
	 * return at once, so animations never restart.
	 */
	public void setListShown(boolean shown, boolean animate) {
		if (listShown == shown) {
			return;
		}
		listShown = shown;
		if (shown) {
			if (animate) {
				progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
						android.R.anim.fade_out));
				listContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
						android.R.anim.fade_in));
			}
			progressContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
		} else {
			if (animate) {
				progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
						android.R.anim.fade_in));
				listContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
						android.R.anim.fade_out));
			}
			progressContainer.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.INVISIBLE);
		}
	}

	public void setListShown(boolean shown) {
		setListShown(shown, true);
	}

	public void setListShownNoAnimation(boolean shown) {
		setListShown(shown, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// These two values must be fresh before any insert or load, since the SQL and every
		// permission check read them.
		applockConfiguration = prefs.getApplockConfig();
		denyByDefault = prefs.isAppDeniedByDefault();
		if (denyByDefault) {
			getActivity().setTitle(R.string.applock_selector_block_title_invert);
		} else {
			getActivity().setTitle(R.string.applock_selector_block_title);
		}
		updateAdapter();
	}

	/**
	 * Drops adapter entries whose identifier is now in `blockedApps`, so apps added elsewhere
	 * disappear when the fragment resumes.
	 */
	public void updateAdapter() {
		Log.debug("SelectBlockedFragment: " + blockedApps, SelectBlockedFragment.class.getName());

		if (adapter != null && blockedApps != null) {
			Log.debug("Removing items ..." + adapter.getCount(), SelectBlockedFragment.class.getName());
			int i = 0;
			// Example: items [A, B, C] with A and B blocked. At i=0 A is removed, giving [B, C]; B
			// is removed at i=0, giving [C]; C is kept and i becomes 1, ending the loop.
			while (i < adapter.getCount()) {
				if (blockedApps.contains(adapter.getItem(i).getIdentifier())) {
					Log.debug("Remove " + adapter.getItem(i).getIdentifier(), SelectBlockedFragment.class.getName());
					// the next item moves up to index i, so i stays
					adapter.remove(adapter.getItem(i));
				} else {
					Log.debug(adapter.getItem(i).getIdentifier() + " not found!", SelectBlockedFragment.class.getName());
					i++;
				}
			}
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Action mode shown while items are selected. Its single add action writes the current tab's
	 * selection to the database and then updates the list, `blockedApps` and the activity intent.
	 */
	public class LockActionMode implements ActionMode.Callback {
        AppListAdapter appListAdapter;
        Activity activity;
		private boolean insertFailed;

		/**
		 * The aggregate SELECT returns one row even when no row matches. With a match, `MAX(id)`
		 * reuses that row's id so REPLACE overwrites it, and the existing permissions, install
		 * mode and status are kept. Without a match, the id is NULL and the COALESCE defaults
		 * apply. `lockmode` becomes the old value OR the bound flag; with no old row it is flag OR
		 * flag, which is just the flag.
		 */
		private final String INSERT = "INSERT OR REPLACE INTO protectedapps (id, configuration, name, identifier, packageurl, permissions, lockmode, installmode, status)"
				+ " SELECT MAX(id), ?, ?, ?, packageurl,"
				+ "     COALESCE (permissions, " + ((LockedApp.ALLOW_LOCK) + (LockedApp.ALLOW_UNLOCK)) + "),"
				+ "      COALESCE (lockmode, ?) | ?,"
				+ "     COALESCE (installmode, " + LockedApp.ALLOWED + "), "
				+ "    COALESCE (status, 0) "
				+ " FROM protectedapps "
				+ " WHERE identifier = ? and configuration = ?";

		LockActionMode(Activity activity, AppListAdapter appListAdapter) {
			this.appListAdapter = appListAdapter;
			this.activity = activity;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			mode.setTitle(R.string.applock_selector_add_action);
			mode.setTitle(R.string.applock_selector_add_action);
			final MenuItem add = menu.add(Menu.NONE, ACTION_ADD, Menu.NONE, R.string.applock_selector_add_action);
			add.setIcon(R.drawable.ic_content_new);
			MenuItemCompat.setShowAsAction(add, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
			return true;
		}

		/**
		 * Sets `insertFailed` when any bind or execute throws. Rows already executed before the
		 * failure stay written, since no transaction wraps the loop.
		 */
		private void InsertSelectedItemsIntoDatabase() {
			insertFailed = false;
			SQLiteDatabase db = DatabaseHelper.getDatabase(activity.getApplicationContext(), "InsertSelectedItemsIntoDatabase");
			try {
				SQLiteStatement insert = db.compileStatement(INSERT);
				// Parameter order: 1 configuration, 2 name, 3 identifier, 4 default lockmode, 5
				// lockmode bit to OR in, 6 identifier and 7 configuration for the WHERE clause.
				for (String i : selectedItems.get(currentTab)) {
					insert.bindString(1, applockConfiguration);
					String name = selectedItemNames.get(i);
					// Identifiers that came only from database rows are missing from
					// `selectedItemNames`, so the label is taken from the matching adapter entry
					// instead.
					if (name == null) {
						for (int j = 0; j < appListAdapter.getCount(); j++) {
							if (appListAdapter.getItem(j).getIdentifier().equals(i)) {
								name = appListAdapter.getItem(j).getName();
							}
						}
					}
					insert.bindString(2, name);
					insert.bindString(3, i);
					if (denyByDefault){
						insert.bindLong(4, LockedApp.GRANTED);
						insert.bindLong(5, LockedApp.GRANTED);
					} else {
						insert.bindLong(4, LockedApp.DENIED);
						insert.bindLong(5, LockedApp.DENIED);
					}
					insert.bindString(6, i);
					insert.bindString(7, applockConfiguration);

					insert.executeInsert();
				}
			} catch (Exception e) {
				Log.error("Statement " + INSERT + " caused an exception", getClass().getName());
				insertFailed = true;
			}
			DatabaseHelper.close("InsertSelectedItemsIntoDatabase");
		}

		/**
		 * Splits the selection into apps that may be added and apps that may not, drops the latter
		 * from the selection, inserts the rest, and updates the list only if the insert succeeded.
		 */
		private void updateEntries() {
			Vector<LockedApp> remApp = new Vector<LockedApp>();
			Vector<LockedApp> addApp = new Vector<LockedApp>();

			for (String i : selectedItems.get(currentTab)) {
				for (int j = 0; j < appListAdapter.getCount(); j++) {
					if (appListAdapter.getItem(j).getIdentifier().equals(i)) {
						// An app is addable when the `Kidsguard` flag is set, or when its
						// permissions contain `ALLOW_GRANT` (deny-by-default) or `ALLOW_DENY`
						// (otherwise). Only `ALLOW_REQUEST` is missing here compared with
						// `isEnabled`.
						if (prefs.isKidsguardConfiguring()
								|| ((denyByDefault ? LockedApp.ALLOW_GRANT : LockedApp.ALLOW_DENY)
										& appListAdapter.getItem(j).getPermissions()) != 0) {
							addApp.add(appListAdapter.getItem(j));
						} else {
							remApp.add(appListAdapter.getItem(j));
						}
					}
				}
			}

			// Removing these first keeps non-addable apps out of the insert that follows, which
			// reads the same selection vector.
			for (LockedApp i : remApp) {
				selectedItems.get(currentTab).remove(i.getIdentifier());
			}

			InsertSelectedItemsIntoDatabase();
			if (insertFailed) return;

			// Added apps leave the list and join `blockedApps`; the `contains` check prevents
			// duplicate entries.
			for (LockedApp i : addApp) {
				appListAdapter.remove(i);
				if (!blockedApps.contains(i.getIdentifier())) {
					blockedApps.add(i.getIdentifier());
				}
			}
			selectedItems.get(currentTab).clear();

			appListAdapter.notifyDataSetChanged();

			// Writing the list back into the activity intent lets a recreated fragment read the
			// updated `blockedApps` in `onActivityCreated`.
			activity.getIntent().putStringArrayListExtra("blockedApps", blockedApps);

		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			Log.debug("Got click: " + item, getClass().getName());
			if (item.getItemId() == ACTION_ADD) {
				updateEntries();
				// Reloads the service's protected-app list so the new rows take effect. This runs
				// even when the insert failed.
				WatcherService.loadProtectedAppList(activity, true);
				selectedItems.get(currentTab).clear();
				appListAdapter.notifyDataSetChanged();
				// Finishing the mode triggers `onDestroyActionMode`, which resets `actionMode` and
				// clears the selection again.
				mode.finish();
				// On failure no toast is shown and no tracking event is recorded.
				if (insertFailed) return true;
				if (prefs.isKidsguardConfiguring()) {
					Adjust.trackEvent("baxec8");
					Toast.makeText(activity, activity.getString(R.string.added_app_to_toddler_allowed_apps),
							Toast.LENGTH_SHORT).show();
				} else {
					Adjust.trackEvent("azicgf");
					Toast.makeText(activity, activity.getString(R.string.added_app_to_protection),
							Toast.LENGTH_SHORT).show();
				}
			}
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			Log.debug("Call onDestroyActionMode" + mode, getClass().getName());
			actionMode = null;
			// Any way of closing the mode, including the back button, discards the current tab's
			// selection and unchecks the rows.
			selectedItems.get(currentTab).clear();
			appListAdapter.notifyDataSetChanged();
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

			// Returning false tells the framework the menu built in `onCreateActionMode` needs no
			// update.
			return false;
		}
	}

	public class AppListAdapter extends ArrayAdapter<LockedApp> {
		private final LayoutInflater mInflater;

		public AppListAdapter(Context context) {
			super(context, android.R.layout.simple_list_item_2);
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		/**
		 * Disabled rows ignore clicks, so `onListItemClick` never sees them.
		 */
		@Override
		public boolean isEnabled(int position) {
			// `+` binds tighter than `&`, so the test is (`ALLOW_REQUEST` + mode flag) &
			// permissions. A row is enabled when it shares any of those bits or the `Kidsguard`
			// flag is set.
			if(!prefs.isKidsguardConfiguring() && (LockedApp.ALLOW_REQUEST + 
					(denyByDefault ? LockedApp.ALLOW_GRANT : LockedApp.ALLOW_DENY)
					& ((LockedApp) getItem(position)).getPermissions()) == 0) return false;
			else return true;
		}

		/**
		 * Replaces all entries; null, as passed by `onLoaderReset`, just empties the list.
		 */
		public void setData(List<LockedApp> data) {
			clear();
			if (data != null) {
				for (LockedApp appEntry : data) {
					add(appEntry);
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listview_boxed_items, parent, false);
			}

			LockedApp item = this.getItem(position);

			ImageView imageView = (ImageView) convertView.findViewById(R.id.list_img);
			imageView.setEnabled(true);

			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.list_checkbox);
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setEnabled(true);
			checkBox.setFocusable(false);
			// A checkbox that is neither clickable nor focusable lets the tap reach the list row,
			// where `onListItemClick` keeps the selection state.
			checkBox.setClickable(false);

			
			checkBox.setChecked(selectedItems.get(currentTab).contains(item.getIdentifier()));
			
			((ImageView) convertView.findViewById(R.id.list_img)).setImageBitmap(item.getIcon());
			((TextView) convertView.findViewById(R.id.list_header)).setText(item.getName());
            // Applies the same rule as `isEnabled`, so the checkbox looks disabled exactly when
            // the row cannot be clicked.
            if(!prefs.isKidsguardConfiguring() && (LockedApp.ALLOW_REQUEST + 
					(denyByDefault ? LockedApp.ALLOW_GRANT : LockedApp.ALLOW_DENY)
					& item.getPermissions()) == 0) checkBox.setEnabled(false);
			else checkBox.setEnabled(true);
			
            // Loader entries carry no bitmap, so their icon is loaded from the `ResolveInfo`.
            // Database-only entries carry the launcher bitmap and skip this branch.
            if(item.getIcon() == null){
                PackageManager pm = this.getContext().getPackageManager();
                Drawable drawable = null;
                if (item.getInfo() != null) {
                    drawable = item.getInfo().loadIcon(pm);
                }
                if(drawable != null) ((ImageView) convertView.findViewById(R.id.list_img)).setImageDrawable(drawable);
            }
			BasePreferences settingPrefs = new BasePreferences(getActivity());
	        MyUtil.setAppFont(convertView, TypeFaces.getTypeFace(getActivity().getApplicationContext(),
	        		settingPrefs.getApplicationFont()));

			return convertView;
		}
	}

	/**
	 * Builds the app list off the main thread. `mNum` selects the filter, and `mApps` caches the
	 * last result so a restart can show it again without reloading.
	 */
	public static class AppListLoader extends AsyncTaskLoader<List<LockedApp>> {
		final LoaderAppListSupport.InterestingConfigChanges mLastConfig = new LoaderAppListSupport.InterestingConfigChanges();
		LoaderAppListSupport.PackageIntentReceiver mPackageObserver;
		List<LockedApp> mApps;
		int mNum = 0;

		public AppListLoader(Context context, int num) {
			super(context);
			mNum = num;
			mPackageObserver = new LoaderAppListSupport.PackageIntentReceiver(this);
		}

		/**
		 * Collects every activity that handles the HOME intent, so launcher apps can be left out
		 * of the list. The settings package is exempt so that its activities stay listable.
		 */
		private void getLaunchers() {
			Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null)
					.addCategory(Intent.CATEGORY_DEFAULT).addCategory(Intent.CATEGORY_HOME);
			List<ResolveInfo> launchableInfos = getContext().getPackageManager().queryIntentActivities(
					launcherIntent, 0);

			for (ResolveInfo launchable : launchableInfos) {
				if (!"com.android.settings".equals(launchable.activityInfo.packageName))
					launcherApps.add(launchable.activityInfo.packageName);
			}
		}

		/**
		 * Reads rows of this configuration whose `lockmode` lacks the current mode's bit. Matching
		 * entries take their install mode, package URL and permissions from the database;
		 * unmatched rows become extra entries, but only for fragment 3.
		 */
		public void processConfiguration(List<LockedApp> appList) {
			Context context = getContext();
			String query = "SELECT name, identifier, packageurl, permissions,installmode " +
					" FROM protectedapps WHERE " + (denyByDefault ?  
							"(lockmode & " + LockedApp.GRANTED + ") = 0" :  
							"(lockmode & " + LockedApp.DENIED + ") = 0") + 
							" AND configuration = ?";

			SQLiteDatabase db = DatabaseHelper.getDatabase(context, "processConfiguration");
			Cursor appQuery = db.rawQuery(query, new String[] { String.valueOf(applockConfiguration) });

			if (appQuery != null) {
				while (appQuery.moveToNext()) {
					boolean isDenied = false;
					String name = appQuery.getString(appQuery.getColumnIndex("name"));
					String identifier = appQuery.getString(appQuery.getColumnIndex("identifier"));
					String packageURL = appQuery.getString(appQuery.getColumnIndex("packageurl"));
					int permission = appQuery.getInt(appQuery.getColumnIndex("permissions"));
					int instmode = appQuery.getInt(appQuery.getColumnIndex("installmode"));

					// Several activities of one app can share no identifier, so at most each
					// distinct identifier matches; every matching entry is updated.
					for (LockedApp i : appList) {
						if (i.getIdentifier().equals(identifier)) {
							isDenied = true;
							i.setInstallMode(instmode);
							i.setPackageUrl(packageURL);
							i.setPermissions(permission);
						}
					}
					// These entries get state 0, status -1 and the app's own launcher bitmap. They
					// are not in `selectedItemNames`, so select-all skips them.
					if (!isDenied && mNum == 3) {
						LockedApp item = new LockedApp(name, identifier, packageURL, permission, 0, instmode, -1,
								((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcher))
										.getBitmap(), null);
						appList.add(item);
					}
				}

				appQuery.close();
			}
			DatabaseHelper.close("processConfiguration");
		}

		/**
		 * Filters: 1 lists apps that request any of the listed task or process permissions, or are
		 * in `RECOMMENDED_STATIC_APPS`; 2 lists apps without `FLAG_SYSTEM`; 3 lists every
		 * launchable activity. Each filter excludes already blocked identifiers.
		 */
		@Override
		public List<LockedApp> loadInBackground() {
			List<LockedApp> entries = new ArrayList<LockedApp>();

			// Must run before the loop, since `launcherApps` is consulted for each activity.
			getLaunchers();
			PackageManager pm = this.getContext().getPackageManager();

			List<PackageInfo> apps = pm.getInstalledPackages(0);
			for (PackageInfo info : apps) {
				// Each installed package is queried for its `CATEGORY_LAUNCHER` activities, so one
				// package can contribute several entries.
				Intent launchIntent = new Intent(Intent.ACTION_MAIN, null)
						.addCategory(Intent.CATEGORY_LAUNCHER);
				launchIntent.setPackage(info.applicationInfo.packageName);
				List<ResolveInfo> entryInfos = pm.queryIntentActivities(launchIntent, 0);

				for (ResolveInfo entryInfo : entryInfos) {

					// ignore launchers
					if (launcherApps.contains(entryInfo.activityInfo.packageName))
						continue;

					String name = entryInfo.loadLabel(pm).toString();
					// Example: package `com.example.app` with activity `com.example.app.Main`
					// gives `com.example.app/.Main`. An activity class starting with this app's
					// package prefix is shortened to `/.` as well.
					String identifier = (entryInfo.activityInfo.packageName + "/" + entryInfo.activityInfo.name
							.replace(entryInfo.activityInfo.packageName, ""))
							.replace("/de.melteza.mobilesecurity.", "/.");

					LockedApp item = new LockedApp(name, identifier, null,
							(LockedApp.ALLOW_GRANT + LockedApp.ALLOW_DENY), 0,
							LockedApp.ALLOWED, 0, null, entryInfo);
					// Filled before any filter is applied, so a label is known for every resolved
					// identifier.
					selectedItemNames.put(identifier, name);
					boolean byPermission = false;
					
					try {
						PackageInfo pk = pm.getPackageInfo(entryInfo.activityInfo.packageName, PackageManager.GET_PERMISSIONS);
						boolean isPreinstalled = (pk.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
						if (!isPreinstalled && mNum == 2 && !SelectBlockedFragment.blockedApps.contains(identifier)){
							// When the `Kidsguard` flag is set, this app's own main activity is
							// never offered.
							if (!(identifier.equals(getContext().getPackageName()+"/.intents.Main") && SelectBlockedFragment.prefs.isKidsguardConfiguring())) entries.add(item);
						}
						if (pk.requestedPermissions != null) {
							for (String perm : pk.requestedPermissions) {
								// `byPermission` stays true once set, so one matching permission
								// is enough.
								if (byPermission || "android.permission.REORDER_TASKS".equals(perm)
									|| "android.permission.RESTART_PACKAGES".equals(perm)
									|| "android.permission.INSTALL_PACKAGES".equals(perm)
									|| "android.permission.FORCE_STOP_PACKAGES".equals(perm)
                                    || "android.permission.KILL_BACKGROUND_PROCESSES".equals(perm)
                                    ) {
									byPermission = true;
								}
							}
							boolean add = false;
							if(byPermission) add = true;
							// Apps with no requested permissions never reach this block, so
							// fragment 1 omits them even when they are in the recommended list.
							if(!byPermission && SelectProtectedFragment.RECOMMENDED_STATIC_APPS.contains(entryInfo.activityInfo.packageName)) add = true;
							if (mNum == 1 && add && !SelectBlockedFragment.blockedApps.contains(identifier)){
								if (!(identifier.equals(getContext().getPackageName()+"/.intents.Main") && SelectBlockedFragment.prefs.isKidsguardConfiguring())) {
									entries.add(item);
								}
							}							
						}
					} catch (PackageManager.NameNotFoundException e) {
					}
					// Runs outside the try block, so fragment 3 lists the entry even when
					// `getPackageInfo` fails.
					if (mNum == 3 && !SelectBlockedFragment.blockedApps.contains(identifier)){
						if (!(identifier.equals(getContext().getPackageName()+"/.intents.Main") && SelectBlockedFragment.prefs.isKidsguardConfiguring())) entries.add(item);
					}
				}
			}
			// Merging database rows before sorting keeps the extra fragment-3 entries in
			// alphabetical order too.
			processConfiguration(entries);

			// Sort the list.
			Collections.sort(entries, SelectionFragment.ALPHA_COMPARATOR);
			return entries;
		}

		/**
		 * Called when there is new data to deliver to the client. The super class will take care of
		 * delivering it; the implementation here just adds a little more logic.
		 */
		@Override
		public void deliverResult(List<LockedApp> apps) {
			if (isReset()) {
				// An async query came in while the loader is stopped. We
				// don't need the result.
				if (apps != null) {
					onReleaseResources(apps);
				}
			}
			List<LockedApp> oldApps = apps;
			// The cached list lets `onStartLoading` hand back the last result at once.
			mApps = apps;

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
			// A cached result is delivered first; a fresh load is forced only when content
			// changed, nothing is cached, or the configuration changed.
			if (mApps != null) {
				// If we currently have a result available, deliver it
				// immediately.
				deliverResult(mApps);
			}

			// Has something interesting in the configuration changed since we
			// last built the app list?
			boolean configChange = mLastConfig.applyNewConfig(getContext().getResources());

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
			// Attempt to cancel the current load task if possible.
			cancelLoad();
		}

		@Override
		public void onCanceled(List<LockedApp> apps) {
			super.onCanceled(apps);

			// At this point we can release the resources associated with 'apps'
			// if needed.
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

			// At this point we can release the resources associated with 'apps'
			// if needed.
			if (mApps != null) {
				onReleaseResources(mApps);
				mApps = null;
			}
		}

		/**
		 * Helper function to take care of releasing resources associated with an actively loaded data
		 * set.
		 */
		protected void onReleaseResources(List<LockedApp> apps) {
		}
	}

	/**
	 * Toggles the whole package group of the clicked row. The first selection starts the action
	 * mode, and removing the last one finishes it.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Log.debug("Item clicked: " + id + " " + adapter.getItem(position).getIdentifier(),getClass().getName());

		CheckBox checkBox = (CheckBox) v.findViewById(R.id.list_checkbox);
		LockedApp app = this.adapter.getItem(position);
		
		String groupIdentifier = app.getIdentifier();
		// Example: `com.example.app/.Main` gives the prefix `com.example.app/`. Every row whose
		// identifier starts with it is selected or deselected together. Without a slash the prefix
		// would be empty and would match every row.
		groupIdentifier = groupIdentifier.substring(0, groupIdentifier.indexOf("/")+1);
		
        if (selectedItems.get(currentTab).contains(app.getIdentifier())) {
			selectedItems.get(currentTab).remove(app.getIdentifier());
			checkBox.setChecked(false);
			// Removing a group's identifiers from the vector leaves identifiers of other packages
			// untouched.
			for(int i = 0; i < adapter.getCount(); i++){
				if(adapter.getItem(i).getIdentifier().startsWith(groupIdentifier)) selectedItems.get(currentTab).remove(adapter.getItem(i).getIdentifier());
			}
			adapter.notifyDataSetChanged();
			if (selectedItems.get(currentTab).isEmpty() && actionMode != null) {
                closeActivity = false;
				actionMode.finish();
			}
		} else {
            // The mode is started before adding, while the vector is still empty, so it is created
            // exactly once per selection run.
            if (selectedItems.get(currentTab).isEmpty()) {
                actionMode = (((AppCompatActivity) getActivity()).startSupportActionMode(new LockActionMode(
                        getActivity(), this.adapter)));
			} else {
				Log.debug("Selected items: " + selectedItems.get(currentTab), getClass().getName());
			}

			// Identifiers are added without a duplicate check, so a repeated click on a selected
			// group goes through the removal branch instead.
			for(int i = 0; i < adapter.getCount(); i++){
				if(adapter.getItem(i).getIdentifier().startsWith(groupIdentifier)) selectedItems.get(currentTab).add(adapter.getItem(i).getIdentifier());
			}
			adapter.notifyDataSetChanged();
			checkBox.setChecked(true);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The hosting activity's intent is expected to carry the `blockedApps` list; the add
		// action later writes it back under the same key.
		Bundle extras = getActivity().getIntent().getExtras();
		blockedApps = extras.getStringArrayList("blockedApps");
		adapter = new AppListAdapter(getActivity());
		setListAdapter(adapter);
		setListShown(false);
		setEmptyText(getResources().getString(R.string.applock_selector_no_entries));

		// A selection left over in the static vector reopens the action mode after recreation, so
		// it can still be added or cleared.
		if (selectedItems != null && selectedItems.size() > currentTab && !selectedItems.get(currentTab).isEmpty())
			actionMode = (((AppCompatActivity) getActivity()).startSupportActionMode(new LockActionMode(
                    getActivity(), this.adapter)));

		Bundle args = new Bundle();
		args.putInt(NUMBER_OF_FRAGMENT, fragmentNumber);
		// The fragment number is passed as loader arguments; `onCreateLoader` turns it into
		// `mNum`.
		getLoaderManager().initLoader(0, args, this);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		Log.debug("Option item selected: " + item.toString(),getClass().getName());

		// Selects every row whose identifier has a known label and that passes the same permission
		// rule as `isEnabled`, skipping identifiers already selected.
		if (item.getItemId() == ACTION_SELECT_ALL) {
			for (int i = 0; i < adapter.getCount(); i++) {
				for (String j : selectedItemNames.keySet()) {
					if (adapter.getItem(i).getIdentifier().equals(j)) {
						if (prefs.isKidsguardConfiguring()
								|| (LockedApp.ALLOW_REQUEST + (denyByDefault ? LockedApp.ALLOW_GRANT : LockedApp.ALLOW_DENY) & adapter
										.getItem(i).getPermissions()) != 0) {
							if (!selectedItems.get(currentTab).contains(j)) selectedItems.get(currentTab).add(j);
						}
					}
				}
			}

            // The action mode starts only when something got selected and no mode is already open.
            if (selectedItems.get(currentTab).size() > 0 && actionMode == null) {
                actionMode = (((AppCompatActivity) getActivity()).startSupportActionMode(new LockActionMode(
                        getActivity(), this.adapter)));
			}

			adapter.notifyDataSetChanged();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		{
			// The select-all item is added in code, with `ACTION_SELECT_ALL` as its id for
			// `onOptionsItemSelected`.
			final MenuItem selectAll = menu.add(0, ACTION_SELECT_ALL, 0,
					R.string.applock_selection_select_all);
			selectAll.setIcon(R.drawable.action_select_all);
			MenuItemCompat.setShowAsAction(selectAll, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
		}
	}

	@Override
	public Loader<List<LockedApp>> onCreateLoader(int id, Bundle args) {
		// Missing arguments give `mNum` 0, which matches none of the three filters, so the list
		// stays empty.
		int num = 0;
		if (args.containsKey(NUMBER_OF_FRAGMENT))
			num = args.getInt(NUMBER_OF_FRAGMENT, 0);

		return new AppListLoader(getActivity(), num);
	}

	@Override
	public void onLoadFinished(Loader<List<LockedApp>> loader,
			List<LockedApp> apps) {
		// The list is animated in only while the fragment is resumed; otherwise it appears without
		// animation.
		adapter.setData(apps);

		// The list should now be shown.
		if (isResumed()) {
			setListShown(true);
		} else {
			setListShownNoAnimation(true);
		}
	}

	@Override
	public void onLoaderReset(Loader<List<LockedApp>> loader) {
		// Emptying the adapter drops its references to the loader's list once the loader is reset.
		adapter.setData(null);
	}
}
