/*
 * Shows the stored scan and report log as a list fed by a background cursor loader, under a header
 * of status rows that can warn about an infection, an outdated scan, old signatures, a missing
 * anti-theft password, an MMS EULA or an expired licence. onCreateView binds the views and the six
 * header rows. onResume builds a fresh adapter, registers the scanner callback and the reload
 * receiver, and restarts loader 0. onLoadFinished then hands the wrapped cursor to the adapter and
 * prunes old entries. setLogMainEntries builds a bit mask from preferences and signature dates and
 * shows, hides and wires each header row by list index. While a scan runs, scanner callbacks drive
 * a progress panel that replaces the header. onPause reverses the resume registrations and drops
 * the adapter, so loader results that arrive while paused are ignored.
 */
package de.melteza.mobilesecurity.activities.logs;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.core.content.ContextCompat;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adjust.sdk.Adjust;

import de.melteza.androidscan.ScanResultCallback;
import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.applock.LoaderAppListSupport;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.database.core.dao.Eula;
import de.melteza.mobilesecurity.database.core.dao.Reports;
import de.melteza.mobilesecurity.intents.AccountManagementInApp;
import de.melteza.mobilesecurity.intents.AccountManagementPurchase;
import de.melteza.mobilesecurity.mms.json.EulaPostRequest;
import de.melteza.mobilesecurity.notification.TaskIcon;
import de.melteza.mobilesecurity.scan.LogEntry;
import de.melteza.mobilesecurity.scan.Scanner;
import de.melteza.mobilesecurity.updateserver.dialog.ServerDialog;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.EulaListener;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyDate;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.Trial;
import de.melteza.mobilesecurity.util.TypeFaces;
import de.melteza.scan.FullScanResult;
import de.melteza.scan.enums.EngineType;
import de.melteza.um.signatures.SignatureDb;
import de.melteza.um.utils.Preferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the list fragment, as the loader callbacks for loader id 0, as the undo and redo
 * listener of the undo bar, as the EULA listener handed to dialogs, and as a result callback
 * registered with the Scanner while resumed.
 */
