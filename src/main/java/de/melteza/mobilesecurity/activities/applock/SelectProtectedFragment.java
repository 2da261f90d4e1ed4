/*
 * Lists launchable apps on one of three tabs and lets the user multi-select them and write them
 * into the protectedapps table for app lock. onActivityCreated reads the locked and blocked
 * identifier lists from the activity's intent, creates the adapter and starts an AppListLoader. In
 * the background the loader scans installed packages and filters them by the tab's fragment
 * number. It then merges matching database rows and sorts the result, which onLoadFinished puts
 * into the adapter. Row clicks toggle identifiers in a static per-tab selection and open a
 * LockActionMode, whose add action inserts the selection and removes the added rows. Selection,
 * the locked list and the preference-derived flags are static, so every instance, loader and
 * action mode shares them.
 */
package de.melteza.mobilesecurity.activities.applock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.TypeFaces;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Also acts as the loader callback, so the loader it creates hands its results straight back to
 * this fragment's adapter.
 */
public class SelectProtectedFragment extends ListFragment implements
		LoaderManager.LoaderCallbacks<List<LockedApp>> {

	/**
	 * Menu item id of the select-all action that onCreateOptionsMenu adds and
	 * onOptionsItemSelected checks for.
	 */
	private static int ACTION_SELECT_ALL = 101;
	/**
	 * Menu item id of the add button that LockActionMode puts into the action bar.
	 */
	private static int ACTION_ADD = 103;

	/**
	 * One selection vector per tab, indexed by currentTab, so a tab value must be 0, 1 or 2. Being
	 * static, the selection survives recreation of the fragment, and onActivityCreated reopens the
	 * action mode when it is not empty.
	 */
	private static ArrayList<Vector<String>> selectedItems = new ArrayList<Vector<String>>() {
		{
			add(new Vector<String>());
			add(new Vector<String>());
			add(new Vector<String>());
		}
	};
	/**
	 * Maps each listed identifier to its display label for every launcher activity any load has
	 * seen. Select-all only considers these keys, and the insert takes names from here first.
	 */
	private static HashMap<String,String> selectedItemNames = new HashMap<String,String>();
	/**
	 * Packages that own home-screen activities; loadInBackground skips their activities so
	 * launchers never appear as lockable rows.
	 */
	private static Vector<String> launcherApps = new Vector<String>();
	/**
	 * Action mode that is open, or null; onDestroyActionMode resets it so that the next first
	 * selection starts a new one.
	 */
	private static ActionMode actionMode = null;
	/**
	 * Identifiers already protected, taken from the activity intent and grown by updateEntries and
	 * addAppToApplock; listed rows are always checked against it.
	 */
	private static ArrayList<String> lockedApps = new ArrayList<String>();
	/**
	 * Identifiers from the intent's blockedApps extra. With denyByDefault only these are listed,
	 * otherwise only those absent from it.
	 */
	private static ArrayList<String> blockedApps = new ArrayList<String>();
    public static final String SETTINGS_PACKAGE_NAME = "com.android.settings";
    /**
     * Packages that tab 1 lists even when they request none of the task or package control
     * permissions it looks for.
     */
    public static final List<String> RECOMMENDED_STATIC_APPS = Arrays.asList(new String[]{
        "com.google.android.email",
        "com.google.android.apps.inbox",
        "com.google.android.gm", // Google Mail
        "com.android.email",  // Stock email app
        "com.motorola.blur.email",
        "com.motorola.motoemail"  // alternative stock motorola email app
    });
    /**
     * Value of the configuration column used to read and write protectedapps rows; onResume and
     * addAppToApplock refresh it from preferences.
     */
    private static String applockConfiguration;
    /**
     * When true the code works with ALLOW_UNLOCK and UNLOCKED, otherwise with ALLOW_LOCK and
     * LOCKED, in the enabled check, the query filter and the inserted lock bit.
     */
    private static boolean protectByDefault = false;
    /**
     * When true only blocked apps are listed and the query keeps rows whose lockmode has the
     * GRANTED bit; when false it keeps rows without the DENIED bit.
     */
    private static boolean denyByDefault = false;

    /**
     * Index of the selected tab, set by TabListener and used everywhere to pick the active vector
     * in selectedItems.
     */
    private static int currentTab = 0;
    /**
     * Bundle key holding the fragment number, which newInstance stores and the loader reads to
     * choose which apps to list.
     */
    private static String NUMBER_OF_FRAGMENT = "num";

	// This is the Adapter being used to display the list's data.
	AppListAdapter adapter;
    /**
     * Tab filter number: 1 for permission-based or recommended apps, 2 for non-system apps and 3
     * for all apps plus database-only rows. Without arguments it defaults to 1.
     */
    int fragmentNumber;
	/**
	 * Moves the ViewPager to the page named by a numeric tab tag and keeps currentTab in step with
	 * it.
	 */
	public static class TabListener<T extends Fragment> implements ActionBar.TabListener {
		private final String mTag;
		private ViewPager mPager;

		public TabListener(String tag, ViewPager viewPager) {
			mTag = tag;
			mPager = viewPager;
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab,
				FragmentTransaction ft) {
            Log.debug("Select tab no " + mTag, getClass().getName());
			try {
				// The tag doubles as the page index and as the index into selectedItems.
				mPager.setCurrentItem(Integer.parseInt(mTag));
                // Leaving a tab drops that tab's selection and closes the action mode, so a
                // selection never carries over to another tab's list.
                if (Integer.parseInt(mTag) != currentTab) {
                    selectedItems.get(currentTab).clear();
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                }
                // Set only after the old tab's vector has been cleared, because the clear above
                // must still target the tab being left.
                currentTab = Integer.parseInt(mTag);
			} catch (ArrayIndexOutOfBoundsException e) {
				// Falls back to the first page when the index is out of range for the pager.
				mPager.setCurrentItem(0);
			}
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab,
				FragmentTransaction ft) {

		}

		@Override
		public void onTabReselected(ActionBar.Tab tab,
				FragmentTransaction ft) {

		}
	}

	/**
	 * Id given to the empty view of the layout.
	 */
	protected static int INTERNAL_EMPTY_ID = 0x00ff0001;

	/**
	 * Toggles the selection of the clicked item together with all other
	 * entries of the same package.
	 *
	 * @param l        The ListView where the click happened
	 * @param view     The view that was clicked within the ListView
	 * @param position The position of the view in the list
	 * @param id       The row id of the item that was clicked
	 */
	@Override
	public void onListItemClick(ListView l, View view, int position, long id) {
		// The clicked row's identifier has the form package/activity, such as
		// "com.example.mail/.Main".
		Log.debug("Item clicked: " + id + " " + adapter.getItem(position).getIdentifier(), SelectProtectedFragment.class.getName());

        // The checkbox is neither clickable nor focusable, so the row click arrives here and the
        // code sets the box itself.
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.list_checkbox);
        LockedApp item = adapter.getItem(position);
        String identifier = item.getIdentifier();
        // Position of the separator between package and activity.
        int pos = identifier.indexOf("/");
        // The prefix keeps the slash, so "com.example/" does not match "com.example2/...". Without
        // a slash pos is -1, the prefix is empty and every row matches.
        String packageName = identifier.substring(0, pos + 1);
		// Selection works per package: deselecting or selecting one row applies to every row of
		// the same package, so all activities of an app are added together.
		if(selectedItems.get(currentTab).contains(item.getIdentifier())) {
			selectedItems.get(currentTab).remove(item.getIdentifier());
			checkBox.setChecked(false);
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).getIdentifier().startsWith(packageName)) {
                    selectedItems.get(currentTab).remove(adapter.getItem(i).getIdentifier());
                }
            }
            adapter.notifyDataSetChanged();
			// Once the last item is deselected the action mode is closed, since its add button
			// would have nothing to write.
			if(selectedItems.get(currentTab).isEmpty() && actionMode != null) {
				closeActivity = false;
				actionMode.finish();
			}
		} else {
			// The action mode is started on the first selection, before the identifiers are added,
			// and a later click only extends the set.
			if(selectedItems.get(currentTab).isEmpty()) {
				actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new LockActionMode(getActivity(), adapter));
			} else {
				Log.debug("Selected items: " + selectedItems.get(currentTab), SelectProtectedFragment.class.getName());
			}
            // Selects every row of the clicked package, which may add an identifier twice when it
            // is already in the vector.
            for (int i = 0; i < adapter.getCount(); i++) {
                if(adapter.getItem(i).getIdentifier().startsWith(packageName)) {
                    selectedItems.get(currentTab).add(adapter.getItem(i).getIdentifier());
                }
            }
            adapter.notifyDataSetChanged();
			checkBox.setChecked(true);
		}
	}

	/**
	 * Static flag that the deselect branch clears before it closes the action mode.
	 */
	static boolean closeActivity = true;

	/**
	 * Removes rows whose identifiers are now in lockedApps, for example after addAppToApplock ran,
	 * and does nothing before the adapter exists.
	 */
	public void updateAdapter() {
        Log.debug("SelectProtectedFragment: " + lockedApps, SelectProtectedFragment.class.getName());
		if(adapter != null && lockedApps != null) {
            Log.debug("Removing items ..." + adapter.getCount(), SelectProtectedFragment.class.getName());
			int i = 0;
			// The index only advances when no row was removed, because removal shifts the next row
			// down: with rows A, B, C and A locked, A goes and the next check looks at B, now at
			// index 0.
			while (i < adapter.getCount()) {
                if(lockedApps.contains(adapter.getItem(i).getIdentifier())) {
                    Log.debug("Remove " + adapter.getItem(i).getIdentifier(), SelectProtectedFragment.class.getName());
                    adapter.remove(adapter.getItem(i));
                } else {
                    Log.debug(adapter.getItem(i).getIdentifier() + " not found!", SelectProtectedFragment.class.getName());
                    i++;
                }
            }
            adapter.notifyDataSetChanged();
        }
	}

	/**
	 * Shows each LockedApp with icon, name and a checkbox reflecting the current tab's selection;
	 * rows the current mode does not allow are disabled.
	 */
	public class AppListAdapter extends ArrayAdapter<LockedApp> {
		private final LayoutInflater mInflater;

		public AppListAdapter(Context context) {
			super(context, android.R.layout.simple_list_item_2);
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Returning false makes the ListView ask isEnabled for each row.
		 */
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		/**
		 * A disabled row ignores clicks, so it can never be selected by tapping.
		 */
		@Override
		public boolean isEnabled(int position) {
            // The mask joins ALLOW_REQUEST with the flag for the current mode. A row is enabled
            // when its permissions share any bit with it, so ALLOW_REQUEST alone is enough.
            int allowCurrentMode = (LockedApp.ALLOW_REQUEST + (protectByDefault ? LockedApp.ALLOW_UNLOCK : LockedApp.ALLOW_LOCK));
            LockedApp mApplication = (LockedApp) getItem(position);
            return (mApplication.getPermissions() & (allowCurrentMode)) != 0;
		}

		/**
		 * Replaces the whole content; a null list leaves the adapter empty, which onLoaderReset
		 * relies on.
		 */
		public void setData(List<LockedApp> data) {
			clear();
			if (data != null) {
				for (LockedApp item : data) {
					add(item);
				}
			}
		}

		/**
		 * Populate new items in the list.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;

			// Recycles the row view when the ListView passes one, so every widget state must be
			// set again below.
			if (convertView == null) {
				view = mInflater.inflate(R.layout.listview_boxed_items, parent, false);
			} else {
				view = convertView;
			}

			LockedApp item = getItem(position);
			ImageView icon = (ImageView) view.findViewById(R.id.list_img);
            icon.setEnabled(true);

            // The box is reset on every bind, because a recycled view may carry the state of
            // another row.
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.list_checkbox);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setEnabled(true);
            checkBox.setFocusable(false);
            checkBox.setClickable(false);
            // The checked state comes from the shared selection and not from the view, which keeps
            // it right after scrolling.
            checkBox.setChecked(selectedItems.get(currentTab).contains(item.getIdentifier()));

			((ImageView) view.findViewById(R.id.list_img)).setImageBitmap(item.getIcon());

			((TextView) view.findViewById(R.id.list_header)).setText(item.getName());

            // Same mask as in isEnabled, so a row that cannot be clicked also shows a disabled
            // checkbox.
            int allowCurrentMode = (LockedApp.ALLOW_REQUEST + (protectByDefault ? LockedApp.ALLOW_UNLOCK : LockedApp.ALLOW_LOCK));

            if ((item.getPermissions() & (allowCurrentMode)) == 0) {
                checkBox.setEnabled(false);
            } else {
                checkBox.setEnabled(true);
            }

			// Loaded apps carry no bitmap, so their icon comes from the ResolveInfo. Rows added
			// from the database have a bitmap and a null ResolveInfo and keep the bitmap.
			if (item.getIcon() == null) {
				PackageManager pm = getContext().getPackageManager();
				ResolveInfo ri = item.getInfo();
				Drawable baseIcon = null;
				if (ri != null) {
					baseIcon = ri.loadIcon(pm);
				}
				if (baseIcon != null) {
					ImageView imageView = (ImageView) view
							.findViewById(R.id.list_img);
					imageView.setImageDrawable(baseIcon);
				}
			}

			// The preferred font is applied to each row on every bind.
			BasePreferences preferences = new BasePreferences(getActivity());
			MyUtil.setAppFont(view, TypeFaces.getTypeFace(
					getActivity().getApplicationContext(),
					preferences.getApplicationFont()));

			return view;
		}
	}

    /**
     * Builds a tab fragment whose number is kept in its arguments, so it survives fragment
     * recreation.
     */
    static SelectProtectedFragment newInstance(int num) {
        SelectProtectedFragment f = new SelectProtectedFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt(NUMBER_OF_FRAGMENT, num);
        f.setArguments(args);

        return f;
    }

	/**
	 * Enables the options menu so the select-all item is added.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
        fragmentNumber = getArguments() != null ?
                getArguments().getInt(NUMBER_OF_FRAGMENT) : 1;
	}

	/**
	 * Inflates the list layout, hides the title and divider and remembers the
	 * list, list container and progress container views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Uses the app's permissions layout rather than the ListFragment default and hides its
		// title and divider.
		View rootView = inflater.inflate(R.layout.permissions_fragment,
                container, false);

        BasePreferences preferences = new BasePreferences(getActivity());

        MyUtil.setAppFont(rootView, TypeFaces.getTypeFace(
                getActivity().getApplicationContext(),
                preferences.getApplicationFont()));

        View title = rootView.findViewById(R.id.permission_title);
        title.setVisibility(View.GONE);
        View div = rootView.findViewById(R.id.permission_divider);
        div.setVisibility(View.GONE);

        // The empty view gets the id ListFragment looks up, so setEmptyText in onActivityCreated
        // can find it.
        View internalEmpty = rootView
				.findViewById(R.id.internalEmpty);
		internalEmpty.setId(INTERNAL_EMPTY_ID);

        // These references back the setListShown override below, which toggles the list and
        // progress containers of this layout.
        mList = (ListView) rootView.findViewById(android.R.id.list);
        mListContainer = rootView.findViewById(R.id.listContainer);
        mProgressContainer = rootView.findViewById(R.id.progressContainer);

        // Starts in the shown state, so the setListShown(false) call in onActivityCreated actually
        // switches to the progress view.
        mListShown = true;

		return rootView;
	}

	boolean mListShown;
    View mProgressContainer;
    View mListContainer;
	public ListView mList;

	/**
	 * Control whether the list is being displayed. While it is not displayed,
	 * a progress indicator is shown instead.
	 * 
	 * @param shown
	 *            If true, the list view is shown; if false, the progress
	 *            indicator.
	 * @param animate
	 *            If true, an animation will be used to transition to the new
	 *            state.
	 */
	public void setListShown(boolean shown, boolean animate) {
		// Repeating the current state is a no-op, so no animation replays.
		if (mListShown == shown) {
			return;
		}
		mListShown = shown;
		// One container fades out as the other fades in, and the hidden list stays INVISIBLE
		// instead of GONE.
		if (shown) {
			if (animate) {
				mProgressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
				mListContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
								android.R.anim.fade_in));
			}
			mProgressContainer.setVisibility(View.GONE);
			mListContainer.setVisibility(View.VISIBLE);
		} else {
			if (animate) {
				mProgressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
								android.R.anim.fade_in));

				mListContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
						android.R.anim.fade_out));
			}
			mProgressContainer.setVisibility(View.VISIBLE);
			mListContainer.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setListShown(boolean shown) {
		setListShown(shown, true);
	}

	/**
	 * Like {@link #setListShown(boolean)}, but no animation is used when
	 * transitioning from the previous state.
	 */
	@Override
	public void setListShownNoAnimation(boolean shown) {
		setListShown(shown, false);
	}

	/**
	 * Reloads preference state each time the fragment resumes, since the loader, adapter and
	 * inserts all read these static fields.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Rereads the configuration and both default flags before the title and list are updated.
		MobileSecurityPreferences preferences = new MobileSecurityPreferences(getActivity());
            applockConfiguration = preferences.getApplockConfig();
            denyByDefault = preferences.isAppDeniedByDefault();
            protectByDefault = preferences.isAppProtectedByDefault();
            if(protectByDefault) {
               getActivity().setTitle(R.string.applock_selector_title_invert);
            } else {
                getActivity().setTitle(R.string.applock_selector_title);
            }
		// Drops rows locked while the fragment was away, for example by addAppToApplock.
		updateAdapter();
	}

	/**
	 * Sets up the adapter and loader once the activity exists, because the locked and blocked
	 * lists come from its intent.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The launching intent must carry extras; a missing key leaves lockedApps null, which
		// updateAdapter checks for.
		Bundle intentExtras = getActivity().getIntent().getExtras();
		lockedApps = intentExtras.getStringArrayList("lockedApps");
		blockedApps = intentExtras.getStringArrayList("blockedApps");

		// Create an empty adapter we will use to display the loaded data.
		adapter = new AppListAdapter(getActivity());
		// The list shows progress until onLoadFinished fills the adapter.
		setListAdapter(adapter);

		// Start out with a progress indicator.
		setListShown(false);

		setEmptyText(getResources().getString(R.string.applock_selector_no_entries));
		// A selection left over from an earlier instance, for example after rotation, gets its
		// action mode back.
		if(!selectedItems.get(currentTab).isEmpty()) {
			actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new LockActionMode(getActivity(), adapter));
		}

        // Hands the fragment number to onCreateLoader, which reads it to build the matching
        // AppListLoader.
        Bundle args = new Bundle();
        args.putInt(SelectProtectedFragment.NUMBER_OF_FRAGMENT, fragmentNumber);

		// Prepare the loader. Either re-connect with an existing one, or start
		// a new one.
		getLoaderManager().initLoader(0, args, this);
	}

   /**
    * Select-all adds every listed row whose identifier is a key of selectedItemNames and which the
    * current mode allows, skipping identifiers already selected.
    */
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
       Log.debug("Option item selected: " + item.toString(), SelectProtectedFragment.class.getName());
	   // Other menu items go to the superclass.
	   if(item.getItemId() == ACTION_SELECT_ALL) {
			int i = 0;
			while (i < adapter.getCount()) {
				// Each row is compared with every stored name, so rows added from the database and
				// never seen by a load are not selected.
				for (String key : selectedItemNames.keySet()) {
					if (adapter.getItem(i).getIdentifier().equals(key)) {
						int allowCurrentMode = (LockedApp.ALLOW_REQUEST + (protectByDefault ? LockedApp.ALLOW_UNLOCK : LockedApp.ALLOW_LOCK));
						if ((adapter.getItem(i).getPermissions() & (allowCurrentMode)) != 0 && !selectedItems.get(currentTab).contains(key)) {
							selectedItems.get(currentTab).add(key);
						}
					}
				}
				i++;
			}
		   // A running action mode is reused; a new one is only started when there is something
		   // selected.
		   if(selectedItems.get(currentTab).size() > 0 && actionMode == null) {
			   // A new action mode is started only if none is running; a running one keeps the
			   // selection.
			   actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new LockActionMode(getActivity(), adapter));
		   }
           adapter.notifyDataSetChanged();
		   return true;
	   }
       return super.onOptionsItemSelected(item);
   }

	/**
	 * Adds the select-all action, shown in the bar when there is room.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItem item = menu.add(Menu.NONE, ACTION_SELECT_ALL,
				Menu.NONE, R.string.applock_selection_select_all).setIcon(R.drawable.action_select_all);
		MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
	}

	/**
	 * This class will provide a list of installed Apps.
	 * 
	 * 
	 */
	public static class AppListLoader extends AsyncTaskLoader<List<LockedApp>> {
		// We hold a reference to the Loader's data here.
		List<LockedApp> mApps;

        /**
         * Used in onStartLoading to decide whether a configuration change calls for a reload.
         */
        final LoaderAppListSupport.InterestingConfigChanges mLastConfig = new LoaderAppListSupport.InterestingConfigChanges();

		/**
		 * Same tab number as the fragment's, choosing which packages loadInBackground keeps.
		 */
		int fragmentNumber = 0;

		/**
		 * Creates the package receiver with this loader as its target.
		 */
		public AppListLoader(Context context, int fragmentPosition) {
			super(context);
			fragmentNumber = fragmentPosition;
            // Retrieve a new receiver, which will let us see changes in the
            // packages on the device.
            mPackageObserver = new LoaderAppListSupport.PackageIntentReceiver(this);

		}

        /**
         * Collects the packages of all home-screen activities into launcherApps.
         */
        private void getLaunchers() {
            Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
            launcherIntent.addCategory(Intent.CATEGORY_DEFAULT);
            launcherIntent.addCategory(Intent.CATEGORY_HOME);
            List<ResolveInfo> launcherList = getContext().getPackageManager().queryIntentActivities(launcherIntent, 0);
            for (ResolveInfo info : launcherList) {
				// This hard-coded package is left out, so its activities stay listable.
				if ("com.solwarelife.easytab.ethome".equals(info.activityInfo.packageName)) {
					continue;
				}
                // Settings is left out so it stays listable and can be locked.
                if (SETTINGS_PACKAGE_NAME.equals(info.activityInfo.packageName)) {
                    continue;
                }
                // Entries are appended on each load without clearing, and only contains checks
                // read them.
                launcherApps.add(info.activityInfo.packageName);
            }
        }

        /**
         * Merges protectedapps rows into the loaded items: a matching identifier takes the stored
         * install mode, package URL and permissions, and on tab 3 rows without a match are added.
         */
        public void processConfiguration(List<LockedApp> items) {
            Context context = getContext();
            // Filters on lockmode bits by both flags. With protectByDefault false and
            // denyByDefault false, only rows with neither LOCKED nor DENIED are read, so entries
            // already locked are left out.
            String query = "SELECT name, identifier, packageurl, permissions,installmode  FROM protectedapps WHERE "
                    + ((denyByDefault) ? ("(lockmode & " + LockedApp.GRANTED + ") <> 0") : ("(lockmode & " + LockedApp.DENIED + ") = 0")) + " AND "
                    + ((protectByDefault) ? "(lockmode & " + LockedApp.UNLOCKED+ ") = 0" : "(lockmode & " + LockedApp.LOCKED+ ") = 0") + " AND configuration = ?";

            SQLiteDatabase database = DatabaseHelper.getDatabase(context, "processConfiguration");
            // The configuration is passed as a bound argument, while the lockmode bits are built
            // into the SQL text.
            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(applockConfiguration)});
			if (cursor != null) {
				while (cursor.moveToNext()) {
					boolean found = false;
					String name = cursor.getString(cursor.getColumnIndex("name"));
					String identifier = cursor.getString(cursor.getColumnIndex("identifier"));
					String packageUrl = cursor.getString(cursor.getColumnIndex("packageurl"));
					int permissions = cursor.getInt(cursor.getColumnIndex("permissions"));
					int installmode = cursor.getInt(cursor.getColumnIndex("installmode"));
					// Every item with the identifier is updated; the stored permissions replace
					// the default and so decide later whether the row is enabled.
					for(LockedApp lockedApp : items) {
						if(lockedApp.getIdentifier().equals(identifier)) {
							found = true;
							lockedApp.setInstallMode(installmode);
							lockedApp.setPackageUrl(packageUrl);
							lockedApp.setPermissions(permissions);
						}
					}
                    // Tab 3 also shows stored entries that no loaded activity matched. They use
                    // the launcher icon and a null ResolveInfo, and start with status 0 and lock
                    // mode -1.
                    if(!found && fragmentNumber == 3) {
                        items.add(new LockedApp(name,
                                identifier,
                                packageUrl,
                                permissions,
                                0, // status
                                installmode,
                                -1,
                                ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap(),
                                null));
                    }
				}
                cursor.close();
			}
			DatabaseHelper.close("processConfiguration");
        }

		/**
		 * This is where the bulk of our work is done. This function is called
		 * in a background thread and should generate a new set of data to be
		 * published by the loader.
		 */
		@Override
		public List<LockedApp> loadInBackground() {
			// Retrieve all known applications.
			List<LockedApp> items = new ArrayList<LockedApp>();

			// The launcher packages must be known before the scan below can skip them.
			getLaunchers();

			PackageManager packageManager = getContext().getPackageManager();
			List<PackageInfo> packages = packageManager.getInstalledPackages(0);
			// Each installed package is asked for its launcher activities, so packages without one
			// add nothing and a package with several adds a row for each.
			for (PackageInfo pkgInfo : packages) {
                // The intent is bound to one package, so only that app's launcher activities come
                // back.
                Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
                resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                resolveIntent.setPackage(pkgInfo.applicationInfo.packageName);
                List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(resolveIntent, 0);
                for (ResolveInfo resolveInfo : resolveInfoList) {
                    if (launcherApps.contains(resolveInfo.activityInfo.packageName)) {
                        continue;
                    }
                    String displayName = resolveInfo.loadLabel(packageManager).toString();
                    // Builds package/activity and removes the package text from the activity name:
                    // "com.example.mail" with "com.example.mail.Main" gives
                    // "com.example.mail/.Main".
                    String componentName = resolveInfo.activityInfo.packageName + "/" + resolveInfo.activityInfo.name.replace(resolveInfo.activityInfo.packageName, "");
					// Activities in this app's own namespace are also shortened to the "/." form.
					componentName = componentName.replace("/de.melteza.mobilesecurity.", "/.");
                    // New rows allow both locking and unlocking until processConfiguration applies
                    // stored permissions.
                    int defaultAction = LockedApp.ALLOW_LOCK + LockedApp.ALLOW_UNLOCK;
                    final LockedApp newLockedApp = new LockedApp(displayName,
                            componentName,
                            null,
                            defaultAction,
                            0, // status
                            LockedApp.ALLOWED,
                            0, // lock mode
                            null,
                            resolveInfo
                    );
                    // Stored for every activity seen, whichever tab keeps it, for select-all and
                    // the inserts.
                    selectedItemNames.put(componentName,displayName);
                        PackageInfo pInfo = null;

                        try {
                            pInfo = packageManager.getPackageInfo(resolveInfo.activityInfo.packageName, PackageManager.GET_PERMISSIONS);
                            // Tab 2 keeps non-system apps that are not yet locked and that pass
                            // the blocked-list rule.
                            if (((pInfo.applicationInfo.flags & 1) == 0) && // only system apps have FLAG_SYSTEM=1
                                    (fragmentNumber == 2) &&
										!lockedApps.contains(componentName) &&
                                        (denyByDefault ? blockedApps.contains(componentName) : !blockedApps.contains(componentName))) {
                                items.add(newLockedApp);
                            }

							// The tab 1 check sits inside this branch, so a package that requests
							// no permissions never reaches it, even when it is recommended.
							if (pInfo.requestedPermissions != null) {
								boolean normalLevel = false;
								for (String permInfo : pInfo.requestedPermissions) {
									// Once a match is found the other permissions are skipped, so
									// the flag stays true.
									if (normalLevel) {
										continue;
									}
									normalLevel = "android.permission.REORDER_TASKS".equals(permInfo);
									normalLevel = normalLevel || "android.permission.RESTART_PACKAGES".equals(permInfo);
									normalLevel = normalLevel || "android.permission.INSTALL_PACKAGES".equals(permInfo);
									normalLevel = normalLevel || "android.permission.FORCE_STOP_PACKAGES".equals(permInfo);
									normalLevel = normalLevel || "android.permission.KILL_BACKGROUND_PROCESSES".equals(permInfo);
								}
								// Recommended packages qualify for tab 1 without those
								// permissions.
								boolean isRecommended = RECOMMENDED_STATIC_APPS.contains(resolveInfo.activityInfo.packageName);

								// Tab 1 keeps apps with one of those permissions or on the
								// recommended list, with the same locked and blocked rules as tab
								// 2.
								if ((normalLevel || isRecommended) &&
										(fragmentNumber == 1) &&
                                        !lockedApps.contains(componentName) &&
                                     (denyByDefault ? blockedApps.contains(componentName) : !blockedApps.contains(componentName))) {
                                    items.add(newLockedApp);
                                }
                            }
                        } catch (PackageManager.NameNotFoundException e1) {}

                    // Tab 3 keeps every launcher activity not yet locked that passes the
                    // blocked-list rule, even when the package lookup above failed.
                    if ((fragmentNumber == 3) &&
                            !lockedApps.contains(componentName)  &&
                                        (denyByDefault ? blockedApps.contains(componentName) : !blockedApps.contains(componentName))) {
                            items.add(newLockedApp);
                    }
                }
            }
            // Database rows are merged before sorting, so rows added from the database also end up
            // in order.
            processConfiguration(items);
            // Sort the list.
            Collections.sort(items, SelectionFragment.ALPHA_COMPARATOR);
			return items;
		}

        protected void onReleaseResources(List<LockedApp> items) {
            // For a simple list, there is nothing to do. For something
            // like a Cursor, we would close it here.
        }

        /**
         * Caches the result in mApps, which onStartLoading redelivers, and passes it on only while
         * the loader is started.
         */
        @Override public void deliverResult(List<LockedApp> apps) {
            if (isReset()) {
                // An async query came in while the loader is stopped.  We
                // don't need the result.
                if (apps != null) {
                    onReleaseResources(apps);
                }
            }
            List<LockedApp> oldApps = apps;
            mApps = apps;

            if (isStarted()) {
                // If the Loader is currently started, we can immediately
                // deliver its results.
                super.deliverResult(apps);
            }

            // At this point we can release the resources associated with
            // 'oldApps' if needed; now that the new result is delivered we
            // know that it is no longer in use.
            if (oldApps != null) {
                onReleaseResources(oldApps);
            }
        }

        /**
         * Delivers the cached list at once, then starts a new load if content changed, nothing is
         * cached or the configuration changed.
         */
        @Override protected void onStartLoading() {
            if (mApps != null) {
                // If we currently have a result available, deliver it
                // immediately.
                deliverResult(mApps);
            }

            // Has something interesting in the configuration changed since we
            // last built the app list?
            boolean configChange = mLastConfig.applyNewConfig(getContext().getResources());

            // takeContentChanged also clears the pending flag, so one change causes only one
            // reload.
            if (takeContentChanged() || mApps == null || configChange) {
                // If the data has changed since the last time it was loaded
                // or is not currently available, start a load.
                forceLoad();
            }
        }

        @Override protected void onStopLoading() {
            // Attempt to cancel the current load task if possible.
            cancelLoad();
        }

        @Override public void onCanceled(List<LockedApp> apps) {
            super.onCanceled(apps);

            // At this point we can release the resources associated with 'apps'
            // if needed.
            onReleaseResources(apps);
        }

        /**
         * Stops any running load and drops the cache, so the next start loads from scratch.
         */
        @Override protected void onReset() {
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
         * Kept as a field so the receiver lives as long as the loader.
         */
        LoaderAppListSupport.PackageIntentReceiver mPackageObserver;
	}

	/**
	 * Action mode with one add button that writes the current tab's selection into protectedapps,
	 * removes the added rows and reloads the watcher's protected list.
	 */
	public static class LockActionMode implements androidx.appcompat.view.ActionMode.Callback {
        Activity activity;
        AppListAdapter appListAdapter;
        /**
         * Set by InsertSelectedItemsIntoDatabase; updateEntries and onActionItemClicked read it to
         * skip the list update and the toast.
         */
        private boolean insertFailed;
        /**
         * MAX(id) with no GROUP BY always returns one row. With no match the id and columns are
         * null, so the defaults apply and a new row is added. With a match the columns come from
         * the row holding the largest id, which is then replaced, so its lockmode gets the new bit
         * OR'd in.
         */
        private static final String INSERT = "INSERT OR REPLACE INTO "
            + "protectedapps (id, configuration, name, identifier, packageurl, permissions, lockmode, installmode, status) "
            + "SELECT MAX(id), ?, ?, ?, packageurl, "
            + "    COALESCE (permissions, " +  (LockedApp.ALLOW_LOCK + LockedApp.ALLOW_UNLOCK) +  "),  "
            + "    COALESCE (lockmode, ?) | ?, "
            + "    COALESCE (installmode, " + LockedApp.ALLOWED + "), "
            + "    COALESCE (status, 0) "
            + " FROM protectedapps "
            + " WHERE identifier = ? and configuration = ?";

		LockActionMode(Activity activity, AppListAdapter appListAdapter) {
			this.appListAdapter = appListAdapter;
			this.activity = activity;
		}

		@Override
		public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
			actionMode.setTitle(R.string.applock_selector_add_action);
			MenuItem item = menu.add(Menu.NONE, ACTION_ADD,
					Menu.NONE, R.string.applock_selector_add_action).setIcon(R.drawable.ic_content_new);
			MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
			return false;
		}

        /**
         * Writes the selected identifiers of the current tab with one compiled statement, rebound
         * for each item.
         */
        private void InsertSelectedItemsIntoDatabase() {
            String stm = INSERT;
            insertFailed = false;

            Context context = activity.getApplicationContext();
            SQLiteDatabase database = DatabaseHelper.getDatabase(context, "InsertSelectedItemsIntoDatabase");
            try {
                SQLiteStatement statement = database.compileStatement(stm);
                // The loop runs without a transaction, so items written before an exception stay
                // in the table.
                for (String item : selectedItems.get(currentTab)) {
                    statement.bindString(1,applockConfiguration); // configuration
                    String name = selectedItemNames.get(item);
                    // Names missing from the map are looked up in the adapter. A name that stays
                    // null makes bindString throw, which is caught below as a failed insert.
                    if (name == null) {
                        for (int i = 0; i < appListAdapter.getCount(); i++) {
                            if (appListAdapter.getItem(i).getIdentifier().equals(item)) {
                                name = appListAdapter.getItem(i).getName();
                            }
                        }
                    }
                    statement.bindString(2,name); // name
                    statement.bindString(3,item); // identifier
                    // Both lockmode arguments take the same bit: COALESCE(lockmode, bit) | bit
                    // gives the bit for a new row and the old value plus the bit for an existing
                    // one.
                    statement.bindLong(4, protectByDefault ? LockedApp.UNLOCKED : LockedApp.LOCKED); // lockmode
                    statement.bindLong(5, protectByDefault ? LockedApp.UNLOCKED : LockedApp.LOCKED); // lockmode
                    statement.bindString(6,item); // identifier
                    statement.bindString(7,applockConfiguration); // configuration
                    // REPLACE acts on the id, so an existing entry keeps its id.
                    statement.executeInsert();
                }
            } catch (Exception e){
                Log.error("Statement " + stm + " caused an exception", this.getClass().getName());
                insertFailed = true;
            }
            DatabaseHelper.close("InsertSelectedItemsIntoDatabase");
        }

        /**
         * Adds one package's launcher activity to app lock from outside the list. It refreshes the
         * static configuration and flag from preferences first, so the identifier and lock bit
         * match the current settings.
         */
        public static void addAppToApplock(Context context, String item) {
            SQLiteDatabase database = null;
            String stm = INSERT;
            database = DatabaseHelper.getDatabase(context, "addAppToApplock");
            MobileSecurityPreferences preferences = new MobileSecurityPreferences(context);
            applockConfiguration = preferences.getApplockConfig();
            protectByDefault = preferences.isAppProtectedByDefault();

            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo pkgInfo = packageManager.getPackageInfo(item, 0);
                Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
                resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                resolveIntent.setPackage(pkgInfo.applicationInfo.packageName);
                // Only the activity the system picks for the launcher intent is added, not every
                // launcher activity of the package.
                ResolveInfo resolveInfo = packageManager.resolveActivity(resolveIntent, 0);
                String displayName = resolveInfo.loadLabel(packageManager).toString();
                // Builds the identifier the same way as loadInBackground, so the stored entry
                // matches the listed rows.
                String componentName = resolveInfo.activityInfo.packageName + "/" + resolveInfo.activityInfo.name.replace(resolveInfo.activityInfo.packageName, "");
                componentName = componentName.replace("/de.melteza.mobilesecurity.", "/.");
                try {
                    SQLiteStatement statement = database.compileStatement(stm);
                    statement.bindString(1,applockConfiguration); // configuration
                    statement.bindString(2,displayName); // name
                    statement.bindString(3,componentName); // identifier
                    statement.bindLong(4, protectByDefault ? LockedApp.UNLOCKED : LockedApp.LOCKED); // lockmode
                    statement.bindLong(5, protectByDefault ? LockedApp.UNLOCKED : LockedApp.LOCKED); // lockmode
                    statement.bindString(6,componentName); // identifier
                    statement.bindString(7,applockConfiguration); // configuration
                    statement.executeInsert();
                } catch (Exception e){
                    Log.error("Statement " + stm + " caused an exception", SelectProtectedFragment.class.getName());
                }
                DatabaseHelper.close("addAppToApplock");

                // The watcher is only reloaded when the identifier was not yet in lockedApps;
                // updateAdapter later hides its row when the fragment resumes.
                boolean found = false;
                for(String value : lockedApps) {
                    if(componentName.equals(value)) {
                        found = true;
                        break;
                    }
                }
                // The watcher list is reloaded after the insert so it picks up the new database
                // row.
                if(!found) {
                    lockedApps.add(componentName);
                    WatcherService.loadProtectedAppList(context, true);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.error(e.toString(), SelectProtectedFragment.class.getName());
            } finally {
                DatabaseHelper.close("addAppToApplock");
            }

        }

        /**
         * Splits the selection into rows the current mode allows and rows it does not. Only the
         * allowed ones are inserted, then removed from the list and recorded as locked.
         */
        private void updateEntries() {
            int i = 0;
            Vector<LockedApp> deniedList = new Vector<LockedApp>();
            Vector<LockedApp> grantedList = new Vector<LockedApp>();
            for(String item : selectedItems.get(currentTab)) {
                i = 0;
                while (i < appListAdapter.getCount()) {
                    if (appListAdapter.getItem(i).getIdentifier().equals(item)) {
                        // The test here omits ALLOW_REQUEST, so a row enabled only by
                        // ALLOW_REQUEST can be selected but lands in deniedList and is not
                        // written.
                        int allowCurrentMode = (protectByDefault ? LockedApp.ALLOW_UNLOCK : LockedApp.ALLOW_LOCK);
                        if ((appListAdapter.getItem(i).getPermissions() & (allowCurrentMode)) != 0) {
                            grantedList.add(appListAdapter.getItem(i));
                        } else {
                            deniedList.add(appListAdapter.getItem(i));
                        }
                    }
                    i++;
                }
            }

            // Denied items leave the selection before the insert, which writes whatever is still
            // selected.
            i=0;
            while(i < deniedList.size()) {
                selectedItems.get(currentTab).remove(deniedList.get(i).getIdentifier());
                i++;
            }
            // Needs applockConfiguration set by onResume, since the statement binds it for each
            // row.
            InsertSelectedItemsIntoDatabase();
            // On failure the list, lockedApps and selection stay as they were.
            if (insertFailed) return;
            i=0;
            while(i < grantedList.size()) {
                // Удалено приложение из списка
                appListAdapter.remove(grantedList.get(i));
                // Each identifier is added to lockedApps once even if it was selected twice.
                if(!lockedApps.contains(grantedList.get(i).getIdentifier())) {
                    lockedApps.add(grantedList.get(i).getIdentifier());
                }
                i++;
            }
            // Leaves nothing selected, ready for onDestroyActionMode when the caller finishes the
            // mode.
            selectedItems.get(currentTab).clear();
            appListAdapter.notifyDataSetChanged();
            // Writes the grown list back into the intent, so a recreated fragment that reads the
            // extras in onActivityCreated still hides these apps.
            activity.getIntent().putStringArrayListExtra("lockedApps", lockedApps);
        }

		@Override
		public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
			Log.debug("Got click: " + menuItem, getClass().getName());
			// The watcher is reloaded even when the insert failed; only the toast is skipped.
			if(menuItem.getItemId() == ACTION_ADD) {
				updateEntries();
                WatcherService.loadProtectedAppList(activity, true);
                selectedItems.get(currentTab).clear();
                appListAdapter.notifyDataSetChanged();
				actionMode.finish();
				// Finishing the mode has already cleared the selection through
				// onDestroyActionMode, so only the toast is left.
				if (insertFailed) return true;
				Toast.makeText(activity, activity.getString(R.string.added_app_to_protection), Toast.LENGTH_SHORT).show();
			}
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode actionMode) {
			Log.debug("Call onDestroyActionMode" + actionMode, getClass().getName());
			// Clears the shared reference so the next first selection starts a new mode.
			SelectProtectedFragment.actionMode = null;
            selectedItems.get(currentTab).clear();
            appListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Called when a new Loader needs to be created. This sample only has one
	 * Loader, so we don't care about the ID.
	 */
	@Override
	public Loader<List<LockedApp>> onCreateLoader(int id, Bundle args) {
		// This is called when a new Loader needs to be created. This
		// sample only has one Loader, so we don't care about the ID.
        int num = 0;
        // onActivityCreated always puts the key in; without it the loader gets 0, which matches
        // none of the tab filters.
        if (args.containsKey(NUMBER_OF_FRAGMENT)) {
            num = args.getInt(NUMBER_OF_FRAGMENT, 0);
        }
        return new AppListLoader(getActivity(), num);
	}

	/**
	 * Called when a previously created loader has finished its load. Set the
	 * adapter with the loaded values.
	 */
	@Override
    public void onLoadFinished(Loader<List<LockedApp>> loader, List<LockedApp> data) {
		// Fills the adapter; rows in lockedApps are already left out by the loader's filters.
		adapter.setData(data);
		// The list should now be shown.
		if (isResumed()) {
			setListShown(true);
    	} else {
			setListShownNoAnimation(true);
		}
	}

	/**
	 * Called when a previously loaded loader is being reset, and thus making
	 * its data unavailable. Remove the reference to the old data by resetting
	 * it to null.
	 */
	@Override
	public void onLoaderReset(Loader<List<LockedApp>> loader) {
		// Empties the adapter so it no longer holds the loader's old list.
		adapter.setData(null);
	}
}
