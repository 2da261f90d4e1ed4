/*
 * Lists the panic-button profiles stored in PanicProfilesDB and opens a profile's widget
 * configuration when its row is tapped. An AsyncTaskLoader reads the profiles in the background
 * while a progress container is shown. onLoadFinished passes the result to the adapter, which
 * copies it into the static panicProfiles list. getView reads rows from that list, and onPause
 * writes each entry back to the database. The fragment relies on a fixed order: onCreateView
 * assigns prefs and the containers, then onActivityCreated sets the adapter before starting the
 * loader, and onResume reloads the data every time the fragment comes back.
 */
package de.melteza.mobilesecurity.activities.panicbutton;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.applock.LoaderAppListSupport;
import de.melteza.mobilesecurity.activities.applock.Settings;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the loader's callback target, and the loader id 0 is used for both initLoader and
 * restartLoader.
 */
public class PanicProfilesFragment extends ListFragment
          implements LoaderManager.LoaderCallbacks<List<PanicProfile>> {
  View mListContainer;
  View mProgressContainer;
  public ListView mList;
  PanicProfileAdapter mAdapter;
  /**
   * Only ACTION_ADD is put into the menu here, while onOptionsItemSelected also handles the
   * settings and help ids.
   */
  protected static int ACTION_ADD = 102;
  protected static int ACTION_SETTINGS = 100;
  protected static int ACTION_HELP = 105;
  /**
   * Holds the state currently applied to the two containers so that setListShown can ignore a
   * request that changes nothing. onCreateView sets it to true, so the first setListShown(false)
   * really hides the list.
   */
  boolean mListShown;
  private static ArrayList<PanicProfile> selectedItems = new ArrayList<PanicProfile>();
  /**
   * Is shared by every instance of the fragment. setData replaces it, the loader clears it before
   * each query, getView reads it by position, and saveAllIntoDb persists it.
   */
  private static ArrayList<PanicProfile> panicProfiles = new ArrayList<PanicProfile>();
  private static ActionMode actionMode = null;
  static MobileSecurityPreferences prefs = null;
  protected static int INTERNAL_EMPTY_ID = 0x00ff0001;
  Menu menu = null;

  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The text shown when the list is empty explains the panic button, because new profiles cannot
    // be created from this screen.
    setEmptyText(getResources().getString(R.string.panic_button_info_text));
    // The adapter must exist before initLoader, because onLoadFinished only fills the adapter when
    // mAdapter is not null.
    mAdapter = new PanicProfileAdapter(getActivity());
    setListAdapter(mAdapter);
    setListShown(false);
    getLoaderManager().initLoader(0, null, this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.panic_fragment, container, false);
    prefs = new MobileSecurityPreferences(getActivity().getApplicationContext());
    MyUtil.setAppFont(rootView, Typeface.createFromAsset(getActivity().getAssets(), prefs.getApplicationFont()));
    // Gives the layout's empty view the fixed id INTERNAL_EMPTY_ID before the list and containers
    // are looked up.
    rootView.findViewById(R.id.internalEmpty).setId(INTERNAL_EMPTY_ID);
    mList = (ListView) rootView.findViewById(android.R.id.list);
    mListContainer = rootView.findViewById(R.id.listContainer);
    mProgressContainer = rootView.findViewById(R.id.progressContainer);
    mListShown = true;
    return rootView;
  }

  /**
   * Switching from shown to hidden with animate set fades the progress in and the list out. It
   * then makes the progress VISIBLE and the list INVISIBLE, which keeps its layout space.
   * Switching back sets the progress to GONE.
   */
  public void setListShown(boolean shown, boolean animate) {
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
      mListContainer.setVisibility(View.INVISIBLE);
    }
  }

  public void setListShown(boolean shown) {
    setListShown(shown, true);
  }

  public void setListShownNoAnimation(boolean shown) {
    setListShown(shown, false);
  }

  @Override
  public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
    // The options menu can be built before onCreateView has assigned prefs, so it is created here
    // if it is still missing.
    if (prefs == null) {
      prefs = new MobileSecurityPreferences(getActivity());
    }
    MenuItemCompat.setShowAsAction(menu.add(0, ACTION_ADD, 0,
                                            R.string.applock_selection_add_action).setIcon(R.drawable.ic_content_new),
                                   MenuItem.SHOW_AS_ACTION_IF_ROOM);
    // The menu is kept so that onResume can show or hide the add item. It stays null until this
    // method has run.
    this.menu = menu;
    super.onCreateOptionsMenu(menu, inflater);
  }

  public void addNewEntry() {
    // Adding a profile only shows a help toast, which suggests profiles come from placed widgets
    // rather than from this list.
    Toast.makeText(getActivity(), getString(R.string.new_widget_help), Toast.LENGTH_LONG).show();
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    Log.debug("Option item selected: " + item.toString(), getClass().getName());
    if (item.getItemId() == ACTION_ADD) {
      addNewEntry();
      return true;
    } else if (item.getItemId() == ACTION_SETTINGS) {
      Intent preferencesIntent = new Intent();
      preferencesIntent.setClass(getActivity().getApplicationContext(), Settings.class);
      // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
      // context rather than from an activity.
      preferencesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      getActivity().getApplicationContext().startActivity(preferencesIntent);
      return true;
    } else if (item.getItemId() == ACTION_HELP) {
      // The help item is reported as handled without doing anything.
      return true;
    } else {
      return false;
    }
  }

  /**
   * Opens a new PanicProfilesDB for each profile and updates its stored row. An empty list writes
   * nothing.
   */
  public void saveAllIntoDb() {
    for (PanicProfile pp : panicProfiles) {
      PanicProfilesDB db = new PanicProfilesDB(getActivity());
      db.updatePanicProfile(pp);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Exceptions during saving are swallowed, so the pause always completes.
    try {
      saveAllIntoDb();
    } catch (Exception ex) {
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The menu may not exist yet on the first resume, so the add item is only toggled once
    // onCreateOptionsMenu has run.
    MenuItem item = menu == null ? null : menu.findItem(ACTION_ADD);
    if (item != null) {
      // permission bit for adding items to the list
      item.setVisible((prefs.getApplockPermissions() & 0x100) != 0);
    }
    // Restarting drops the previous loader result and reads the database again, so changes made in
    // WidgetConfigActivity appear on return.
    getLoaderManager().restartLoader(0, null, this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Rows react through the click listener that getView sets on each row layout, so this method is
   * left empty.
   */
  @Override
  public void onListItemClick(ListView listView, View clickedView, int position, long id) {

    }

  /**
   * Caches the last result in mApps. It redelivers that result when loading starts again, and
   * reloads on a content change, a missing result or a configuration change.
   */
  private static class LockedLocationListLoader extends AsyncTaskLoader<List<PanicProfile>> {
    List<PanicProfile> mApps;
    final LoaderAppListSupport.InterestingConfigChanges mLastConfig =
            new LoaderAppListSupport.InterestingConfigChanges();
    public LockedLocationListLoader(Context context) {
      super(context);
    }

    @Override
    public List<PanicProfile> loadInBackground() {
      Context context = getContext();

      // Empties the shared list before the query. The list is only filled again when setData
      // receives the result.
      panicProfiles.clear();
      return new PanicProfilesDB(context).getAllPanicProfiles(context);
    }

    /**
     * Called when there is new data to deliver to the client.
     * The super class will take care of delivering it the
     * current State if it is started.
     */
    @Override
    public void deliverResult(List<PanicProfile> list) {
      if (isReset() && list != null) {
                /* If the loader has been reset, a new set of data has already been returned
                 */
        onReleaseResources(list);
      }

      // Keeps the result so that onStartLoading can deliver it again without a new query.
      mApps = list;

      if (isStarted()) {
                /* deliver the result to the loader's registered listener */
        super.deliverResult(list);
      }

      // onReleaseResources has an empty body, so this call and the other release calls have no
      // effect.
      if (list != null) {
        onReleaseResources(list);
      }
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override
    protected void onStartLoading() {
      if (mApps != null) {
                /* If we currently have a result available, deliver it immediately */
        deliverResult(mApps);
      }

      // Holds whatever applyNewConfig returns, which decides whether a configuration change alone
      // forces a reload.
      boolean configChange = mLastConfig.applyNewConfig(getContext().getResources());
      // A load runs if content was marked changed, no result exists yet, or the configuration
      // changed. Otherwise the cached result just delivered is enough.
      if (takeContentChanged() || mApps == null || configChange) {
                /* If the data has changed since the last time it was loaded or is not currently
                 * available, start a load.
                 */
        forceLoad();
      }
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override
    protected void onStopLoading() {
            /* Attempt to cancel the current load task if possible */
      cancelLoad();
    }

    /**
     * Handles a request to cancel a load before it completes.
     */
    @Override
    public void onCanceled(List<PanicProfile> list) {
      super.onCanceled(list);
      onReleaseResources(list);
    }

    /**
     * Handles a request to completely reset the Loader.
     */
    @Override
    protected void onReset() {
      super.onReset();

            /* Ensure the Loader is stopped */
      onStopLoading();

            /* At this point we can release the resources associated with 'mApps' */
      if (mApps != null) {
        onReleaseResources(mApps);
        mApps = null;
      }
    }

    /**
     * Helper function to take care of releasing resources associated with an actively loaded data set.
     */
    protected void onReleaseResources(List<PanicProfile> list) {
      return;
    }
  }

  @Override
  public Loader<List<PanicProfile>> onCreateLoader(int i, Bundle bundle) {
    // Ignores the id and bundle because this fragment uses only one loader.
    return new LockedLocationListLoader(getActivity());
  }

  @Override
  public void onLoadFinished(Loader<List<PanicProfile>> listLoader, List<PanicProfile> panicProfiles) {

    if (mAdapter != null) {
      // The parameter hides the static field of the same name. setData is what actually replaces
      // the shared list.
      mAdapter.setData(panicProfiles);
    }
    // Fades the list in only when the fragment is resumed, and otherwise switches it immediately.
    if (isResumed()) {
      setListShown(true);
    } else {
      setListShownNoAnimation(true);
    }
  }

  @Override
  public void onLoaderReset(androidx.loader.content.Loader<List<PanicProfile>> listLoader) {
    if (mAdapter != null) {
      // Passing null empties both the adapter and the shared list.
      mAdapter.setData(null);
    }
  }

  public class PanicProfileAdapter extends ArrayAdapter<PanicProfile> {
    private final LayoutInflater mInflater;

    public PanicProfileAdapter(Context context) {
      // The layout given to the superclass is never used, because getView always inflates
      // panic_row itself.
      super(context, android.R.layout.simple_list_item_2);
      mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<PanicProfile> data) {
      clear();
      // A new list is assigned rather than the old one being cleared, and it is filled in the same
      // order as the adapter's items.
      panicProfiles = new ArrayList<PanicProfile>();
      if (data != null) {
        for (PanicProfile appEntry : data) {
          add(appEntry);
          panicProfiles.add(appEntry);
        }
      }
      // The analytics event is tracked only when at least one profile was delivered.
      boolean listIsNotEmpty = data != null && !data.isEmpty();
      if (listIsNotEmpty) {
        Adjust.trackEvent("uzx58p");
      }
    }

    @Override
    public boolean areAllItemsEnabled() {
      // Reporting false makes the ListView ask isEnabled for each position, and that always
      // answers true.
      return false;
    }

    @Override
    public boolean isEnabled(int position) {
      return true;
    }
    int REMOVE_PERMIT_REQUEST = 0x0000FFEF;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // When convertView is not null, we can reuse it directly, there is no need
      // to reinflate it. We only inflate a new View when the convertView supplied
      // by ListView is null.
      if (convertView == null) {
        convertView = mInflater.inflate(R.layout.panic_row, parent, false);
      }

      RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.relativeLayoutRooti);

      // Rows are drawn from the shared list, not from the adapter's own items. When that list is
      // shorter, the row is returned with whatever it showed before.
      if (position < panicProfiles.size()) {
        final PanicProfile panicProfile = panicProfiles.get(position);

        layout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Intent intent = new Intent();
            intent.setClass(getActivity().getApplicationContext(), WidgetConfigActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // WidgetConfigActivity receives the profile's widget id under the key "widgetId".
            intent.putExtra("widgetId", panicProfile.getWidgetId());
            getActivity().getApplicationContext().startActivity(intent);
          }
        });



        // The actions are read from the database every time a row is bound.
        List<PanicAction> actions = new PanicProfilesDB(getContext()).getAllPanicActionsById(getActivity(),panicProfile.getId());

        boolean hasMail = false;
        boolean hasLocation = false;
        String title = "";
        // For a mail action "A" and a location action "B", the text becomes "A\nB\n" and both
        // labels are shown. With no actions, the text is empty and both labels are GONE.
        for(PanicAction action : actions) {
          title += action.getTitle() + "\n";
          // type 0: mail action, type 1: location action
          if(action.TYPE == 0||hasMail) {
            hasMail = true;
          }
          if(action.TYPE == 1||hasLocation) {
            hasLocation = true;
          }
        }

        TextView tv = (TextView) convertView.findViewById(R.id.textViewTitle);
        tv.setText(panicProfile.getTitle());

        tv = (TextView) convertView.findViewById(R.id.textview_panic_title);
        tv.setText(title);

        TextView tvmail = (TextView) layout.findViewById(R.id.txtview_mail);
        TextView tvloc = (TextView) layout.findViewById(R.id.txtview_location);

        tvmail.setVisibility(hasMail?View.VISIBLE:View.GONE);
        tvloc.setVisibility(hasLocation?View.VISIBLE:View.GONE);

        ImageView image = (ImageView) layout.findViewById(R.id.imv_panic_button_icon);
        // The profile's color fills an oval background, and the overlay image is drawn on top of
        // it.
        int color = MyUtil.getDrawableForProfile(getContext(),panicProfile);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setShape(GradientDrawable.OVAL);
        image.setBackgroundDrawable(gradientDrawable);
        image.setImageResource(R.drawable.panic_button_overlay_thumb);
      }

      return convertView;
    }
  }


}