public class LogFragment extends ListFragment implements UndoBarController.UndoListener,
        EulaListener, LoaderManager.LoaderCallbacks<Cursor>, ScanResultCallback,
        UndoBarController.RedoListener {

    /**
     * Static, so a fragment instance whose view is created while a scan is running can restore the
     * bar. displayScanProgress applies it, updateProgress writes it, and scanStarted and
     * scanFinished reset it to 0.
     */
    private static int lastScanProgressPercentage;

    private ExpandingListView mListView;
    private LogEntryCursorAdapter mAdapter;
    private UndoBarController mUndoBarController;
    private LinearLayout logSubTitleContainer;
    /**
     * Filled by onCreateView with six rows in a fixed order, so each LOG_ITEM_* index reaches its
     * row: 0 infected, 1 scan outdated, 2 signatures outdated, 3 MMS EULA, 4 anti-theft, 5
     * expired. setLogMainEntries reads rows only by these positions.
     */
    private ArrayList<LinearLayout> logSubTitleList = new ArrayList<>();

    /**
     * Assigned in onResume from Scanner.getInstance. The exit button, scanStarted and onPause use
     * it.
     */
    private Scanner scanner;

    private ProgressBar scanProgressBar;
    private TextView scanStatus;
    private TextView scanStep;
    private LinearLayout scanProgressContainer;
    /**
     * Title that replaces the layout's title in onCreateView when the preferences report
     * isTieTeamVersion.
     */
    private final static String CUSTOM_OEM_TITLE_TIETEAM = "Example Partner – Centro di Sicurezza";

    /**
     * Set to this fragment in onCreate and passed through setLogMainEntries to the MMS EULA
     * dialog. onAccepted and onRejected here take no action.
     */
    private EulaListener mEulaListener = null;

    /**
     * Supplies the profile string that filters both the entries the loader reads and the entries
     * the clear dialog deletes.
     */
    public static interface ProfileProvider {
        String getProfile();
    }

    /**
     * Holds the child FragmentManager of the most recently created view. Because the field is
     * static, it is shared by all instances. The signatures-outdated row uses it to show its
     * dialog and launches the main activity instead when the reference is empty.
     */
    private static WeakReference<FragmentManager> fragmentManagerViewWeakReference;

    /**
     * Local broadcast action. Receiving it while resumed restarts loader 0, so the list reads the
     * database again.
     */
    public final static String RELOAD_LOGS = "RELOAD_LOGS";

    private BroadcastReceiver reloadLogsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts may arrive when the fragment is no longer attached to an activity, so the
            // loader restart runs only while the fragment is added.
            if (LogFragment.this.isDetached() || !LogFragment.this.isAdded()) {
                return;
            }
            LogFragment.this.getLoaderManager().restartLoader(
                    0,
                    null,
                    LogFragment.this
            );
        }

    };

    /**
     * Volatile because LogEntryLoader.loadInBackground reads it on a worker thread, while
     * setProfileProvider may write it from another thread.
     */
    private volatile static ProfileProvider profileProvider;

    public static void setProfileProvider(final ProfileProvider newProvider) {
        profileProvider = newProvider;
    }

    /**
     * With no provider set, the profile is the empty string, and both loading and clearing use
     * that value.
     */
    public static String getProfile() {
        return profileProvider == null ? "" : profileProvider.getProfile();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call, onCreateOptionsMenu would not be invoked and the clear-logs menu item
        // would never be added.
        setHasOptionsMenu(true);
        mEulaListener = this;

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Drops the references to views and to the undo bar controller so the destroyed fragment
        // keeps no view hierarchy alive. The header row list is emptied and then released.
        mListView = null;
        logSubTitleContainer = null;
        mListContainer = null;
        mProgressContainer = null;
        mListContainer = null;

        scanProgressBar = null;
        scanProgressContainer = null;
        scanProgressBar = null;
        logSubTitleContainer = null;
        mUndoBarController = null;
        scanStatus = null;
        scanStep = null;

        if (logSubTitleList != null) {
            logSubTitleList.clear();
            logSubTitleList = null;
        }

    }

    /**
     * Deletes entries older than two calendar months from now. For example, a call on the 15th of
     * a month uses the 15th of the month two back as the cutoff. A failure is logged with its
     * stack trace and swallowed, so a failed prune never breaks onLoadFinished, which calls this
     * after every load.
     */
    private void clearOldLogEntries() {

        try {
            final Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, -2);
            Reports.clearOldLogEntries(getActivity(), cal.getTime());
            Log.debug("Old log entries successfully deleted.", getClass().getName());
        }
        catch (final Exception e) {
            Log.error("Error while deleting old log entries: "
                    + Arrays.toString(e.getStackTrace()), getClass().getName());
        }

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The text goes to the view that onCreateView gave INTERNAL_EMPTY_ID, which is the id
        // ListFragment looks up for its empty text.
        setEmptyText(getResources().getString(R.string.ProtocolViewerXml_empty_list));

        // Prepare the loader. Either re-connect with an existing one,
        // or start a new one.
        getLoaderManager().initLoader(
                0,
                null,
                this
        );
    }

    /**
     * Same value ListFragment uses for its internal empty-text view. Giving the custom layout's
     * internalEmpty view this id lets setEmptyText find it.
     */
    protected static int INTERNAL_EMPTY_ID = 0x00ff0001;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        // Replaced on every view creation, so it always points at the newest instance's child
        // manager.
        fragmentManagerViewWeakReference = new WeakReference<FragmentManager>(getChildFragmentManager());
        final View localView = inflater.inflate(
                R.layout.log_fragment,
                container,
                false
        );

        final BasePreferences basePreferences = new BasePreferences(getActivity().getApplicationContext());
        final MobileSecurityPreferences mobilePreferences = new MobileSecurityPreferences(getActivity()
                .getApplicationContext());
        final Typeface applicationFont = TypeFaces.getTypeFace(
                getActivity().getApplicationContext(),
                basePreferences.getApplicationFont()
        );
        // Applies the font chosen in preferences to the whole inflated hierarchy before the
        // individual texts are set.
        MyUtil.setAppFont(localView, applicationFont);

        // Re-ids the layout's empty view so ListFragment's empty-text handling finds it (see
        // INTERNAL_EMPTY_ID).
        localView.findViewById(R.id.internalEmpty).setId(INTERNAL_EMPTY_ID);

        mListView = (ExpandingListView) localView.findViewById(android.R.id.list);
        mListContainer = localView.findViewById(R.id.listContainer);
        this.mProgressContainer = localView.findViewById(R.id.progressContainer);

        // Starts as true so that the first setListShown(false) in onResume really switches to the
        // progress container instead of being skipped by the equality check in setListShown.
        mListShown = true;

        scanProgressContainer = (LinearLayout) localView
                .findViewById(R.id.security_hub_scan_progress_ll);
        scanProgressBar = (ProgressBar) localView.findViewById(R.id.security_hub_scan_progress_bar);
        scanStatus = (TextView) localView.findViewById(R.id.security_hub_scan_progress_status);
        scanStep = (TextView) localView.findViewById(R.id.scan_step_progress);

        ((TextView) localView.findViewById(R.id.log_subtitle)).setText(R.string.security_hub_subtitle_empty);
        logSubTitleContainer = (LinearLayout) localView
                .findViewById(R.id.ll_log_subtitle_container);
        // Cleared first because the view can be created again for the same fragment. The list must
        // hold exactly six rows in this order, or the LOG_ITEM_* indices would reach the wrong
        // rows.
        logSubTitleList.clear();
        logSubTitleList.add((LinearLayout) localView.findViewById(R.id.ll_log_subtitle));
        logSubTitleList.add((LinearLayout) localView.findViewById(R.id.ll_log_subtitle2));
        logSubTitleList.add((LinearLayout) localView.findViewById(R.id.ll_log_subtitle3));
        logSubTitleList.add((LinearLayout) localView.findViewById(R.id.ll_log_subtitle4));
        logSubTitleList.add((LinearLayout) localView.findViewById(R.id.ll_log_subtitle5));
        logSubTitleList.add((LinearLayout) localView.findViewById(R.id.ll_log_subtitle_expired));

        // Passing this fragment twice registers it as both the undo listener and the redo
        // listener.
        mUndoBarController = new UndoBarController(localView.findViewById(R.id.undobar), this, this);

        final ImageButton exitButton = (ImageButton) localView
                .findViewById(R.id.security_hub_scan_exit_icon);
        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Cancels the scan through the Scanner instance that onResume fetched.
                scanner.cancelScan();
            }

        });

        // try to rebrand
        if (mobilePreferences.isTieTeamVersion()) {
            // Rebranding only replaces the title text. Every other part of the layout stays the
            // same.
            final TextView titleLabel = (TextView) localView.findViewById(R.id.log_title);
            titleLabel.setText(CUSTOM_OEM_TITLE_TIETEAM);
        }

        return localView;
    }

    private View mListContainer;
    private View mProgressContainer;
    boolean mListShown;

    /**
     * Control whether the list is being displayed. You can make it not be
     * displayed if you are waiting for the initial data to show in it. During
     * this time an indeterminate progress indicator will be shown instead.
     *
     * @param shown
     *            If true, the list view is shown; if false, the progress
     *            indicator. The initial value is true.
     * @param animate
     *            If true, an animation will be used to transition to the new
     *            state.
     */
    public void setListShown(final boolean shown, final boolean animate) {

        // The stored flag, not the views' actual visibility, decides whether anything changes, so
        // repeated calls neither restart animations nor touch the views.
        if (mListShown == shown) {
            return;
        }

        mListShown = shown;

        // When showing, the progress container fades out and the list fades in; the progress
        // container then becomes GONE and the list VISIBLE. When hiding, the order is reversed and
        // the list becomes INVISIBLE, so it keeps its layout space.
        if (shown) {
            if (animate) {
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(),
                        android.R.anim.fade_out
                ));
                mListContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(),
                        android.R.anim.fade_in
                ));
            }
            mProgressContainer.setVisibility(View.GONE);
            mListContainer.setVisibility(View.VISIBLE);
        }
        else {
            if (animate) {
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(),
                        android.R.anim.fade_in
                ));
                mListContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(),
                        android.R.anim.fade_out
                ));
            }
            mProgressContainer.setVisibility(View.VISIBLE);
            mListContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setListShown(final boolean shown) {
        // Animated by default. onLoadFinished calls this variant when the fragment is resumed and
        // the no-animation variant otherwise.
        setListShown(
                shown,
                true
        );
    }

    /**
     * Like {@link #setListShown(boolean)}, but no animation is used when
     * transitioning from the previous state.
     */
    @Override
    public void setListShownNoAnimation(final boolean shown) {
        setListShown(
                shown,
                false
        );
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    @Override
    public void onUndo(final Parcelable token) {

        // Re-inserts every entry the adapter recorded as deleted, one database insert each. A
        // failed insert is logged with the entry's message id and the loop continues, so the
        // remaining entries are still restored.
        for (final Map.Entry<LogEntry, Integer> item : mAdapter.getDeletedItems().entrySet()) {
            final LogEntry deletedObject = item.getKey();

            try {
                Reports.insert(
                        getActivity(),
                        deletedObject
                );

            }
            catch (final Exception e) {
                Log.error(
                        "Inserting log entry for " + deletedObject.getMessageId() + " failed",
                        getClass().getName()
                );
            }
        }

        // Cleared after re-insertion so a later undo cannot insert the same entries a second time.
        mAdapter.clearDeletedItems();

        // requery runs the cursor's query again so the restored rows appear. The adapter is then
        // invalidated so the list rebuilds from the refreshed data.
        mAdapter.getCursor().requery();
        mAdapter.notifyDataSetInvalidated();

    }

    @Override
    public void onRedo() {
    }

    /**
     * Static so callers can remove a single entry by message id without a fragment instance.
     */
    public static void deleteLogEntryFromDB(final Context context, final long messageID) {
        Reports.deleteLogEntry(
                context,
                messageID
        );
    }

    /**
     * Menu item id shared by onCreateOptionsMenu, which adds the item, and onOptionsItemSelected,
     * which matches on it.
     */
    private final static int DELETE_ID = 1337;

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        // Any other item returns false so the activity or other fragments can handle it.
        if (id == DELETE_ID) {
            // The dialog does not keep a reference to this fragment. On confirmation it looks the
            // fragment up again by tag, so it still works after the fragment has been recreated.
            ClearLogDialog.newInstance(getTag()).show(
                    getActivity().getSupportFragmentManager(),
                    "dialog"
            );
            return true;
        }
        return false;
    }

    /**
     * Confirmation dialog for deleting all log entries.
     */
    public static class ClearLogDialog extends DialogFragment {

        /**
         * Argument key under which newInstance stores the caller's tag.
         */
        public static String TAG = "TAG";

        public static ClearLogDialog newInstance(final String tag) {
            final ClearLogDialog fragment = new ClearLogDialog();
            final Bundle args = new Bundle();
            args.putString(
                    TAG,
                    tag
            );
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {

            return new AlertDialog.Builder(getActivity()).setPositiveButton(
                    R.string.log_clear_logs,
                        new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int whichButton) {

                            // The lookup only succeeds if LogFragment was added under
                            // LogFragment.class.getName() as its tag. When it returns null,
                            // confirming deletes nothing.
                            final LogFragment logFragment = (LogFragment) getActivity()
                                    .getSupportFragmentManager().findFragmentByTag(
                                    LogFragment.class.getName()
                                    );

                            if (logFragment != null) {
                                // Only remove log entries, which have the current profile set.
                                logFragment
                                        .deleteAllLogEntries(getProfile());
                            }
                        }

                    }
                    )
                    .setNegativeButton(
                            R.string.log_dont_clear_logs,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(final DialogInterface dialog, final int whichButton) {

                                    /*
                                     * User clicked on don't clear logs button
                                     */

                                }

                            }
                    )
                    .setMessage(R.string.log_confirm_clear_logs)
                    .setTitle(R.string.log_clar_caption)
                    .setCancelable(false)
                    .create();
        }
    }

    /**
     * Loader for the log entries
     */
    private static class LogEntryLoader extends AsyncTaskLoader<Cursor> {

        /**
         * Records the resource configuration. onStartLoading forces a new query when
         * applyNewConfig reports a change that matters.
         */
        final LoaderAppListSupport.InterestingConfigChanges mLastConfig = new LoaderAppListSupport.InterestingConfigChanges();
        /**
         * Last delivered cursor, owned by the loader. It is closed when replaced, when loading
         * stops and on reset.
         */
        Cursor mCursor;

        /* Runs on a worker thread */
        @Override
        public Cursor loadInBackground() {
            // Stays null when the query throws. onLoadFinished ignores a null cursor, so the list
            // keeps showing what it had.
            Cursor c = null;
            try {
                // Reads profileProvider directly, with the same empty-string fallback as
                // getProfile.
                c = Reports.fillCursorWithLogs(getContext(), profileProvider == null ? ""
                                : profileProvider.getProfile());
            }
            catch (final Exception e) {
                Log.error(
                        "Exception while executing loadInBackground(): " + e,
                        getClass().getName()
                );
            }

            return c;
        }

        LogEntryLoader(final Context context) {
            super(context);
        }

        /* Runs on the UI thread */
        @Override
        public void deliverResult(final Cursor cursor) {
            // A result that arrives after reset has no receiver, so it is closed here instead of
            // leaking.
            if (isReset()) {
                // An async query came in while the loader is stopped
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }
            // The new cursor is stored and delivered before the old one is closed, so the adapter
            // has already switched to the new cursor when the old one closes.
            final Cursor oldCursor = mCursor;
            mCursor = cursor;

            if (isStarted()) {
                super.deliverResult(cursor);
            }

            // Re-delivering the cached cursor from onStartLoading passes the same object, and
            // closing it then would break the cursor the adapter is using.
            if ((oldCursor != null) && (oldCursor != cursor) && !oldCursor.isClosed()) {
                oldCursor.close();
            }

        }

        /**
         * Starts an asynchronous load of the log entries. When the result is ready the
         * callbacks will be called on the UI thread. If a previous load has been completed and is
         * still valid the result may be passed to the callbacks immediately.
         *
         * Must be called from the UI thread
         */
        @Override
        protected void onStartLoading() {
            // A cached cursor is handed over at once. A new query is forced when a content change
            // was flagged, when there is no cursor, or when the configuration changed.
            if (mCursor != null) {
                deliverResult(mCursor);
            }
            boolean configChange = mLastConfig.applyNewConfig(getContext().getResources());

            if (takeContentChanged() || (mCursor == null) || configChange) {
                forceLoad();
            }
        }

        /**
         * Must be called from the UI thread
         */
        @Override
        protected void onStopLoading() {
            // Attempt to cancel the current load task if possible.
            cancelLoad();
            // Because stopping closes and clears the cursor, mCursor is null at the next
            // onStartLoading, so every restart after a stop runs a fresh query.
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
            mCursor = null;

            // Closes the shared database helper and passes a label naming this call site.
            DatabaseHelper.close("LF.onStopLoading");
        }

        @Override
        public void onCanceled(final Cursor cursor) {
            // A cancelled load's cursor is never delivered, so it is closed here.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        @Override
        protected void onReset() {
            super.onReset();

            // Reuses the stop cleanup. The close and null that follow find mCursor already
            // cleared.
            onStopLoading();

            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
            mCursor = null;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // The loader ignores id and args. Every call in this fragment uses id 0.
        return new LogEntryLoader(getActivity());
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        // mAdapter is null between onPause and the next onResume. A result delivered in that
        // window is dropped, and onResume restarts the loader anyway.
        if (mAdapter == null) {
            return;
        }
        // A null cursor comes from a failed query and a closed one cannot be read, so in both
        // cases the list keeps its current content.
        if (cursor == null || cursor.isClosed()) {
            return;
        }

        // Wraps the cursor so a lookup of "_id", the row-id column name Android cursor adapters
        // ask for, returns the index of the table's "id" column. Every other column name passes
        // through unchanged.
        mAdapter.swapCursor(new CursorWrapper(cursor) {

            @Override
            public int getColumnIndexOrThrow(final String columnName) {

                if ("_id".equals(columnName)) {
                    return super.getColumnIndexOrThrow("id");
                }

                return super.getColumnIndexOrThrow(columnName);
            }
        });

        // The list should now be shown.
        if (isResumed()) {
            // Switches from the progress container, shown since onResume, to the list.
            setListShown(true);
        }
        else {
            setListShownNoAnimation(true);
        }

        // clear old log entries
        clearOldLogEntries();
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        // Detaches the adapter from the loader's cursor so the adapter does not keep using it
        // after the reset.
        if (mAdapter != null) {
            mAdapter.swapCursor(null);
        }
    }

    /**
     * Called to clear all log entries.
     */
    private void deleteAllLogEntries(final String tmpProfile) {

        // Deletes only the entries of the given profile. The steps after the delete remove the
        // notifications, restart loader 0 so the list reads the reduced table, and invalidate the
        // adapter.
        Reports.clearAllLogEntries(
                getActivity().getBaseContext(),
                tmpProfile
        );

        final TaskIcon taskIcon = new TaskIcon(getActivity());
        // Clears every custom notification from the task icon, so none stays visible after its log
        // entries are gone.
        taskIcon.removeAllCustomNotifications();

        getLoaderManager().restartLoader(
                0,
                null,
                this
        );

        if (mAdapter != null) {
            mAdapter.notifyDataSetInvalidated();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The callback is registered before displayScanProgress runs, so a scan already in
        // progress shows its panel and keeps updating it.
        scanner = Scanner.getInstance(getActivity());
        scanner.registerResultCallback(this);
        // A new adapter is created on each resume because onPause discards the old one. It must
        // exist before restartLoader, since onLoadFinished drops results when mAdapter is null.
        mAdapter = new LogEntryCursorAdapter(getActivity(), null, mListView, mUndoBarController);
        setListAdapter(mAdapter);
        // Shows the progress container until the first load finishes.
        setListShown(false);
        displayScanProgress(scanner.isScanRunning());
        // Header rows are recomputed on every resume, since preferences, signatures or the trial
        // state may have changed meanwhile.
        setLogMainEntries(getActivity(), logSubTitleList, mEulaListener);
        getLoaderManager().restartLoader(
                0,
                null,
                this
        );

        // Registered only while resumed. onPause unregisters the same receiver instance.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                reloadLogsReceiver,
                new IntentFilter(RELOAD_LOGS)
        );
    }

    @Override
    public void onPause() {
        super.onPause();

        // Mirrors the registration in onResume, so no scan results reach a paused fragment.
        scanner.unregisterResultCallback(this);
        // Hides an undo bar that is still showing when the fragment pauses.
        if (mUndoBarController.getIsUndoBarActive()) {
            mUndoBarController.hideUndoBar(true);
        }

        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(reloadLogsReceiver);

        onRedo();

        // The adapter is dropped. onLoadFinished then ignores results until onResume creates a new
        // one.
        mAdapter = null;
        setListAdapter(mAdapter);
    }

    /**
     * Positions in logSubTitleList, matching the order of the adds in onCreateView. They are not
     * the bit values of the mask in setLogMainEntries (1, 2, 4, 8, 16).
     * LOG_ANTITHEFT_NOT_CONFIGURED is also used as a notification id and as an intent extra value.
     */
    private static final int LOG_ITEM_INFECTED = 0;
    private static final int LOG_ITEM_SCAN_OUTDATED = 1;
    private static final int LOG_ITEM_SIGS_OUTDATED = 2;
    private static final int LOG_ITEM_MMS_EULA = 3;
    private static final int LOG_ANTITHEFT_NOT_CONFIGURED = 4;
    private static final int LOG_ITEM_EXPIRED = 5;

    /**
     * Rebuilds the header rows from preferences. It is static so it can work on any activity and
     * row list, and it runs from onResume, from scanFinished and after the EULA row is tapped.
     * Mask bits: 1 infected, 2 scan due or outdated, 4 signatures older than 28 days, 8 anti-theft
     * password empty, 16 login limit reached. For example, an infected device with an empty
     * password gives 1 + 8 = 9: the infected and anti-theft rows show, and the scan and signature
     * rows are hidden.
     */
    public static void setLogMainEntries(final FragmentActivity activity,
            final ArrayList<LinearLayout> logSubTitleList, final EulaListener eulaListener) {

        // Returns without changes when there is no activity, for example when a scan finishes
        // after the fragment was detached.
        if (activity == null) {
            return;
        }
        int logFlags = 0;
        final BasePreferences basePrefs = new BasePreferences(activity);
        final MobileSecurityPreferences mobPrefs = new MobileSecurityPreferences(activity);
        // Date of the last signature update stored in preferences. It is compared below with the
        // signature file's own date.
        final Date dbDate = new Date(basePrefs.getLastSignatureUpdate());

        // Any positive infected count sets bit 1.
        if (basePrefs.getDeviceInfected() > 0) {
            logFlags += 1;
        }

        // For isCompassOemVersion builds, the scan and signature checks start only once more than
        // one day has passed since the first start.
        if (mobPrefs.isCompassOemVersion()) {
            if (System.currentTimeMillis() > mobPrefs.getFirstStartDateTime()
                    + MyUtil.daysToMs(1)) {
                if (mobPrefs.shouldScan() || Scanner.isScanOutdated(activity)) {
                    logFlags += 2;
                }
                final SignatureDb signatureDb = new SignatureDb(activity.getFilesDir());
                final Date sigFileDate = signatureDb.getSignatureFileDate();
                // Uses the newer of the signature file date and dbDate, falling back to dbDate
                // when the file date is null or earlier. For example, a file date of day 10 and a
                // dbDate of day 1 test day 10. Bit 4 is set when the chosen date is older than 28
                // days.
                if ((sigFileDate != null && !sigFileDate.before(dbDate) ? MyDate
                        .isOlderThan(
                                sigFileDate,
                                28
                        ) : MyDate.isOlderThan(
                                dbDate,
                                28
                        ))) {
                    logFlags += 4;
                }
            }
        }
        else {
            // Same scan and signature checks as the isCompassOemVersion branch, without the
            // one-day wait.
            if (mobPrefs.shouldScan() || Scanner.isScanOutdated(activity)) {
                logFlags += 2;
            }
            final SignatureDb signatureDb = new SignatureDb(activity.getFilesDir());
            final Date sigFileDate = signatureDb.getSignatureFileDate();
            if ((sigFileDate != null && !sigFileDate.before(dbDate) ? MyDate.isOlderThan(
                    sigFileDate,
                    28
            ) : MyDate.isOlderThan(
                    dbDate,
                    28
            ))) {
                logFlags += 4;
            }
        }

        // no sig outdated if scan not enabled
        if (!mobPrefs.isScanEnabled()) {
            // LOG_ANTITHEFT_NOT_CONFIGURED is 4, so the mask ~4 clears the signatures-outdated
            // bit: a mask of 6 becomes 2, and all other bits stay.
            logFlags &= ~LOG_ANTITHEFT_NOT_CONFIGURED;
        }

        // check for antitheft password
        if (!mobPrefs.isCompassOemVersion() && !mobPrefs.isEcoVersion()
                && !mobPrefs.isSapOemVersion()
                && mobPrefs.isPasswordEmpty()) {
            // Bit 8 is set only for builds that are not Compass, Eco or Sap OEM and have an empty
            // password.
            logFlags += 8;
        }

        // show trial expiration warning
        if (!mobPrefs.isGoogleVersion()
                && !mobPrefs.isGoogleFreemium()
                && !mobPrefs.isCompassOemVersion() && !mobPrefs.getUiOptionBus()
                    && (Trial.getI(activity).isRegisteredTrial()
                            || (Trial.getI(activity).getTrialState() == 3) || (Trial
                                .getI(activity).getTrialState() == 5))) {
            // leftDays is the day difference plus one. A difference of 0 gives 1 day left. A
            // difference of -1 gives 0, which sets bit 16.
            if (mobPrefs.getLoginLimit() != null) {
                final long leftDays = MyUtil.getDateDiff(
                        new Date(),
                        mobPrefs.getLoginLimit(),
                        TimeUnit.DAYS
                ) + 1;
                if (leftDays <= 0) {
                    logFlags += 16;

                    // The stored flag limits the expired log entry to a single insert. It is set
                    // only after the insert call returns.
                    final Preferences preferences = new Preferences();
                    if (!preferences.isLicenseExpiredLogEntryAlreadyAdded()) {
                        createExpiredLogEntry(
                                activity,
                                52
                        );
                        preferences.setLicenseExpiredLogEntryAlreadyAdded(true);
                    }
                }
            }
        }

        final Drawable warningImage = ContextCompat.getDrawable(activity, R.drawable.warning);
        final Drawable okImage = ContextCompat.getDrawable(activity, R.drawable.ok);
        final TaskIcon taskIcon = new TaskIcon(activity);

        // Removes the custom notification with id 4, the value of LOG_ANTITHEFT_NOT_CONFIGURED,
        // every time the header is rebuilt.
        taskIcon.removeCustomNotification(LOG_ANTITHEFT_NOT_CONFIGURED);

        // The MMS EULA row is handled only when the bus UI option is on.
        if (mobPrefs.getUiOptionBus()) {
            final LinearLayout logSubTitleLayout2;
            final Locale locale = activity.getResources().getConfiguration().locale;
            final String language = locale.getLanguage();
            final String country = locale.getCountry();
            // The device locale's country and language are mapped to a language code that selects
            // the custom EULA body. A null body keeps the row hidden.
            final int localeString = EulaPostRequest.getLanguageCode(country, language);
            final String eulaMessage = Eula.getCustomEulaBody(activity, localeString);

            // The size check skips row handling when the list is empty. The row shows only while
            // the EULA has not been shown yet.
            if (!mobPrefs.wasMMSEulaShown() && eulaMessage != null && logSubTitleList.size() > 0) {
                logSubTitleLayout2 = (LinearLayout) logSubTitleList.get(LOG_ITEM_MMS_EULA);
                if (logSubTitleLayout2 != null) {
                    final TextView titleText = (TextView) logSubTitleLayout2
                            .findViewById(R.id.log_subtitle4);
                    if (titleText != null) {
                        titleText.setText(R.string.mms_eula_show);
                    }
                    final ImageView listImage = (ImageView) logSubTitleLayout2
                            .findViewById(R.id.list_img4);
                    if (listImage != null) {
                        listImage.setImageDrawable(warningImage);
                    }
                    logSubTitleLayout2.setVisibility(View.VISIBLE);
                    logSubTitleLayout2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(final View v) {
                            // A tap shows the EULA, marks it as shown and rebuilds the header. On
                            // that rebuild, wasMMSEulaShown is true, so the else branch hides this
                            // row.
                            MyUtil.showDialog(activity, eulaListener, eulaMessage,
                                    activity.getString(R.string.dialog_ok), null);
                            mobPrefs.setMMSEulaShown(true);
                            setLogMainEntries(activity, logSubTitleList, eulaListener);
                        }
                    });
                }
            }
            else if (logSubTitleList.size() > 0) {
                logSubTitleLayout2 = (LinearLayout) logSubTitleList.get(LOG_ITEM_MMS_EULA);
                if (logSubTitleLayout2 != null) {
                    logSubTitleLayout2.setVisibility(View.GONE);
                }
            }
        }

        // A zero mask goes to the else branch, which hides the warning rows and shows the OK state
        // on row 0.
        if (logFlags > 0) {
            // Bit 16 shows row 5 with the expired texts and a warning image. Tapping the row
            // starts the purchase flow.
            if ((logFlags & 16) != 0) {
                if (logSubTitleList.size() > 0) {
                    final LinearLayout logSubTitleLayout5 = (LinearLayout) logSubTitleList
                            .get(LOG_ITEM_EXPIRED);
                    if (logSubTitleLayout5 != null) {
                        final TextView titleText = (TextView) logSubTitleLayout5
                                .findViewById(R.id.log_subtitle_expired);
                        if (titleText != null) {
                            titleText.setText(activity
                                    .getString(R.string.security_hub_subtitle_title_trial_expired));
                        }
                        final TextView additionalTitleText = (TextView) logSubTitleLayout5
                                .findViewById(R.id.log_subtitle_expired_additional);
                        if (additionalTitleText != null) {
                            additionalTitleText.setVisibility(View.VISIBLE);
                            additionalTitleText
                                    .setText(activity
                                            .getString(R.string.security_hub_subtitle_empty_trial_expired));
                        }

                        final ImageView listImage = (ImageView) logSubTitleLayout5
                                .findViewById(R.id.list_img_expired);
                        if (listImage != null) {
                            listImage.setImageDrawable(warningImage);
                        }
                        logSubTitleLayout5.setVisibility(View.VISIBLE);

                        logSubTitleLayout5.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(final View v) {
                                startPurchaseProcess(new MobileSecurityPreferences(activity),
                                        activity);
                            }
                        });
                    }
                }
            }

            if (logSubTitleList.size() > 0) {
                final LinearLayout logSubTitleLayout1 = (LinearLayout) logSubTitleList
                        .get(LOG_ITEM_INFECTED);
                if (logSubTitleLayout1 != null) {
                    // Row 0 is hidden first and shown again only when bit 1 is set. With a nonzero
                    // mask and no infection, the OK row therefore disappears.
                    logSubTitleLayout1.setVisibility(View.GONE);
                    if ((logFlags & 1) != 0) {
                        final TextView titleText = (TextView) logSubTitleLayout1
                                .findViewById(R.id.log_subtitle);
                        if (titleText != null) {
                            titleText.setText(R.string.notification_infected);
                        }
                        final ImageView listImage = (ImageView) logSubTitleLayout1
                                .findViewById(R.id.list_img);
                        if (listImage != null) {
                            listImage.setImageDrawable(warningImage);
                        }
                        logSubTitleLayout1.setVisibility(View.VISIBLE);
                        logSubTitleLayout1.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(final View v) {
                                final BasePreferences prefs = new BasePreferences(activity);
                                // The tap reads the infected count again from fresh preferences,
                                // so a row still on screen after the infection was cleared does
                                // nothing.
                                if (prefs.getDeviceInfected() > 0) {
                                    final Intent intent = new Intent();
                                    intent.putExtra(
                                            "showScanOutdatedDialog",
                                            true
                                    );
                                    intent.putExtra(
                                            "customNotificationId",
                                            1
                                    );
                                    // NEW_TASK allows starting from the given context, and
                                    // CLEAR_TOP brings an existing main activity to the front and
                                    // finishes the activities above it.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setClassName(
                                            activity,
                                            "de.melteza.mobilesecurity.intents.Main"
                                    );
                                    activity.startActivity(intent);
                                }
                            }
                        });
                    }
                }
            }

            if ((logFlags & 2) != 0) {
                if (logSubTitleList.size() > 0) {
                    final LinearLayout logSubTitleLayout2 = (LinearLayout) logSubTitleList
                            .get(LOG_ITEM_SCAN_OUTDATED);
                    if (logSubTitleLayout2 != null) {
                        final TextView titleText = (TextView) logSubTitleLayout2
                                .findViewById(R.id.log_subtitle2);
                        if (titleText != null) {
                            titleText.setText(R.string.notification_scan_outdated);
                        }
                        final ImageView listImage = (ImageView) logSubTitleLayout2
                                .findViewById(R.id.list_img2);
                        if (listImage != null) {
                            listImage.setImageDrawable(warningImage);
                        }
                        logSubTitleLayout2.setVisibility(View.VISIBLE);
                        // An analytics event is tracked each time this row is displayed, and a
                        // different one when it is tapped.
                        Adjust.trackEvent("isaols");
                        logSubTitleLayout2.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(final View v) {
                                Adjust.trackEvent("9c0lid");
                                final Intent intent = new Intent();
                                intent.putExtra(
                                        "showScanOutdatedDialog",
                                        true
                                );
                                intent.putExtra(
                                        "customNotificationId",
                                        6
                                );
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClassName(
                                        activity,
                                        "de.melteza.mobilesecurity.intents.Main"
                                );
                                activity.startActivity(intent);
                            }
                        });
                    }
                }
            }
            else {
                if (logSubTitleList.size() > 0) {
                    final LinearLayout logSubTitleLayout2 = (LinearLayout) logSubTitleList
                            .get(LOG_ITEM_SCAN_OUTDATED);
                    if (logSubTitleLayout2 != null) {
                        logSubTitleLayout2.setVisibility(View.GONE);
                    }

                }
            }

            if ((logFlags & 4) != 0) {
                if (logSubTitleList.size() > 0) {
                    final LinearLayout logSubTitleLayout3 = (LinearLayout) logSubTitleList
                            .get(LOG_ITEM_SIGS_OUTDATED);
                    if (logSubTitleLayout3 != null) {
                        final TextView titleText = (TextView) logSubTitleLayout3
                                .findViewById(R.id.log_subtitle3);
                        if (titleText != null) {
                            titleText.setText(R.string.notification_sig_file_to_old);
                        }
                        final ImageView listImage = (ImageView) logSubTitleLayout3
                                .findViewById(R.id.list_img3);
                        if (listImage != null) {
                            listImage.setImageDrawable(warningImage);
                        }
                        logSubTitleLayout3.setVisibility(View.VISIBLE);
                        Adjust.trackEvent("vtvzkk");
                        logSubTitleLayout3.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(final View v) {
                                Adjust.trackEvent("way68o");
                                final TaskIcon taskIcon = new TaskIcon(activity);
                                final DialogFragment sigsDialog;
                                // With no live manager, or when showSigsOutdatedDialog returns
                                // null, the tap falls back to starting the main activity with the
                                // showSigsOutdatedDialog extra.
                                FragmentManager fm = fragmentManagerViewWeakReference.get();
                                sigsDialog = fm != null ? taskIcon.showSigsOutdatedDialog(
                                        activity,
                                        5,
                                        fm
                                ) : null;
                                if (sigsDialog == null) {
                                    final Intent intent = new Intent();
                                    intent.putExtra(
                                            "showSigsOutdatedDialog",
                                            true
                                    );
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setClassName(
                                            activity,
                                            "de.melteza.mobilesecurity.intents.Main"
                                    );
                                    activity.startActivity(intent);
                                }
                            }
                        });
                    }
                }
            }
            else {
                if (logSubTitleList.size() > 0) {
                    final LinearLayout logSubTitleLayout3 = (LinearLayout) logSubTitleList
                            .get(LOG_ITEM_SIGS_OUTDATED);
                    if (logSubTitleLayout3 != null) {
                        logSubTitleLayout3.setVisibility(View.GONE);
                    }

                }
            }

            // Bit 8 controls row 4, the anti-theft row.
            if ((logFlags & 8) != 0) {
                if (logSubTitleList.size() > 0) {
                    final LinearLayout logSubTitleLayout4 = (LinearLayout) logSubTitleList
                            .get(LOG_ANTITHEFT_NOT_CONFIGURED);
                    if (logSubTitleLayout4 != null) {
                        final TextView titleText = (TextView) logSubTitleLayout4
                                .findViewById(R.id.log_subtitle5);
                        if (titleText != null) {
                            titleText.setText(R.string.logfragment_antitheft_title);
                        }
                        final ImageView listImage = (ImageView) logSubTitleLayout4
                                .findViewById(R.id.list_img5);
                        if (listImage != null) {
                            listImage.setImageDrawable(warningImage);
                        }
                        logSubTitleLayout4.setVisibility(View.VISIBLE);
                        Adjust.trackEvent("9y6b1f");
                        logSubTitleLayout4.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(final View v) {
                                Adjust.trackEvent("nx1ap4");
                                final Intent intent = new Intent();
                                // Passes 4 (LOG_ANTITHEFT_NOT_CONFIGURED) as the switchMenuItem
                                // extra to the main activity.
                                intent.putExtra(
                                        "switchMenuItem",
                                        LOG_ANTITHEFT_NOT_CONFIGURED
                                        );
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClassName(
                                        activity,
                                        "de.melteza.mobilesecurity.intents.Main"
                                );
                                activity.startActivity(intent);
                            }
                        });
                    }
                }
            }
            else {
                if (logSubTitleList.size() > 0) {
                    final LinearLayout logSubTitleLayout4 = (LinearLayout) logSubTitleList
                            .get(LOG_ANTITHEFT_NOT_CONFIGURED);
                    if (logSubTitleLayout4 != null) {
                        logSubTitleLayout4.setVisibility(View.GONE);
                    }

                }
            }
        }
        else {
            // With no warnings, rows 1 to 3 are hidden and row 0 shows the OK text and image.
            if (logSubTitleList.size() > 0) {
                final LinearLayout logSubTitleLayout2 = (LinearLayout) logSubTitleList
                        .get(LOG_ITEM_SCAN_OUTDATED);
                if (logSubTitleLayout2 != null) {
                    logSubTitleLayout2.setVisibility(View.GONE);
                }

            }

            if (logSubTitleList.size() > 0) {
                final LinearLayout logSubTitleLayout3 = (LinearLayout) logSubTitleList
                        .get(LOG_ITEM_SIGS_OUTDATED);
                if (logSubTitleLayout3 != null) {
                    logSubTitleLayout3.setVisibility(View.GONE);
                }

            }
            if (logSubTitleList.size() > 0) {
                final LinearLayout logSubTitleLayout4 = (LinearLayout) logSubTitleList
                        .get(LOG_ANTITHEFT_NOT_CONFIGURED);
                if (logSubTitleLayout4 != null) {
                    logSubTitleLayout4.setVisibility(View.GONE);
                }
            }
            if (logSubTitleList.size() > 0) {
                final LinearLayout logSubTitleLayout1 = (LinearLayout) logSubTitleList
                        .get(LOG_ITEM_INFECTED);
                if (logSubTitleLayout1 != null) {
                    TextView titleText = (TextView) logSubTitleLayout1
                            .findViewById(R.id.log_subtitle);
                    if (titleText != null) {
                        titleText.setText(R.string.security_hub_subtitle_empty);
                    }
                    final ImageView listImage = (ImageView) logSubTitleLayout1
                            .findViewById(R.id.list_img);
                    if (listImage != null) {
                        listImage.setImageDrawable(okImage);
                    }
                    logSubTitleLayout1.setVisibility(View.VISIBLE);

                    // This trial line checks only the Compass and bus conditions, not the Google
                    // conditions used when bit 16 is computed. For those builds, an expired limit
                    // is reported here.
                    if (!mobPrefs.isCompassOemVersion() && !mobPrefs.getUiOptionBus()) {
                        // show trial expiration warning
                        if (Trial.getI(activity).isRegisteredTrial()
                                || (Trial.getI(activity).getTrialState() == 3)
                                || (Trial.getI(activity).getTrialState() == 5)) {
                            titleText = (TextView) logSubTitleLayout1
                                    .findViewById(R.id.log_subtitle_additional);
                            // The additional text is made visible whenever this branch runs. With
                            // no login limit it shows an empty string.
                            titleText.setVisibility(View.VISIBLE);
                            if (mobPrefs.getLoginLimit() != null) {
                                final long leftDays = MyUtil.getDateDiff(
                                        new Date(),
                                        mobPrefs.getLoginLimit(),
                                        TimeUnit.DAYS
                                ) + 1;
                                // When the limit is reached, the warning image replaces the OK
                                // image, and tapping the text starts the purchase flow.
                                if (leftDays <= 0) {
                                    titleText
                                            .setText(activity
                                                    .getString(R.string.security_hub_subtitle_empty_trial_expired));
                                    final Drawable expiredImage = ContextCompat.getDrawable(
                                            activity,
                                            R.drawable.warning
                                    );
                                    if (listImage != null) {
                                        listImage.setImageDrawable(expiredImage);
                                    }
                                    titleText
                                            .setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(final View v) {

                                                    startPurchaseProcess(
                                                            new MobileSecurityPreferences(
                                                                    activity
                                                            ),
                                                            activity
                                                    );
                                                }
                                            });
                                }
                                else {
                                    // leftDays fills the trial string's placeholder. For example,
                                    // 7 days left formats 7 into the resource text.
                                    titleText
                                            .setText(String
                                                    .format(activity
                                                            .getString(R.string.security_hub_subtitle_empty_trial),
                                                            leftDays));
                                }
                            }
                            else {
                                titleText.setText("");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Freemium, Eco and Google builds open in-app account management if their login may update the
     * licence, and otherwise show the server error dialog with code 5712. Every other build opens
     * the purchase activity.
     */
    private static void startPurchaseProcess(final MobileSecurityPreferences mobPrefs,
            final FragmentActivity activity) {
        if (mobPrefs.isGoogleFreemium() || mobPrefs.isEcoVersion() || mobPrefs.isGoogleVersion()) {
            if (mobPrefs.isLoginAllowedToUpdateLicence()) {
                MyUtil.startActivity(
                        activity,
                        AccountManagementInApp.class
                );
            }
            else {
                ServerDialog.showErrorDialog(
                        activity,
                        null,
                        5712
                );
            }
        }
        else {
            MyUtil.startActivity(
                    activity,
                    AccountManagementPurchase.class
            );
        }
    }

    /**
     * Stores a warning entry with the given message id and an empty extra. A null context inserts
     * nothing.
     */
    private static void createExpiredLogEntry(final Context context, final int expiredMessageId) {

        if (context == null) {
            return;
        }

        final LogEntry entry = new LogEntry();
        entry.setMessageID(expiredMessageId);
        entry.setMessageExtra("");
        entry.setWarning();

        Reports.insert(
                context,
                entry
        );
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {

        // Adds the clear-logs item with DELETE_ID, shown in the action bar only when there is
        // room.
        MenuItemCompat.setShowAsAction(
                menu.add(
                        0,
                        DELETE_ID,
                        0,
                        R.string.log_clear_logs
                        )
                        .setIcon(R.drawable.ic_content_discard),
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM
        );

    }

    /**
     * Makes the progress panel and the header container mutually exclusive. Each call resets the
     * status text and restores the last stored percentage. The null checks cover calls before the
     * view exists or after onDestroy has cleared the fields.
     */
    private void displayScanProgress(final boolean display) {
        if (scanProgressContainer != null) {
            setProgressStatusDefaultValue();
            scanProgressBar.setProgress(lastScanProgressPercentage);
            scanProgressContainer.setVisibility(display ? View.VISIBLE : View.GONE);
        }

        if (logSubTitleContainer != null) {
            logSubTitleContainer.setVisibility(display ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Does nothing when the fragment has no activity, since the text comes from its resources.
     */
    private void setProgressStatusDefaultValue() {
        if (getActivity() == null) {
            return;
        }
        if (scanStatus != null) {
            scanStatus.setText(
                    getActivity()
                            .getResources()
                            .getText(R.string.logfragment_default_progress_step_value)
            );
        }
    }

    /**
     * Sets the panel title, resets the bar and the shared percentage, and shows the panel only if
     * the scanner reports that a scan is running.
     */
    @Override
    public void scanStarted() {
        final View view = getView();
        if (view != null) {
            final TextView title = (TextView) view.findViewById(R.id.scan_progress_title);
            if (title != null) {
                title.setText(R.string.log_scan_app_scan_title);
            }
        }

        // A maximum of 100 lets updateProgress pass percentages directly: 45 fills 45 percent of
        // the bar.
        scanProgressBar.setMax(100);
        scanProgressBar.setProgress(0);
        lastScanProgressPercentage = 0;
        displayScanProgress(scanner.isScanRunning());
    }

    @Override
    public String getIdentifier() {
        // Returns the class name, so every LogFragment instance reports the same identifier.
        return getClass().getName();
    }

    @Override
    public void scanFinished(final java.util.List<? extends FullScanResult> results) {
        // Resets and hides the progress panel, then rebuilds the header, because the scan may have
        // changed the infected count and the last scan time.
        scanProgressBar.setProgress(0);
        lastScanProgressPercentage = 0;
        displayScanProgress(false);
        setLogMainEntries(getActivity(), logSubTitleList, mEulaListener);
    }

    /**
     * The percentage is stored only when the bar exists. The status text is reset to its default
     * and replaced by the app name when that name is non-empty, so an empty name leaves the
     * default text. The step line always shows the package name.
     */
    @Override
    public void updateProgress(final int percent, final String packagename, final String app,
            final EngineType t) {
        if (scanProgressBar != null) {
            lastScanProgressPercentage = percent;
            scanProgressBar.setProgress(percent);
        }
        setProgressStatusDefaultValue();
        if (app != null && !"".equals(app)) {
            if (scanStatus != null) {
                scanStatus.setText(app);
            }
        }

        scanStep.setText(packagename);
    }

    /**
     * Accepting the EULA dialog needs no action in this fragment.
     */
    @Override
    public void onAccepted() {
    }

    /**
     * Rejecting the EULA dialog needs no action in this fragment either.
     */
    @Override
    public void onRejected() {
    }

}
