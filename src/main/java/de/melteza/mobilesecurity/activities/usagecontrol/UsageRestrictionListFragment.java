/*
 * Shows the user's locked locations in a list, where entries can be selected for deletion through
 * an action mode, switched on or off, opened for editing, or added. An AsyncTaskLoader reads the
 * entries away from the UI thread, and onLoadFinished hands them to the adapter. The adapter's
 * setData also fills the static lockedLocations list, which getView, select-all, deletion and
 * saving all read. The selection, the current action mode and the preferences are static, so they
 * are shared across fragment instances and outlive a single one. Switching an entry changes only
 * the in-memory object; onPause writes every entry back, and onResume reloads the list from
 * storage afterwards.
 */
package de.melteza.mobilesecurity.activities.usagecontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.core.view.MenuItemCompat;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.applock.LoaderAppListSupport;
import de.melteza.mobilesecurity.activities.applock.Settings;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.TypeFaces;

import java.util.ArrayList;
import java.util.List;

public class UsageRestrictionListFragment extends ListFragment implements
    LoaderManager.LoaderCallbacks<List<LockedLocation>> {

  /**
   * Predefined Actions the Activity can take
   * 
   */
  private static int ACTION_SETTINGS = 100;
  /**
   * The remaining ids count up from 100, giving 101 to 105, so each menu and action-mode item has
   * its own id for onOptionsItemSelected and onActionItemClicked to compare.
   */
  private static int ACTION_SELECT_ALL = ACTION_SETTINGS + 1;
  private static int ACTION_ADD = ACTION_SELECT_ALL + 1;
  private static int ACTION_REMOVE = ACTION_ADD + 1;
  private static int ACTION_DISCARD = ACTION_REMOVE + 1;
  private static int ACTION_HELP = ACTION_DISCARD + 1;

  // Entries the user selected by multiselect
  private static ArrayList<LockedLocation> selectedItems =
      new ArrayList<LockedLocation>();

  /**
   * Mirrors the adapter contents and is replaced by setData on every load; getView reads rows from
   * it by position.
   */
  private static ArrayList<LockedLocation> lockedLocations =
      new ArrayList<LockedLocation>();

  // ActionMode is the multiselect possibilities
  private static ActionMode actionMode = null;
  private static boolean actionModeStarted = false;
  /**
   * Assigned in onCreateView, and shared by every instance because it is static.
   */
  static MobileSecurityPreferences prefs = null;

  // The Adapter managing the displayed list
  BlockedLocationListAdapter mAdapter;
  // The list Container (displayed with a fade)
  View mListContainer;
  // Progress container (displayed with a fade)
  View mProgressContainer;
  // Options menu of the fragment
  Menu menu = null;
  // Is the list shown ?
  boolean mListShown;
  public ListView mList;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Check permissions
    boolean canAdd =
        ((prefs.getApplockPermissions() & 0x100) != 0);
    boolean protectAll = prefs.isAppProtectedByDefault();
    String emptyString = "";
    // Set Empty Text depending if Add is allowed
    if (protectAll) {
      // With default protection on, the protect-by-default text is used. In both branches the add
      // hint is appended only when bit 0x100 of the applock permissions is set; otherwise an empty
      // string is appended.
      setEmptyText(getResources().getString(
          R.string.applock_selection_no_entries_protect_default)
          + (canAdd ? getResources().getString(
              R.string.applock_selection_no_entries_protect_add_default)
              : emptyString));
    } else {
      setEmptyText(getResources().getString(
          R.string.lockedlocations_selection_no_entries)
          + (canAdd ? getResources().getString(
              R.string.lockedlocations_selection_no_entries_add)
              : emptyString));
    }

    mAdapter = new BlockedLocationListAdapter(getActivity());
    setListAdapter(mAdapter);
    // mListShown starts as true in onCreateView, so this call is not skipped: it hides the list
    // behind the progress view until onLoadFinished shows it again.
    setListShown(false);

    // A non-empty static selection at this point was left by an earlier instance, so the action
    // mode is restarted and the rows are redrawn with their boxes ticked.
    if (!selectedItems.isEmpty()) {
      actionModeStarted = true;
      mAdapter.notifyDataSetInvalidated();
      actionMode =
          ((AppCompatActivity) UsageRestrictionListFragment.this
              .getActivity())
              .startSupportActionMode(new UnlockActionMode(getActivity(),
                  mAdapter));
    }
    // Id 0 is reused by restartLoader in onResume; onCreateLoader ignores the id and builds a
    // LockedLocationListLoader.
    getLoaderManager().initLoader(0, null, this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // We have a menu item to show in action bar.
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root =
        inflater.inflate(R.layout.permissions_fragment, container, false);
    // prefs must be set here, because onActivityCreated runs after this method and reads it
    // without a null check.
    prefs =
        new MobileSecurityPreferences(getActivity().getApplicationContext());
    Typeface font =
        TypeFaces.getTypeFace(getActivity().getApplicationContext(),
            prefs.getApplicationFont());
    MyUtil.setAppFont(root, font);
    // Id the ListFragment uses for its internal empty view
    root.findViewById(R.id.internalEmpty).setId(16711681);

    mList = (ListView) root.findViewById(android.R.id.list);
    mListContainer = root.findViewById(R.id.listContainer);
    mProgressContainer = root.findViewById(R.id.progressContainer);
    // Marked as shown to match the freshly inflated layout, which lets the first
    // setListShown(false) take effect.
    mListShown = true;
    (new MobileSecurityPreferences(getActivity().getApplicationContext()))
        .isAppProtectedByDefault();
    ((TextView)root.findViewById(R.id.permission_title)).setText(R.string.locationlock_selection_title);
    
    return root;
  }

  /**
   * Swaps visibility between the progress and list containers, with fades if animate is set. A
   * call that asks for the current state returns at once, so repeated calls neither replay the
   * fades nor touch the views. Example: shown=true after a load fades the progress out, fades the
   * list in, then sets progress GONE and list VISIBLE.
   */
  public void setListShown(boolean shown, boolean animate) {
    if (mListShown == shown) {
      return;
    }
    mListShown = shown;
    if (shown) {
      if (animate) {
        mProgressContainer.startAnimation(AnimationUtils.loadAnimation(
            getActivity(), android.R.anim.fade_out));
        mListContainer.startAnimation(AnimationUtils.loadAnimation(
            getActivity(), android.R.anim.fade_in));
      }
      mProgressContainer.setVisibility(View.GONE);
      mListContainer.setVisibility(View.VISIBLE);
    } else {
      if (animate) {
        mProgressContainer.startAnimation(AnimationUtils.loadAnimation(
            getActivity(), android.R.anim.fade_in));
        mListContainer.startAnimation(AnimationUtils.loadAnimation(
            getActivity(), android.R.anim.fade_out));
      }
      mProgressContainer.setVisibility(View.VISIBLE);
      // INVISIBLE rather than GONE keeps the list container's space in the layout while the
      // progress view is showing.
      mListContainer.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void setListShown(boolean shown) {
    setListShown(shown, true);
  }

  @Override
  public void setListShownNoAnimation(boolean shown) {
    setListShown(shown, false);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Place an action bar item for adding
    if (prefs == null)
      prefs = new MobileSecurityPreferences(getActivity());
    // The add item is always created here, and onResume then sets its visibility from the
    // permission bit; the menu is kept in this.menu so onResume can find the item by ACTION_ADD.
    MenuItem addMenuItem =
        menu.add(0, ACTION_ADD, 0, R.string.locationlock_add_title)
            .setIcon(R.drawable.ic_content_new);
    MenuItemCompat.setShowAsAction(addMenuItem, 1);
    MenuItem selectAllMenuItem =
        menu.add(0, ACTION_SELECT_ALL, 0,
            R.string.applock_selection_select_all).setIcon(
            R.drawable.action_select_all);
    MenuItemCompat.setShowAsAction(selectAllMenuItem,
        MenuItem.SHOW_AS_ACTION_IF_ROOM);

    this.menu = menu;
    super.onCreateOptionsMenu(menu, inflater);
  }

  /**
   * Requests a new Locked Location and starts the activity to enter values
   * 
   * @param activity
   *          Activity in which context the new activity starts
   */
  public static void startAddNewLockedLocation(Activity activity) {
    Intent intent = null;
    MobileSecurityPreferences pref =
        new MobileSecurityPreferences(activity);
    // A blank entry bound to the current profile is handed to the editor activity under the
    // "lockedLocation" extra; nothing is saved here.
    LockedLocation l =
        new LockedLocation("", "0000000", 0L, 86400000L, false, pref.getProfile());
    intent = new Intent();
    intent.setClass(activity.getApplicationContext(),
        NewLockedLocationActivity.class);
    // The activity is started from the application context, which Android permits only with
    // FLAG_ACTIVITY_NEW_TASK.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("lockedLocation", l);
    activity.getApplicationContext().startActivity(intent);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    Log.debug("Option item selected: " + item.toString(),
        UsageRestrictionListFragment.this.getClass().getName());
    if (item.getItemId() == ACTION_SELECT_ALL) {
      // Every loaded entry is appended to the selection. If anything was selected, the action mode
      // starts so all entries can be removed at once.
      selectedItems.addAll(lockedLocations);
      if (selectedItems.size() > 0) {
        actionModeStarted = true;
        mAdapter.notifyDataSetInvalidated();
        actionMode =
            ((AppCompatActivity) UsageRestrictionListFragment.this
                .getActivity())
                .startSupportActionMode(new UnlockActionMode(getActivity(),
                    mAdapter));
      }
      // Redraws the rows so that getView ticks each box found in selectedItems.
      mAdapter.notifyDataSetChanged();
    } else if (item.getItemId() == ACTION_ADD) {
      startAddNewLockedLocation(getActivity());
    } else if (item.getItemId() == ACTION_SETTINGS) {
      Intent intent = new Intent();
      intent.setClass(getActivity().getApplicationContext(),
          Settings.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      getActivity().getApplicationContext().startActivity(intent);
    } else if (item.getItemId() == ACTION_HELP) {

    } else {
      // Ids not handled here return false, so the host activity or other fragments can handle
      // them.
      return false;
    }
    return true;
  }

  /**
   * First flags the locked locations as changed in the preferences, when prefs exists, then writes
   * each in-memory entry back. This stores the on/off switches set in the list. With an empty
   * list, only the flag is set.
   */
  public void saveAllIntoDb() {
    if (prefs != null)
      prefs.setLockedLocationsChanged(true);
    for (LockedLocation l : lockedLocations) {
      l.saveIntoDB(getActivity());
    }
  }

  @Override
  public void onPause() {
    try {
      // Saving on every pause stores the switches before onResume reloads from storage. Any
      // exception is caught so that the pause still completes.
      saveAllIntoDb();
    } catch (Exception e) {
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();

    MenuItem m = null;
    if (menu != null) {
      m = menu.findItem(ACTION_ADD);
    }
    // The add item is shown only while bit 0x100 of the applock permissions is set, and this is
    // checked again on every resume.
    if (m != null)
      m.setVisible((prefs.getApplockPermissions() & 0x100) != 0);
    // Restarting drops the previous result, so entries added or edited in
    // NewLockedLocationActivity appear on return.
    getLoaderManager().restartLoader(0, null, this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Callback for the multiselect mode. It works on the static selectedItems and lockedLocations
   * and on the adapter it is given, and it clears the static actionMode when the mode ends.
   */
  private static class UnlockActionMode implements ActionMode.Callback {

    BlockedLocationListAdapter appListAdapter;
    Activity activity;

    UnlockActionMode(Activity activity, BlockedLocationListAdapter adapter) {
      appListAdapter = adapter;
      this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      // The mode shows no title and offers a single remove action.
      mode.setTitle("");
      MenuItem item =
          menu.add(0, ACTION_REMOVE, 0, "")
              .setIcon(R.drawable.action_discard_n);
      MenuItemCompat.setShowAsAction(item,
          MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
      return true;
    }

    /**
     * For each selected entry: removes it from the adapter and from the static list, deletes its
     * row from the lockedlocations table by id, and calls setDeleted on it. Afterwards it clears
     * the selection and redraws. The database is fetched and closed under the same tag. Example:
     * selected ids 4 and 9 give two deletes, "id = 4" and "id = 9".
     */
    private void removeEntries(ActionMode mode) {
      SQLiteDatabase db = DatabaseHelper.getDatabase(activity, "removeEntries");
      for (LockedLocation entry : selectedItems) {
        appListAdapter.remove(entry);
        lockedLocations.remove(entry);
        db.delete("lockedlocations", "id = " + entry.getId(), null);
        entry.setDeleted();
      }
      selectedItems.clear();
      appListAdapter.notifyDataSetChanged();
      DatabaseHelper.close("removeEntries");
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
      Log.debug("Got click: " + item + " mode " + mode,
          getClass().getName());
      if (item.getItemId() == ACTION_REMOVE) {
        // Removal proceeds only while the static actionMode is set. Finishing the mode then calls
        // onDestroyActionMode, which clears the selection again and redraws.
        if (actionMode != null) {
          removeEntries(mode);
          actionMode.finish();
          actionMode = null;
        }
      }
      return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
      Log.debug("Call onDestroyActionMode" + mode,
          getClass().getName());
      // This runs however the mode ends, so the selection is emptied and the boxes show unticked
      // on the next redraw.
      actionMode = null;
      selectedItems.clear();
      appListAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      // Returning false leaves the menu built in onCreateActionMode unchanged.
      return false;
    }
  }

  /**
   * Holds the same entries as the static lockedLocations list. getView reads from that list by
   * position, so setData must keep the two in step.
   */
  public class BlockedLocationListAdapter extends ArrayAdapter<LockedLocation> {
    private final LayoutInflater mInflater;
    int REMOVE_PERMIT_REQUEST = 0x0000ffef;

    public BlockedLocationListAdapter(Context context) {
      super(context, android.R.layout.simple_list_item_2);
      mInflater =
          (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces both the adapter contents and the static list with the entries in data. Null leaves
     * both empty, which onLoaderReset relies on.
     */
    public void setData(List<LockedLocation> data) {
      clear();
      UsageRestrictionListFragment.lockedLocations =
          new ArrayList<LockedLocation>();
      if (data != null) {
        for (LockedLocation entry : data) {
          add(entry);
          UsageRestrictionListFragment.lockedLocations.add(entry);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
      View v = null;
      if (convertView == null) {
        v =
            mInflater.inflate(R.layout.lockedlocation_row, parent,
                false);
      } else {
        v = convertView;
      }
      // A position past the end of the static list returns the inflated or recycled view without
      // filling it.
      if (position < lockedLocations.size()) {
        final LockedLocation app = lockedLocations.get(position);
        final CheckBox box = (CheckBox) v.findViewById(R.id.list_checkbox);
        box.setVisibility(View.VISIBLE);
        box.setEnabled(true);
        box.setFocusable(false);
        box.setClickable(false);
        // The ticked state comes from the shared selection, so a recycled view shows the correct
        // tick for its new entry.
        box.setChecked(selectedItems.contains(app));
        ((RelativeLayout) v.findViewById(R.id.relativeLayoutRoot))
            .setOnClickListener(new View.OnClickListener() {

              @Override
              public void onClick(View v) {
                Intent intent = null;
                intent = new Intent();
                intent.setClass(
                    getActivity().getApplicationContext(),
                    NewLockedLocationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("lockedLocation", app);
                getActivity().getApplicationContext().startActivity(
                    intent);
              }
            });
        // The listener runs after the box has toggled. Ticking with an empty selection and no
        // active mode starts the action mode. Unticking removes the entry and, if the selection is
        // then empty, finishes the mode. Ticking adds the entry. Example: ticking A then B gives
        // [A, B] under one mode; unticking both ends it.
        box.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            Log.debug("Item clicked: " + position + " "
                + mAdapter.getItem(position).getIdentifier(), getClass().getName());
            if (selectedItems.isEmpty() && box.isChecked()
                && actionMode == null) {
              actionMode =
                  ((AppCompatActivity) UsageRestrictionListFragment.this
                      .getActivity())
                      .startSupportActionMode(new UnlockActionMode(
                          getActivity(), mAdapter));
            }
            if (!box.isChecked())
              selectedItems.remove(app);
            if (selectedItems.isEmpty() && box.isChecked() == false) {
              selectedItems.clear();
              if (actionMode != null) {
                actionMode.finish();
              }
              actionMode = null;
            }
            if (box.isChecked()) {
              selectedItems.add(app);
            }

          }
        });
        final SwitchCompat toggleOnOff =(SwitchCompat) v.findViewById(R.id.switchOnOff);
        toggleOnOff.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            // Only the in-memory entry changes; saveAllIntoDb writes it to storage on the next
            // pause.
            app.setActivated(toggleOnOff.isChecked());
          }
        });
        // Set the Titles
        ((TextView)v.findViewById(R.id.textViewTitle)).setText(app.getName());
        // Address and radius are filled only when getmLocation returns a location, and the radius
        // is followed by the kilometer label.
        if(app.getmLocation(getActivity())!=null){
          ((TextView)v.findViewById(R.id.textViewAdress)).setText(app.getmLocation(getActivity()).getmAddress());
          ((TextView)v.findViewById(R.id.textViewRadius)).setText(app.getmLocation(getActivity()).getmRadius()+" "+getString(R.string.kidsguard_usage_control_kilometer));
        }
        ((TextView)v.findViewById(R.id.textViewFrom)).setText(app.getStringStartTime());
        ((TextView)v.findViewById(R.id.textViewTill)).setText(app.getStringEndTime());
       
        // setChecked does not fire a click listener, so restoring the switch state here leaves the
        // entry's activation unchanged.
        toggleOnOff.setChecked(app.getIsActivated());
        ((TextView)v.findViewById(R.id.filter_weekdays)).setText(MyUtil.getWeekdaysAsString(getActivity(), app.getSchedule()));

        // Set Font
        BasePreferences prefs = new BasePreferences(getActivity());
        // The font is read from preferences and applied to the row each time it is bound.
        Typeface font =
            TypeFaces.getTypeFace(getActivity().getApplicationContext(),
                prefs.getApplicationFont());
        MyUtil.setAppFont(v, font);
      } // end if within listsize
      return v;
    }
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
  }

  @Override
  public Loader<List<LockedLocation>> onCreateLoader(int id, Bundle args) {
    // This is called when the Loader is created.
    return new LockedLocationListLoader(getActivity());
  }

  @Override
  public void onLoadFinished(Loader<List<LockedLocation>> loader,
      List<LockedLocation> data) {
    // This is called when the Loader has finished loading data asynchronously.
    if (mAdapter != null) {
      mAdapter.setData(data);
    }
    // While the fragment is resumed the list fades in; otherwise it appears at once without
    // animation.
    if (isResumed()) {
      setListShown(true);
    } else {
      setListShownNoAnimation(true);
    }
    return;
  }

  @Override
  public void onLoaderReset(Loader<List<LockedLocation>> loader) {
    // This is called when the Loader is being reset and its data unavailable
    if (mAdapter != null) {
      // Empties both the adapter and the static list, so no row still refers to data the loader
      // has dropped.
      mAdapter.setData(null);
    }
  }

  /**
   * Loads locked locations away from the UI thread and caches the last result in mApps. A later
   * start delivers the cache at once and reloads only when content or a tracked configuration has
   * changed.
   */
  private static class LockedLocationListLoader extends
      AsyncTaskLoader<List<LockedLocation>> {
    final LoaderAppListSupport.InterestingConfigChanges mLastConfig =
        new LoaderAppListSupport.InterestingConfigChanges();
    List<LockedLocation> mApps;

    /**
     * Constructor
     * 
     * @param context
     *          Context the Loader is running in
     */
    public LockedLocationListLoader(Context context) {
      super(context);
    }

    @Override
    public List<LockedLocation> loadInBackground() {
      // Load the locked locations
      return LockedLocation.loadLockedLocations(getContext());
    }

    /**
     * Called when there is new data to deliver to the client. The super class
     * will take care of delivering it; the implementation here just adds a
     * little more logic.
     */
    @Override
    public void deliverResult(List<LockedLocation> apps) {
      if (isReset()) {
        // An async query came in while the loader is stopped. We don't need the
        // result.
        if (apps != null) {
          onReleaseResources(apps);
        }
      }
      List<LockedLocation> oldApps = apps;
      mApps = apps;

      if (isStarted()) {
        // If the Loader is in a started state, have the superclass deliver the
        // results to the client.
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
      if (mApps != null) {
        // If we currently have a result available, deliver it immediately.
        deliverResult(mApps);
      }

      // Has something interesting in the configuration changed since we
      // last built the list?
      boolean configChange = mLastConfig.applyNewConfig(getContext().getResources());

      // Example: on a first start mApps is null, so a load runs. A later start with a cached list
      // and no content or configuration change only redelivers the cache.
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
    public void onCanceled(List<LockedLocation> apps) {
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
      // Stopping cancels any running load before the cached list is dropped, so the next start
      // loads from scratch.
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
     * Helper function to take care of releasing resources associated with an
     * actively loaded data set.
     */
    protected void onReleaseResources(List<LockedLocation> apps) {
      // For a simple List<> there is nothing to do. For something
      // like a Cursor, we would close it here.

    }
  }
}
