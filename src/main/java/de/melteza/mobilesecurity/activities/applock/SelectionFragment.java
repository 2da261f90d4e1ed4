package de.melteza.mobilesecurity.activities.applock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import android.text.Html;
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

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.help.Help;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.intents.Main;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.TypeFaces;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class SelectionFragment extends ListFragment
        implements
        LoaderManager.LoaderCallbacks<List<LockedApp>> {
    /**
     * The layout's empty view is given this id so the base ListFragment treats it as its own empty
     * view, which setEmptyText then fills.
     */
    protected static int INTERNAL_EMPTY_ID = 0xff0001;

    /**
     * These three lists are static, so they are shared by every instance of the fragment and
     * outlive recreation. That is why onActivityCreated can find a non-empty selection and reopen
     * the action mode.
     */
    static private Vector<String> selectedItems = new Vector<String>();
    /**
     * Both lists are rebuilt by the loader on a background thread and read on the UI thread, so
     * they are wrapped as synchronized lists.
     */
    static private List<String> lockedApps = Collections.synchronizedList(new ArrayList<String>());
    static private List<String> blockedApps = Collections.synchronizedList(new ArrayList<String>());

    Menu menu;
    private static ActionMode actionMode = null;
    private static int ACTION_REMOVE = 103;

    @Override
    public void onStop() {
        super.onStop();
        // The action mode and its selection are kept across a stop only while Main.activeItem is
        // 8; in every other case they are ended here.
        if (Main.activeItem != 8) {
            finishActionMode ();
        }
    }

    /**
     * The field is cleared even when it is already null, so repeated calls do nothing harmful.
     */
    private void finishActionMode () {
        if (actionMode != null)
            actionMode.finish();
        actionMode = null;
    }
    /**
     * Adapter showing the protected apps.
     */
    AppListAdapter mAdapter;

    /**
     * Pending view containing the currently shown data.
     */
    View mListContainer;

    /**
     * View containing the progress indicator.
     */
    View mProgressContainer;

    /**
     * Whether the app is currently showing the list.
     */
    boolean mListShown;

    private static int ACTION_SELECT_ALL = 101;
    private static int ACTION_SETTINGS = 100;
    private static int ACTION_ADD = 102;
    private static int ACTION_DISCARD = 104;
    private static int ACTION_HELP = 105;

    MobileSecurityPreferences prefs = null;

    /**
     * These three values are copied from the preferences in onResume, before the loader restarts.
     * The static loader and action mode read them from here rather than from the preferences.
     */
    private static boolean denyByDefault;
    private static boolean protectByDefault;
    private static String applockConfiguration;

    @Override
    public void onActivityCreated(
            final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bit 0x100 of the applock permissions gates the "add" hint in the empty text. The same
        // bit gates the add menu item in onCreateOptionsMenu and onResume.
        boolean addEnabled = (prefs.getApplockPermissions() & 0x100) !=
                0;

        if (prefs.isAppProtectedByDefault()) {
            setEmptyText(getResources().getString(R.string.applock_selection_no_entries_protect_default) +
                    (addEnabled ? getResources().getString(R.string.applock_selection_no_entries_protect_add_default) : ""));
        } else {
            setEmptyText(getResources().getString(R.string.applock_selection_no_entries) +
                    (addEnabled ? getResources().getString(R.string.applock_selection_no_entries_add) : ""));
        }

        // Create an empty adapter we will use to display the loaded data.
        mAdapter = new AppListAdapter(getActivity());
        setListAdapter(mAdapter);

        // Start out with a progress indicator.
        setListShown(false);
        // A selection left over from an earlier instance reopens the action mode, so the checked
        // rows stay actionable.
        if (!selectedItems.isEmpty()) {

            mAdapter.notifyDataSetInvalidated();
            actionMode = ((AppCompatActivity)getActivity()).startSupportActionMode(new UnlockActionMode(getActivity(), mAdapter));
        }
        // Prepare the loader.  Either re-connect with an existing one,
        // or start a new one.
        getLoaderManager().initLoader(0, null, this);

    }

    @Override
    public void onCreate(
            final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Listen for added and removed packages
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        getActivity().registerReceiver(mPackageObserver, filter);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        // --- standard code ----
        View root = inflater.inflate(R.layout.permissions_fragment, container, false);

        //  --- Set Fonts ---
        prefs = new MobileSecurityPreferences(getActivity().getApplicationContext());
        MyUtil.setAppFont(root, TypeFaces.getTypeFace(getActivity().getApplicationContext(), prefs.getApplicationFont()));//set font

        // -- standard code ---
        View tv = root.findViewById(R.id.internalEmpty);
        // Once the id is changed, R.id.internalEmpty no longer finds this view in the tree.
        tv.setId(INTERNAL_EMPTY_ID);
        mListContainer = root.findViewById(R.id.listContainer);
        mProgressContainer = root.findViewById(R.id.progressContainer);
        // This starts true so that the first setListShown(false) is not skipped by the equality
        // check.
        mListShown = true;

        boolean mode = new MobileSecurityPreferences(getActivity().getApplicationContext()).isAppProtectedByDefault();
        TextView title = (TextView) root.findViewById(R.id.permission_title);
        if (mode) {
            title.setText(R.string.applock_selection_title_invert);
        } else {
            title.setText(R.string.applock_selection_title);
        }

        return root;
    }

    /**
     * Control whether the list is being displayed.  You can make it not
     * displayed if you are waiting for the initial data to show in it.  During
     * this time an indeterminant progress indicator will be shown instead.
     * <p/>
     * <p>Applications do not normally need to use this themselves.  The default
     * behavior of ListFragment is to start with the list not being shown, only
     * showing it once an adapter has been given to it.  When the adapter is removed,
     * the list is automatically hidden.
     *
     * @param shown   If true, the list view is shown; if false, the progress
     *                indicator.  The initial value is true.
     * @param animate If true, an animation will be used to transition to the
     *                new state.
     */
    public void setListShown(
            final boolean shown,
            final boolean animate) {
        // Returning early when nothing changes stops the fade animations from replaying on
        // repeated calls.
        if (mListShown == shown) {
            return;
        }
        mListShown = shown;
        if (shown) {
            if (animate) {
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_out));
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
            // The list is made INVISIBLE rather than GONE, so it keeps its layout space while the
            // progress indicator shows.
            mListContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Control whether the list is being displayed.  You can make it not
     * displayed if you are waiting for the initial data to show in it.  During
     * this time an indeterminant progress indicator will be shown instead.
     * <p/>
     * <p>Applications do not normally need to use this themselves.  The default
     * behavior of ListFragment is to start with the list not being shown, only
     * showing it once an adapter has been given to it.  When the adapter is removed,
     * the list is automatically hidden.
     *
     * @param shown If true, the list view is shown; if false, the progress
     *              indicator.  The initial value is true.
     */
    @Override
    public void setListShown(
            final boolean shown) {
        setListShown(shown, true);
    }

    /**
     * Like {@link #setListShown(boolean)}, but no animation is used when
     * transitioning from the previous state.
     */
    @Override
    public void setListShownNoAnimation(
            final boolean shown) {
        setListShown(shown, false);
    }

    @Override
    public void onCreateOptionsMenu(
            final Menu menu, final MenuInflater inflater) {
        // The options menu can be built before onCreateView has set prefs, so prefs is created
        // here when still missing.
        if (prefs == null) {
            prefs = new MobileSecurityPreferences(getActivity());
        }

        // Below API 14 items are always shown as actions; from API 14 on they show only if there
        // is room.
        int showAsAction = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? MenuItem.SHOW_AS_ACTION_ALWAYS : MenuItem.SHOW_AS_ACTION_IF_ROOM;

        if ((prefs.getApplockPermissions() & 0x100) != 0) {
            MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, ACTION_ADD, Menu.NONE, R.string.applock_selection_add_action).setIcon(R.drawable.ic_content_new),
                    showAsAction);
        }

        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, ACTION_SETTINGS, Menu.NONE, R.string.applock_selection_settings_action).setIcon(R.drawable.action_settings),
                showAsAction);

        String profile = prefs.getProfile();
        // "Select all" is offered only for these three profile names; any other profile, or null,
        // leaves it out.
        if ("Private".equals(profile) ||
                "Teenager".equals(profile) ||
                "Toddler".equals(profile)) {
            MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, ACTION_SELECT_ALL, Menu.NONE, R.string.applock_selection_select_all).setIcon(R.drawable.action_select_all),
                    showAsAction);
        }
        // Help is hidden while Kidsguard is being configured or its teenager mode is active.
        if (!prefs.isKidsguardConfiguring() && !prefs.isKidsguardTeenagerActive()) {
            MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, ACTION_HELP, Menu.NONE, R.string.applock_help).setIcon(R.drawable.action_help),
                    showAsAction);
        }

        // The menu is kept so onResume can toggle the add item when the permission bit changes.
        this.menu = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    private static String getResourceString(Activity activity, int id) {
        // String.format is called with no arguments, so "%%" in a resource becomes "%". A lone "%"
        // followed by a conversion character would throw, because there is no argument for it.
        return Html.fromHtml(String.format (MyUtil.getStringAppNameReplaced (activity, id))).toString();
    }

    public static void startApplockHelp (Activity activity) {
        Intent intent = new Intent(activity, Help.class);
        intent.putExtra("helpTitle", getResourceString (activity, R.string.applock_help_title));
        // The four help sections are joined with horizontal rules into one HTML page, which the
        // Help activity receives as "helpBody".
        String helpBody = 	"<html>" +
                "<head><title></title>" +
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"+
                "</head><body style='background-color:#ffffff;color:#404040;font-size:15'><div>"
                +
                getResourceString (activity, R.string.applock_help_intro) +
                "<br /><hr />"+
                getResourceString (activity, R.string.applock_help_perm) +
                "<br /><hr />"+
                getResourceString (activity, R.string.applock_help_delay) +
                "<br /><hr />"+
                getResourceString (activity, R.string.applock_help_uninstall) +
                "</div></body></html>";
        intent.putExtra("helpBody", helpBody);
        activity.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(
            final MenuItem item) {
        Log.debug("Option item selected: "+item.toString(),  getClass ().getName ());
        if (item.getItemId() == ACTION_SELECT_ALL) {
            // Every adapter row is compared with every identifier in lockedApps. A row is selected
            // only if it is in lockedApps, has the request bit or the lock/unlock bit that
            // applies, and is not already selected.
            for (int j = 0; j < mAdapter.getCount(); j++) {
                synchronized (lockedApps) {
                    for (String identifier : lockedApps) {

                        if (mAdapter.getItem(j).getIdentifier().equals(identifier) &&
                                (mAdapter.getItem(j).getPermissions() & (LockedApp.ALLOW_REQUEST + (protectByDefault ? LockedApp.ALLOW_LOCK : LockedApp.ALLOW_UNLOCK))) != 0 &&
                                !selectedItems.contains(identifier)) {

                            selectedItems.add(identifier);
                        }
                    }
                }
            }
            // Nothing is started when no row qualifies, so an empty selection never opens the
            // action mode; a running one keeps the selection.
            if (selectedItems.size() > 0 && actionMode == null) {
                mAdapter.notifyDataSetInvalidated();
                actionMode = ((AppCompatActivity)getActivity()).startSupportActionMode(new UnlockActionMode(getActivity(), mAdapter));
            }

            mAdapter.notifyDataSetChanged();
            return true;
        } else
            if (item.getItemId() == ACTION_ADD) {
            Bundle b = new Bundle ();
            // Copies of the current lists are sent, so Selector cannot change the shared lists
            // through the extras.
            b.putStringArrayList ("lockedApps", new ArrayList<String>(lockedApps));
            b.putStringArrayList ("blockedApps", new ArrayList<String>(blockedApps));
            Intent i = new Intent();
            i.putExtras (b);
            i.setClass(getActivity().getApplicationContext(), Selector.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context, not from an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().getApplicationContext().startActivity(i);
            return true;
        } else if (item.getItemId() == ACTION_SETTINGS) {
            Intent i = new Intent ();
            i.setClass (getActivity ().getApplicationContext (), Settings.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity ().getApplicationContext ().startActivity (i);
            return true;
        } else if (item.getItemId() == ACTION_HELP) {
            startApplockHelp (getActivity());
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MenuItem item;
        if (menu == null) {
            item = null;
        } else {
            item = menu.findItem(ACTION_ADD);
        }

        if (item != null) {
            item.setVisible((prefs.getApplockPermissions() & 0x100) != 0);
        }
        // These statics must be set before restartLoader, because loadInBackground builds its
        // query from them.
        applockConfiguration = prefs.getApplockConfig();
        denyByDefault = prefs.isAppDeniedByDefault();
        protectByDefault = prefs.isAppProtectedByDefault();
        getLoaderManager().restartLoader(0, null, this);
    }

    /**
     * Remove the hold we have on our package helper interface.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate. Without it the receiver would leak and
        // keep restarting this fragment's loader.
        getActivity().unregisterReceiver(mPackageObserver);
        mAdapter = null;

    }

    @Override
    public void onListItemClick(
            ListView l,
            View v,
            final int position,
            final long id) {
        Log.debug("Item clicked: " + id + " " + mAdapter.getItem(position).getIdentifier(),  getClass ().getName ());
        CheckBox cb = (CheckBox) v.findViewById(R.id.list_checkbox);

        LockedApp pi = mAdapter.getItem(position);
        String identifier = pi.getIdentifier();
        // Identifiers have the form "package/activity", and the prefix keeps the slash. For
        // example "com.example/.Main" gives "com.example/", so clicking one row selects or
        // deselects every row of the same package. An identifier without "/" gives an empty
        // prefix, which matches every row.
        String appName = identifier.substring(0, identifier.indexOf("/") + 1);

        if (selectedItems.contains(pi.getIdentifier())) {
            selectedItems.remove(pi.getIdentifier());
            cb.setChecked(false);
            for (int j = 0; j < mAdapter.getCount(); j++) {
                if (mAdapter.getItem(j).getIdentifier().startsWith(appName)) {
                    selectedItems.remove(mAdapter.getItem(j).getIdentifier());
                }
            }
            mAdapter.notifyDataSetChanged();

            // Deselecting the last row closes the action mode, and onDestroyActionMode then clears
            // the selection.
            if (selectedItems.isEmpty()) {
                if (actionMode != null) {
                    actionMode.finish();
                }
            }
        } else {
            // The action mode starts only on the first selection; later additions reuse it.
            if (selectedItems.isEmpty()) {
                mAdapter.notifyDataSetInvalidated();
                actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new UnlockActionMode(getActivity(), mAdapter));
            }
            for (int j = 0; j < mAdapter.getCount(); j++) {
                if (mAdapter.getItem(j).getIdentifier().startsWith(appName)) {
                    selectedItems.add(mAdapter.getItem(j).getIdentifier());
                }
            }
            mAdapter.notifyDataSetChanged();

            cb.setChecked(true);
        }

    }

    @Override
    public Loader<List<LockedApp>> onCreateLoader(
            int id,
            Bundle args) {
        return new LockedAppListLoader(getActivity());
    }

    @Override
    public void onLoadFinished(
            Loader<List<LockedApp>> loader,
            List<LockedApp> data) {
        // Set the new data in the adapter.

        if (mAdapter != null)
            mAdapter.setData(data);

        // The list should now be shown.
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
    }

    @Override
    public void onLoaderReset(
            Loader<List<LockedApp>> loader) {
        // Clear the data in the adapter.
        if (mAdapter != null)
            mAdapter.setData(null);
    }

    /**
     * Helper class to look for interesting changes to the installed apps
     * so that the loader can be updated.
     */
    public class PackageIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(
                Context context,
                Intent intent) {
            // Tell the loader about the change.
            SelectionFragment.this.getLoaderManager().restartLoader(0, null, SelectionFragment.this);
        }
    }

    /**
     * A custom Loader that loads the protected apps of the current configuration.
     */
    private static class LockedAppListLoader extends AsyncTaskLoader<List<LockedApp>> {
        final LoaderAppListSupport.InterestingConfigChanges mLastConfig = new LoaderAppListSupport.InterestingConfigChanges();

        List<LockedApp> mApps;


        public LockedAppListLoader(
                Context context) {
            super(context);
        }

        /**
         * This is where the bulk of our work is done.  This function is
         * called in a background thread and should generate a new set of
         * data to be published by the loader.
         */
        @Override
        public List<LockedApp> loadInBackground() {
            Context context = getContext();
            List<LockedApp> apps = new ArrayList<LockedApp>();
            // The shared lists are rebuilt from scratch on every load. Until the load ends, they
            // briefly hold only part of the rows.
            lockedApps.clear();
            blockedApps.clear();

            // Example: with both defaults false the query reads "SELECT * FROM protectedapps WHERE
            // ((lockmode & DENIED) <> 0 OR (lockmode & LOCKED) <> 0) AND configuration = ?". The
            // loop below then splits those rows into blocked and listed apps.
            String query = "SELECT * FROM protectedapps WHERE (";
            query += ((denyByDefault ? "(lockmode & "+LockedApp.GRANTED+")" : "(lockmode & "+LockedApp.DENIED+")" )+ " <> 0 OR ");
            query += (protectByDefault ? "(lockmode & "+LockedApp.UNLOCKED+")" : "(lockmode & "+LockedApp.LOCKED+")") + " <> 0)";
            query += " AND configuration = ?";

            SQLiteDatabase db = DatabaseHelper.getDatabase (context, "SelectionFragment.loadInBackground");

            // String.valueOf turns a null configuration into the text "null" instead of a null
            // bind argument.
            Cursor c = db.rawQuery(query, new String[] {String.valueOf(applockConfiguration)});
            if (c != null) {
                int nameChoord = c.getColumnIndex("name");
                int identifierChoord = c.getColumnIndex("identifier");
                int packageUrlChoord = c.getColumnIndex("packageurl");
                int permissionsChoord = c.getColumnIndex("permissions");
                int lockModeChoord = c.getColumnIndex("lockmode");
                int installModeChoord = c.getColumnIndex("installmode");
                int installModeChoord2 = c.getColumnIndex("installmode");
                PackageManager pm = context.getPackageManager();
                Intent mainLaunchIntent = new Intent(Intent.ACTION_MAIN, null);
                mainLaunchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                while (c.moveToNext()) {
                    int lockMode = c.getInt(lockModeChoord);
                    String identifier = c.getString(identifierChoord);

                    // A row can land in blockedApps and still be listed below. Only the checks on
                    // its lock mode decide each case.
                    if ((denyByDefault ? ((lockMode & LockedApp.GRANTED) != 0) : ((lockMode & LockedApp.DENIED) != 0)) && !blockedApps.contains(identifier)) {
                        blockedApps.add (identifier);
                    }
                    // When deny-by-default is off, a row marked DENIED is left out of the list,
                    // even if its lock bit is set.
                    if ((denyByDefault ? ((lockMode & LockedApp.GRANTED) != 0) : ((lockMode & LockedApp.DENIED) == 0))
                            && (lockMode & (protectByDefault ? LockedApp.UNLOCKED : LockedApp.LOCKED)) != 0
                            )
                    {

                        String name = c.getString(nameChoord);
                        String packageUrl = c.getString(packageUrlChoord);
                        int permissions = c.getInt(permissionsChoord);
                        int installMode = c.getInt(installModeChoord);
                        int installMode2 = c.getInt(installModeChoord2);

                        // set package in launch intent filter to filter the searched apps
                        mainLaunchIntent.setPackage(identifier.substring(0, identifier.indexOf("/")));
                        List<ResolveInfo> resolvedActivities = pm.queryIntentActivities(mainLaunchIntent, 0);

                        // The identifier is recorded as locked even when no launcher activity
                        // matches below, so lockedApps can hold apps that are not shown.
                        if (!lockedApps.contains(identifier)) {
                            lockedApps.add (identifier);
                        }

                        if (resolvedActivities != null) {
                            for (ResolveInfo ri : resolvedActivities) {
                                // The launcher activity is rebuilt into the stored identifier
                                // form, with the package prefix stripped from the class name. For
                                // example, package "com.example" with class "com.example.Main"
                                // gives "com.example/.Main". This app's own
                                // "/de.melteza.mobilesecurity." prefix is shortened to "/." as well.
                                if((ri.activityInfo.packageName + "/" + ri.activityInfo.name.replace(ri.activityInfo.packageName, "")).replace("/de.melteza.mobilesecurity.", "/.").equals(identifier)) {
                                    apps.add(new LockedApp(name, identifier, packageUrl, permissions, lockMode, installMode, installMode2, null, ri));
                                    break;
                                }
                            }
                        }
                    }
                }
                c.close();

                // Sorting happens only when the cursor was non-null; otherwise an empty list is
                // returned.
                Collections.sort(apps, ALPHA_COMPARATOR);
            }

            // The close tag matches the tag passed to getDatabase above.
            DatabaseHelper.close ("SelectionFragment.loadInBackground");
            // Done!
            return apps;
        }

        /**
         * Called when there is new data to deliver to the client.  The
         * super class will take care of delivering it; the implementation
         * here just adds a little more logic.
         */
        @Override
        public void deliverResult(
                List<LockedApp> apps) {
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

            // Release the resources associated with the delivered list.
            if (oldApps != null) {
                onReleaseResources(oldApps);
            }
        }

        /**
         * Handles a request to start the Loader.
         */
        @Override
        protected void onStartLoading() {
            if (mApps != null) {
                // If we currently have a result available, deliver it
                // immediately.
                deliverResult(mApps);
            }

            // Has something interesting in the configuration changed since we
            // last built the app list?
            boolean configChange = mLastConfig.applyNewConfig(getContext().getResources());

            // A reload is forced when content changed, when there is no cached result, or when a
            // relevant configuration change occurred. Otherwise the cached list delivered above is
            // enough.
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

        /**
         * Handles a request to cancel a load.
         */
        @Override
        public void onCanceled(
                List<LockedApp> apps) {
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
         * Helper function to take care of releasing resources associated
         * with an actively loaded data set.
         */
        protected void onReleaseResources(
                List<LockedApp> apps) {
            // For a simple List<> there is nothing to do.  For something
            // like a Cursor, we would close it here.
        }
    }

    private PackageIntentReceiver mPackageObserver = new PackageIntentReceiver();

    public class AppListAdapter extends ArrayAdapter<LockedApp> {
        private final LayoutInflater mInflater;

        /**
         * 65519 is 0xFFEF, every bit of the low 16 except 16. ANDing with it drops that one bit
         * from the permission test.
         */
        int REMOVE_PERMIT_REQUEST = 65519;

        public AppListAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_2);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public boolean isEnabled  (int position) {
            int allowPermissions = (LockedApp.ALLOW_REQUEST + (protectByDefault ? LockedApp.ALLOW_LOCK : LockedApp.ALLOW_UNLOCK));
            // A row is clickable only if it holds the request bit or the lock/unlock bit that
            // applies, after bit 16 is masked off.
            return (getItem (position).getPermissions() & (allowPermissions) & REMOVE_PERMIT_REQUEST) != 0;
        }

        @Override
        public boolean areAllItemsEnabled  () {
            // This returns false so the ListView asks isEnabled for each row and greys out rows
            // the user may not change.
            return false;
        }

        /**
         * Populate new items in the list.
         */
        public void setData(
                List<LockedApp> data) {
            // A null list just empties the adapter; this is the path onLoaderReset uses.
            clear();
            if (data != null) {
                for (LockedApp app : data) {
                    add(app);
                }
            }
        }

        /**
         * Populate a list item view with the data for the item at the
         * given position
         */
        @Override
        public View getView(
                final int position,
                View convertView,
                ViewGroup parent) {
            // Check to reuse an existing view
            View view;
            if (convertView == null) {
                view = mInflater.inflate(R.layout.listview_boxed_items, parent, false);
            } else {
                view = convertView;
            }

            // Populate fields with application data
            LockedApp pi = this.getItem(position);
            CheckBox cb = (CheckBox) view.findViewById(R.id.list_checkbox);
            cb.setVisibility(View.VISIBLE);
            cb.setEnabled(true);
            cb.setFocusable(false);
            cb.setClickable(false);
            // The checkbox shows the shared selection and is not clickable itself. Clicks reach
            // onListItemClick instead, which keeps selectedItems and the boxes in step.
            boolean contains = selectedItems.contains(pi.getIdentifier());
            cb.setChecked(contains);

            ImageView ai = (ImageView) view.findViewById(R.id.list_img);
            ai.setImageBitmap(pi.getIcon());

            TextView dlt = (TextView) view.findViewById(R.id.list_header);
            dlt.setText(pi.getName());

            int requestPermission = (LockedApp.ALLOW_REQUEST + (protectByDefault ? LockedApp.ALLOW_LOCK : LockedApp.ALLOW_UNLOCK)) & REMOVE_PERMIT_REQUEST;
            // This is the same test as isEnabled, so a disabled checkbox always matches a row that
            // cannot be clicked.
            if ((pi.getPermissions() & (requestPermission)) == 0) {
                cb.setEnabled(false);
            } else {
                cb.setEnabled(true);
            }
            // Items without a stored bitmap fall back to the icon of their resolved launcher
            // activity, when there is one.
            if (pi.getIcon() == null) {
                PackageManager pm = getContext().getPackageManager();
                Drawable icon;
                ResolveInfo ri = pi.getInfo();
                if (ri != null) {
                    icon = ri.loadIcon(pm);
                } else {
                    icon = null;
                }
                if (icon != null) {
                    ImageView appSymbol = (ImageView) view.findViewById(R.id.list_img);
                    appSymbol.setImageDrawable(icon);
                }
            }
            //  --- Set Fonts ---
            BasePreferences prefs = new BasePreferences(getActivity());
            MyUtil.setAppFont(view, TypeFaces.getTypeFace(getActivity().getApplicationContext(), prefs.getApplicationFont()));//set font

            return view;
        }

    }

    private static class UnlockActionMode implements ActionMode.Callback {
        /**
         * The permission bit this string tests is bound on each execution from protectByDefault as
         * it is at that moment.
         */
        private static final String UPDATE =
                "UPDATE protectedapps " +
                        "SET lockmode = (lockmode & ?) " +
                        "WHERE identifier = ? " +
                        "AND (permissions & ?) <> 0 " +
                        " AND configuration = ?";

        /**
         * Only rows of the given configuration are removed, and only when they have no package
         * URL, both lock and unlock permissions, no lock mode left, the ALLOWED install mode and
         * status 0.
         */
        private static final String DELETE = "DELETE FROM protectedapps " +
                "WHERE packageurl IS NULL AND permissions = " + ((LockedApp.ALLOW_LOCK + LockedApp.ALLOW_UNLOCK)) +
                " AND lockmode = 0 " +
                "AND installmode = "+LockedApp.ALLOWED+" " +
                "AND status = 0 " +
                "AND configuration = ?";

        AppListAdapter appListAdapter;
        Activity activity;

        UnlockActionMode(Activity activity, AppListAdapter appListAdapter) {
            this.appListAdapter = appListAdapter;
            this.activity = activity;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.setTitle("");
            MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, ACTION_REMOVE, Menu.NONE, R.string.privacy_remove_contacts)
                            .setIcon(R.drawable.ic_content_discard),
                    1);
            return true;
        }

        private void updateSelectedItems () {

            SQLiteDatabase db = DatabaseHelper.getDatabase (activity.getApplicationContext (), "updateSelectedItems");

            // getApplockConfig() must not return null here, or equals would throw.
            boolean defaultConfig = new MobileSecurityPreferences (activity.getApplicationContext ()).getApplockConfig ().equals("Default");

            SQLiteStatement updateStatement = db.compileStatement(UPDATE);
            try {
                // update states

                for (String selectedItem : selectedItems) {

                    // Integer.MAX_VALUE minus a single-bit flag is a mask with every bit set
                    // except that flag and bit 31. For example, flag 4 gives 0x7FFFFFFB, so
                    // "lockmode & ?" clears just that flag.
                    updateStatement.bindLong(1, Integer.MAX_VALUE - (protectByDefault ? LockedApp.UNLOCKED : LockedApp.LOCKED));
                    updateStatement.bindString(2, selectedItem);
                    updateStatement.bindLong(3, protectByDefault ? LockedApp.ALLOW_LOCK : LockedApp.ALLOW_UNLOCK);
                    updateStatement.bindString(4, applockConfiguration);

                    updateStatement.executeInsert();
                }
            } catch (Exception ex) {
                Log.error("Statement " + UPDATE + " caused an exception", getClass ().getName ());
            }

            // Leftover rows are purged only in the "Default" configuration.
            if (defaultConfig) {
                // delete deleted "Default"-config entries
                try {
                       SQLiteStatement deleteStatement = db.compileStatement(DELETE);
                            deleteStatement.bindString(1, applockConfiguration);

                        deleteStatement.executeInsert();

                } catch (Exception ex) {
                    Log.error("Statement " + DELETE + " caused an exception",getClass ().getName ());
                }
            }

            DatabaseHelper.close("updateSelectedItems");


        }

        /**
         * Selected rows are split by whether the lock/unlock permission that applies is present.
         * Only permitted rows are removed from the adapter and from lockedApps.
         */
        private void removeEntries(ActionMode mode) {

            Vector<LockedApp> checkedApps = new Vector<LockedApp> ();
            Vector<LockedApp> uncheckedApps = new Vector<LockedApp>();

            for (String selectedItem : selectedItems) {
                for (int j = 0; j < appListAdapter.getCount(); j++) {
                    if (
                            (appListAdapter.getItem(j).getIdentifier().equals(selectedItem))) {
                         int requiredPerm = protectByDefault ? LockedApp.ALLOW_LOCK : LockedApp.ALLOW_UNLOCK;
                        if ((appListAdapter.getItem(j).getPermissions() & (requiredPerm)) != 0) {
                            checkedApps.add (appListAdapter.getItem(j));
                        } else {
                            uncheckedApps.add (appListAdapter.getItem(j));
                        }
                    }
                }
            }

            // Unpermitted rows leave the selection before the update, so the UPDATE loop never
            // touches them.
            for (LockedApp entry : uncheckedApps) {
                selectedItems.remove(entry.getIdentifier());
            }

            // The database is updated before the adapter changes, while selectedItems still holds
            // the permitted rows.
            updateSelectedItems();

            for (LockedApp entry : checkedApps) {
                appListAdapter.remove (entry);
                lockedApps.remove (entry.getIdentifier());
            }
            // The selection is cleared here, and again in onDestroyActionMode when mode.finish()
            // runs.
            selectedItems.clear();
            appListAdapter.notifyDataSetChanged();
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            Log.debug ("Got click: "+item);
            if (item.getItemId()== ACTION_REMOVE) {

                removeEntries(mode);

                // The watcher service reloads its protected list after the database change, so the
                // removals take effect.
                WatcherService.loadProtectedAppList (activity, true);

                mode.finish();
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Closing the action mode by any means drops the whole selection and redraws the
            // checkboxes.
            SelectionFragment.actionMode = null;
            selectedItems.clear();
            appListAdapter.notifyDataSetChanged();
        }
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }
    }

    /**
     * Perform alphabetical comparison of application entry objects.
     */

    public static final Comparator<LockedApp> ALPHA_COMPARATOR = new Comparator<LockedApp>() {
        // The collator uses the default locale, so names sort in the user's language order instead
        // of by raw character codes.
        private final Collator sCollator = Collator.getInstance();

        @Override
        public int compare(LockedApp object1, LockedApp object2) {
            return sCollator.compare(object1.getName(), object2.getName());
        }
    };
    /**
     * This clears the shared selection without touching the action mode or the adapter.
     */
    public static void unselect() {
        selectedItems.clear();
    }

    public void onBackPressed() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }
}
