/*
 * Shows the stored URLs of one list, chosen by an integer from the hosting activity's intent. Each
 * row can be checked for removal or opened in an add/edit dialog. An AsyncTaskLoader queries
 * BrowserDatabase off the main thread and hands the cursor to a CursorAdapter, which builds a
 * UrlBean per row; the fragment wraps the cursor so "_id" resolves to the "id" column. Checked row
 * ids live in a static Vector shared by every instance. The first check starts a contextual action
 * mode, and ending that mode deletes whatever ids are still checked and restarts the loader. The
 * dialog writes through BrowserDatabase and also restarts the loader.
 */
package de.melteza.mobilesecurity.activities.browser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.core.view.MenuItemCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MyDate;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.TypeFaces;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;

public class BrowserUrlListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Bundle keys for the edit dialog's arguments and for reading the list type from the intent.
     */
    private static final String ACTION = "ACTION";
    private static final String EXTRA_ID = "ID";
    private static final String EXTRA_TITLE = "TITLE";
    private static final String EXTRA_URL = "URL";
    private static final String EXTRA_MODE = "EXTRA_MODE";
    /**
     * ACTION_ADD is both the options-menu item id and the dialog's "add" action code;
     * ACTION_DISCARD is the action-mode item id.
     */
    private static final int ACTION_ADD = 102;
    private static final int ACTION_REMOVE = 103;
    private static final int ACTION_DISCARD = 104;
    private static final int ACTION_EDIT = 106;
    public static final String LIST_TO_LOAD = "LIST_TO_LOAD";
    // Id that ListFragment uses internally for its empty view
    private static final int INTERNAL_EMPTY_ID = 0x00ff0001;
    private BrowserUrlCursorAdapter mAdapter;
    /**
     * List type handed to the loader, the adapter and the dialog. It stays 0 unless the intent
     * carries LIST_TO_LOAD; the shown code compares it only against 4 and 8.
     */
    private int mListToLoad = 0;
    /**
     * Static, so the selection outlives the fragment instance. Ids are stored as strings, which is
     * the form the delete query's arguments need.
     */
    private static Vector<String> selectedItems = new Vector<>();
    /**
     * Set to true when the action mode is started and back to false in onDestroyActionMode.
     */
    private static boolean actionModeStarted = false;
    private static ActionMode actionMode = null;
    private View mProgressContainer;
    private View mListContainer;
    /**
     * Tracks which container is visible, so setListShown can return early when nothing changes.
     */
    private boolean mListShown;
    /**
     * Kept so onResume can make the add item visible again; it is null until onCreateOptionsMenu
     * has run.
     */
    private Menu mMenu;
    private TextView mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Reads the hosting activity's intent extras, not this fragment's arguments.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(LIST_TO_LOAD)) {
                // Because containsKey is checked first, the default 4 only applies when the stored
                // value is not an int.
                mListToLoad = bundle.getInt(LIST_TO_LOAD, 4);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setEmptyText(getResources().getString(R.string.kidsguard_browser_listview_no_entries_add));

        // When checked ids survive in the static set, the contextual action mode is started again
        // so the bar matches the checkboxes.
        if (!selectedItems.isEmpty()) {
            actionModeStarted = true;
            mAdapter.notifyDataSetInvalidated();
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new RemoveActionMode(getActivity(), mAdapter));
        }
        // Prepare the loader.  Either re-connect with an existing one,
        // or start a new one.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new adapter with no cursor is installed on every resume. The list is hidden behind the
        // progress view until onLoadFinished supplies data from the restarted loader.
        mAdapter = new BrowserUrlCursorAdapter(this, getActivity(), null, mListToLoad);
        setListAdapter(mAdapter);
        setListShown(false);
        MenuItem addItem = mMenu != null ? mMenu.findItem(ACTION_ADD) : null;
        if (addItem != null) {
            addItem.setVisible(true);
        }
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishing the action mode runs onDestroyActionMode, which deletes the rows still
        // checked, so leaving the screen commits the removal.
        finishActionMode();
    }

    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.browser_url_listview, container, false);
        BasePreferences basePreferences = new BasePreferences(getActivity());
        MyUtil.setAppFont(root, TypeFaces.getTypeFace(getActivity().getApplicationContext(), basePreferences.getApplicationFont()));
        mTitle = (TextView) root.findViewById(R.id.browser_url_listview_title);
        // Value 8 switches the heading to the blacklist title; any other value keeps the layout's
        // default text.
        if(mListToLoad == 8){
            mTitle.setText(R.string.kidsguard_browser_listview_title_blacklist_text);
        }

        mListContainer = root.findViewById(R.id.listContainer);
        mProgressContainer = root.findViewById(R.id.progressContainer);
        // Starts as true to match the inflated layout, so the setListShown(false) in onResume
        // really swaps to the progress view.
        mListShown = true;
        View tv = root.findViewById(R.id.internalEmpty);
        // Renumbering the layout's empty view lets ListFragment find it, so setEmptyText in
        // onActivityCreated has a target.
        tv.setId(INTERNAL_EMPTY_ID);
        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, ACTION_ADD, 0, R.string.applock_selection_add_action)
                .setIcon(R.drawable.ic_content_new), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        mMenu = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ACTION_ADD) {
            // Opens the dialog in add mode. The id, URL and title passed here are not stored for
            // ACTION_ADD, and mListToLoad becomes the new row's type.
            BrowserEditUrlDialog.newInstance(0, "", "", ACTION_ADD, mListToLoad, this).show(getActivity().getSupportFragmentManager(), "dialog");
        }
        // Returns false even when the add item was handled.
        return false;
    }

    /**
     * Toggles the tapped row's id in the shared selection. It relies on the ViewHolder tag set in
     * newView and on the urlBean filled in bindView.
     */
    public void onListItemClick(ListView l, View v, int position, long id) {
        BrowserUrlCursorAdapter.ViewHolder o = (BrowserUrlCursorAdapter.ViewHolder) v.getTag();
        Log.debug(o.urlBean.getUrl(), this.getClass().getName());
        String id2 = String.valueOf(o.urlBean.getId());
        if (selectedItems.contains(id2)) {
            selectedItems.remove(id2);
            o.checkBox.setChecked(false);
            mAdapter.notifyDataSetChanged();
            // Unchecking the last row ends the action mode; with an empty set, removeSelectedItems
            // then deletes nothing.
            if (selectedItems.isEmpty()) {
                if (actionMode != null) {
                    actionMode.finish();
                }
            }

        } else {
            // The first checked row starts the action mode, and the adapter is invalidated before
            // the mode appears.
            if (selectedItems.isEmpty()) {
                actionModeStarted = true;
                mAdapter.notifyDataSetInvalidated();
                actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new RemoveActionMode(getActivity(), mAdapter));
            }
            selectedItems.add(id2);
            mAdapter.notifyDataSetChanged();
            o.checkBox.setChecked(true);
        }
    }

    /**
     * Fades between the progress and list containers when animate is true; otherwise it only swaps
     * their visibility.
     */
    public void setListShown(boolean shown, boolean animate) {
        if (mListShown == shown) {
            return;
        }
        mListShown = shown;
        if (shown) {
            if (animate) {
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
                mListContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            }
            mProgressContainer.setVisibility(View.GONE);
            mListContainer.setVisibility(View.VISIBLE);
        } else {
            if (animate) {
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
                mListContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
            mProgressContainer.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the list container's layout space while the
            // progress view shows.
            mListContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The one-argument forms fix animate to true or false.
     */
    public void setListShown(boolean shown) {
        setListShown(shown, true);
    }

    public void setListShownNoAnimation(boolean shown) {
        setListShown(shown, false);
    }


    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader receives the list type captured at creation, so onCreate must have read
        // mListToLoad before the loader is created.
        return new UrlLoader(getActivity(), mListToLoad);
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // CursorAdapter looks up "_id", but the table's key column is "id". The wrapper redirects
        // only that name, so getColumnIndexOrThrow("_id") returns the index of "id" and every
        // other column resolves unchanged. The previous cursor is not closed here; the loader's
        // deliverResult closes it.
        mAdapter.swapCursor(new CursorWrapper(data) {
            @Override
            public int getColumnIndexOrThrow(String columnName) {
                if ("_id".equals(columnName)) {
                    return super.getColumnIndexOrThrow("id");
                } else {
                    return super.getColumnIndexOrThrow(columnName);
                }
            }
        });

        // The list should now be shown.
        if (isResumed()) {
            // Animates the switch only when the fragment is resumed; otherwise it switches without
            // animation.
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }

    }

    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes the cursor.
        mAdapter.swapCursor(null);
    }

    /**
     * Deletes each checked id from the "history" table one at a time, clears the set, closes the
     * database, and reloads the list. With an empty set no database is opened.
     */
    public void removeSelectedItems(Context context) {
        if (!selectedItems.isEmpty()) {
            BrowserDatabase db = new BrowserDatabase(context);
            SQLiteDatabase database = db.getWritableDatabase();
            for (String id : selectedItems) {
                database.delete("history", "id= ?",
                        new String[]{id});
            }
            selectedItems.clear();
            database.close();
            db.close();
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    /**
     * Dialog with a title field and a URL field that saves a new or edited entry for the current
     * list type.
     */
    public static class BrowserEditUrlDialog extends DialogFragment {

        private int mAction;
        private int mMode;
        private int mId = 0;
        private String mTitle;
        private String mUrl;
        /**
         * Held in a field rather than in the arguments bundle, so a dialog rebuilt by the
         * framework has it null; the save handler checks for that before reloading.
         */
        private BrowserUrlListFragment mFragment;

        public BrowserUrlListFragment getFragment() {
            return mFragment;
        }

        public void setFragment(BrowserUrlListFragment fragment) {
            mFragment = fragment;
        }

        static BrowserEditUrlDialog newInstance(int id, String url, String title, int action, int mode, BrowserUrlListFragment fragment) {
            BrowserEditUrlDialog f = new BrowserEditUrlDialog();
            f.setFragment(fragment);
            Bundle args = new Bundle();
            args.putInt(ACTION, action);
            args.putInt(EXTRA_MODE, mode);
            // Only edits carry an id, title and URL; an add leaves mId at 0 and both text fields
            // empty.
            if (action == ACTION_EDIT) {
                args.putInt(EXTRA_ID, id);
                args.putString(EXTRA_TITLE, title);
                args.putString(EXTRA_URL, url);
            }
            f.setArguments(args);
            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Bundle args = getArguments();
            if (args != null) {
                // Without both keys the fields keep their defaults: mAction stays 0, so the dialog
                // shows the add title.
                if (args.containsKey(ACTION) && args.containsKey(EXTRA_MODE)) {
                    mAction = args.getInt(ACTION);
                    mMode = args.getInt(EXTRA_MODE);
                    if (args.getInt(ACTION) == ACTION_EDIT) {
                        mAction = args.getInt(ACTION);
                        mId = args.getInt(EXTRA_ID);
                        mTitle = args.getString(EXTRA_TITLE);
                        mUrl = args.getString(EXTRA_URL);
                    }
                }
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final View textEntryViewVersion = LayoutInflater.from(getActivity()).inflate(R.layout.browser_edit_url_fragment,
                    null);
            final EditText text1 = (EditText) textEntryViewVersion.findViewById(R.id.browser_edit_url_name);
            final EditText text2 = (EditText) textEntryViewVersion.findViewById(R.id.browser_edit_url_url);
            // For an add, mTitle and mUrl are null, so both fields start empty.
            text1.setText(mTitle);
            text2.setText(mUrl);
            String title = getString(R.string.kidsguard_browser_edit_url_title_add_text);
            if (mAction == ACTION_EDIT) {
                title = getString(R.string.kidsguard_browser_edit_url_title_edit_text);
            }

            return new AlertDialog.Builder(getActivity()).setTitle(title).setView(textEntryViewVersion)
                    .setPositiveButton(R.string.antitheft_save, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Saving requires both fields to be non-empty; otherwise the dialog
                            // closes and nothing is written.
                            if (!"".equals(text2.getText().toString()) && !"".equals(text1.getText().toString())) {
                                BrowserDatabase db = new BrowserDatabase(getActivity());
                                UrlBean v = new UrlBean();
                                // Only an edit has a positive id, so only then is the id set on
                                // the bean.
                                if (mId > 0) {
                                    v.setId(mId);
                                }
                                // The URL is stored in lowercase, while the title keeps its typed
                                // case.
                                v.setUrl(text2.getText().toString().toLowerCase());
                                // The dialog's mode becomes the row's type, which keeps the entry
                                // in the list it was added from.
                                v.setType(mMode);
                                v.setDate(new Date());
                                v.setTitle(text1.getText().toString());
                                db.addUrlToDB(v);
                                db.close();
                                if (mFragment != null) {
                                    // Restarts the fragment's loader so the list shows the saved
                                    // row.
                                    mFragment.getLoaderManager().restartLoader(0, null, mFragment);
                                }
                            }
                        }
                    }).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface arg0) {
                        }
                    }).create();
        }

    }

    /**
     * Binds database rows to list items and records each row's data in its ViewHolder for click
     * handling.
     */
    public static class BrowserUrlCursorAdapter extends CursorAdapter {

        /**
         * Overwritten on every bind; each row keeps its own bean through holder.urlBean.
         */
        private UrlBean mUrlbean;
        private BrowserUrlListFragment mActivity;
        private int mMode;

        public BrowserUrlCursorAdapter(BrowserUrlListFragment activity, Context context, Cursor cursor, int mode) {
            // Passing false means the adapter does not requery or observe the cursor; changes
            // appear only through swapCursor.
            super(context, cursor, false);
            mMode = mode;
            mActivity = activity;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {

            final LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.browser_url_listview_item, null);

            ViewHolder holder = new ViewHolder();
            holder.checkBox = (CheckBox) view.findViewById(R.id.list_checkbox);
            holder.icon = (ImageView) view.findViewById(R.id.list_img);
            holder.title = (TextView) view.findViewById(R.id.list_header);
            holder.subTitle = (TextView) view.findViewById(R.id.list_msg);
            holder.settings = (ImageButton) view.findViewById(R.id.list_settings_button);
            view.setTag(holder);

            BasePreferences basePreferences = new BasePreferences(context);
            MyUtil.setAppFont(view, TypeFaces.getTypeFace(context, basePreferences.getApplicationFont()));

            return view;
        }

        @Override
        public void bindView(View view, Context context, final Cursor cursor) {
            final ViewHolder holder = (ViewHolder) view.getTag();

            // The id column is read as a long and narrowed to int.
            final int id = (int) cursor.getLong(cursor.getColumnIndex("id"));
            final String url = cursor.getString(cursor.getColumnIndex("url"));
            final String title = cursor.getString(cursor.getColumnIndex("title"));

            mUrlbean = new UrlBean();
            mUrlbean.setId(id);
            mUrlbean.setType(cursor.getInt(cursor.getColumnIndex("type")));
            mUrlbean.setUrl(url);
            mUrlbean.setTitle(title);
            String dateString = cursor.getString(cursor.getColumnIndex("date"));
            Date date;
            try {
                // If the stored date string does not parse, the bean gets the current time
                // instead.
                date = MyDate.fromString(dateString);
                mUrlbean.setDate(date);
            } catch (ParseException e) {
                Log.debug("Parsing date [" + dateString + "] failed: " + e.getStackTrace(), this.getClass().getName());
                Calendar c = Calendar.getInstance(TimeZone.getDefault());
                date = c.getTime();
                mUrlbean.setDate(date);
            }

            byte[] imgByte = cursor.getBlob(cursor.getColumnIndex("img"));
            // The "img" blob is decoded into a drawable, with the row id as its source name.
            Drawable d = Drawable.createFromStream(new ByteArrayInputStream(imgByte), String.valueOf(mUrlbean.getId()));
            mUrlbean.setIcon(d);

            // List types 4 and 8 hide the icon; other types leave its visibility as it is.
            if (mMode == 4 || mMode == 8) {
                holder.icon.setVisibility(View.GONE);
            }
            holder.icon.setImageDrawable(d);

            holder.title.setText(mUrlbean.getTitle());
            holder.subTitle.setText(mUrlbean.getUrl());

            // The checkbox is set from the static selection, so a recycled view shows the state of
            // the row it now holds.
            holder.checkBox.setChecked(BrowserUrlListFragment.selectedItems.contains(String.valueOf(mUrlbean.getId())));

            // The listener captures this row's id, URL and title, so the edit dialog opens with
            // the values that were bound.
            holder.settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserEditUrlDialog.newInstance(id, url, title, ACTION_EDIT, mMode, mActivity)
                            .show(mActivity.getFragmentManager(), "dialog");
                }
            });

            // Read back in onListItemClick to get the tapped row's id.
            holder.urlBean = mUrlbean;
        }

        public static class ViewHolder {
            ImageView icon;
            ImageButton settings;
            TextView title;
            TextView subTitle;
            CheckBox checkBox;
            UrlBean urlBean;
        }
    }

    /**
     * Contextual mode shown while rows are checked. Any way of ending it deletes the checked rows;
     * for example, checking two rows and pressing back deletes both.
     */
    private class RemoveActionMode implements ActionMode.Callback {

        BrowserUrlCursorAdapter urlAdapter;
        Activity activity;

        RemoveActionMode(Activity a, BrowserUrlCursorAdapter ad) {
            urlAdapter = ad;
            activity = a;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.setTitle(R.string.applock_selection_remove_title);
            // The discard item is shown with its text next to the icon.
            MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, ACTION_DISCARD, 0, R.string.applock_selector_discard)
                    .setIcon(R.drawable.action_undo), MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returns false because the menu built in onCreateActionMode never changes.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            // Discard clears the selection before finishing, so onDestroyActionMode finds nothing
            // to delete and the rows stay.
            if (item.getItemId() == ACTION_DISCARD) {
                selectedItems.clear();
                mode.finish();
            }
            // Returns true for every item, marking the click as consumed.
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            actionModeStarted = false;
            // Deletes whatever ids are still checked and reloads; with an empty set this does
            // nothing.
            removeSelectedItems(activity);
            urlAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Loads the cursor for one list type off the main thread and manages when that cursor and the
     * database are closed.
     */
    private static class UrlLoader extends AsyncTaskLoader<Cursor> {

        private BrowserDatabase mDb;
        private Cursor mCursor;
        private int mListToLoad;

        public UrlLoader(Context context, int list) {
            super(context);
            mListToLoad = list;

        }

        @Override
        public Cursor loadInBackground() {
            // Get the results from the DB
            Context context = getContext();
            // A new BrowserDatabase is opened on every load; mDb holds only the latest, which is
            // the one onStopLoading closes.
            mDb = new BrowserDatabase(context);
            Cursor cursor;

            // Checking for exceptions in DB operations
            try {
                // Any exception yields a null cursor, which onLoadFinished passes to the adapter,
                // leaving the list empty.
                cursor = mDb.fillCursorWithUrls(mListToLoad);
            } catch (Exception e) {
                Log.error("Exception while executing loadInBackground(): " + e, getClass().getName());
                cursor = null;
            }
            return cursor;
        }

        @Override
        public void deliverResult(Cursor cursor) {
            // A result that arrives after reset is closed and discarded instead of delivered.
            if (isReset()) {
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }
            // The new cursor replaces the cached one before delivery, and the old one is closed
            // afterwards unless it is the same object or already closed.
            Cursor oldCursor = mCursor;
            mCursor = cursor;

            if (isStarted()) {
                super.deliverResult(cursor);
            }
            if (oldCursor != null && oldCursor != cursor && !oldCursor.isClosed()) {
                oldCursor.close();
            }

        }

        @Override
        protected void onStartLoading() {
            // A cached cursor is delivered at once; a reload is forced when content changed or
            // nothing is cached yet.
            if (mCursor != null) {
                deliverResult(mCursor);
            }
            if (takeContentChanged() || mCursor == null) {
                forceLoad();
            }
        }

        @Override
        protected void onStopLoading() {
            // Attempts to cancel the current load task if possible.
            cancelLoad();
            // Stopping closes and forgets the cursor and closes the database, so the next start
            // always reloads.
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
            mCursor = null;

            if (mDb != null) {
                mDb.close();
            }
        }

        @Override
        public void onCanceled(Cursor cursor) {
            // A result from a cancelled load is closed because it will never be delivered.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        @Override
        protected void onReset() {
            super.onReset();

            // Reset reuses the stop logic, which closes the cursor and database.
            onStopLoading();

            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
            mCursor = null;
        }
    }
}
