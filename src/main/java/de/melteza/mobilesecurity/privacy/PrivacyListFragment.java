/*
 * Shows the user's hidden contacts and hidden numbers from the privacy content provider as one
 * list, and lets the user hide more entries, open details or chat, place calls and select rows.
 * Loaders 1 and 2 (plus 8 and 9 in a corporate profile) each deliver a cursor, which is stored by
 * loader id in a shared SparseArray. updateList merges those cursors into one MergeCursor that
 * feeds the adapter. The adapter turns each row into a cached HiddenEntryDisplayData and binds it
 * to a recycled row view, while a background thread loads contact photos and posts them back to
 * the UI thread. Checking a row starts an action mode, and checkedEntries is the selection shared
 * by the checkbox listener, the action mode and the saved instance state. The add menu item opens
 * NumberPicker, whose result AddTask bulk-inserts into the provider off the UI thread.
 */
package de.melteza.mobilesecurity.privacy;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.core.view.MenuItemCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.antitheft.SettingsFragment;
import de.melteza.mobilesecurity.activities.antitheft.WarnSmsReceiver;
import de.melteza.mobilesecurity.contacts.Contact;
import de.melteza.mobilesecurity.contacts.ContactStore;
import de.melteza.mobilesecurity.contacts.NumberPicker;
import de.melteza.mobilesecurity.fragments.GDDialogFragment;
import de.melteza.mobilesecurity.intents.PermissionsHelperActivity;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.Profile;
import de.melteza.mobilesecurity.privacy.provider.PrivacyContentProvider;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.CacheMap;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.TypeFaces;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class PrivacyListFragment extends ListFragment implements
        LoaderManager.LoaderCallbacks<Cursor> {

    HiddenEntryDisplayData activeData;
    /**
     * Created in onActivityCreated and null before that, which is why finishActionMode and
     * onDestroy check it first.
     */
    PrivacyListAdapter contactAdapter;
    /**
     * Holds the last selection action mode that was started; onListItemClick opens details only
     * while this is null.
     */
    private ActionMode actionMode = null;
    private boolean actionModeStarted = false;
    /**
     * Rows the user has checked, compared with HiddenEntryDisplayData equality; saved into the
     * bundle while an action mode exists and read back in onCreateView.
     */
    ArrayList<HiddenEntryDisplayData> checkedEntries = new ArrayList<>();

    /**
     * Menu item ids: ACTION_ADD goes in the options menu, and the other two are checked by the
     * selection action mode.
     */
    private static final int ACTION_ADD = 14101;
    private static final int ACTION_REMOVE = 14103;
    private static final int ACTION_DISCARD = 14104;
    private int activeItem;
    /**
     * Both values are read from preferences in onCreate; the profile type decides whether the add
     * item exists and whether the corporate loaders 8 and 9 start.
     */
    private int mProfileType;
    private int mDeviceType;
    /**
     * Latest cursor per loader id; every read and write synchronizes on this array because
     * updateList iterates it while loader callbacks change it.
     */
    private SparseArray<Cursor> cursors = new SparseArray<>();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The add item exists only for the private profile type, so a corporate profile can view
        // entries but cannot add new ones here.
        if (Profile.Types.PRIVATE.intValue() == mProfileType) {
            final MenuItem item = menu.add(0, ACTION_ADD, 0, R.string.privacy_contact_add);
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM);
            item.setIcon(R.drawable.ic_content_new);
        }
    }

    /**
     * Set only by the OK button of the compass warning dialog and kept only in memory, so a new
     * fragment instance shows the warning again.
     */
    private boolean compassWarningShown = false;

    /**
     * Shows a non-cancelable dialog, so the only way out is OK, which sets compassWarningShown;
     * the next add press then falls through to the picker.
     */
    private void showCompassWarning() {
        GDDialogFragment.Builder builder = new GDDialogFragment.Builder(getActivity());

        builder.setTitle(R.string.compass_privacy_warning_title)
                .setMessage(R.string.compass_privacy_warning_message)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        compassWarningShown = true;
                        dialog.dismiss();
                    }
                });

        final DialogFragment dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "DIALOG_TAG");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Decides among three outcomes. If the priority warning was never shown and at least one
        // SMS receiver is returned, the warning screen opens instead of the picker. Otherwise, on
        // a compass OEM build with zero hidden entries and no acknowledged warning, the dialog is
        // shown. Otherwise the picker opens. For example, the first press with two receivers opens
        // WarnSmsReceiver, and the second press reaches the picker unless the compass branch
        // applies.
        if (item.getItemId() == ACTION_ADD) {
            PrivacyPreferences privacyPreferences = new PrivacyPreferences(getActivity());
            MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(getActivity());
            if (!privacyPreferences.getPriorityWarningShown()
                    && SettingsFragment.getSmsReceivers(getActivity(), false).size() > 0) {
                // The flag is stored before the screen starts, so that screen appears at most once
                // per stored preference and later presses go on to the next checks.
                privacyPreferences.setPriorityWarningShown(true);

                MyUtil.startActivity(getActivity(), WarnSmsReceiver.class);
            } else if (mobileSecurityPreferences.isCompassOemVersion()
                    && privacyPreferences.getHiddenCount() == 0
                    && compassWarningShown != true) {
                showCompassWarning();
            } else {
                // Request code 1. onActivityResult does not compare the request code or the result
                // code; it only requires a returned intent.
                Intent intent = new Intent()
                        .setClass(getActivity(), NumberPicker.class);

                intent.putExtra("title", getString(R.string.privacy_title));
                intent.putExtra("numberpicker_allow_wildcard", false);
                intent.putExtra("FILTER_MMS_CONTACTS", true);
                startActivityForResult(intent, 1);
            }
            return true;
        }
        return false;
    }

    public void onResume() {
        super.onResume();
    }

    MobileSecurityPreferences prefs = null;

    /**
     * Read profile type and phone type from the preferences
     */
    private void updateDeviceProfile() {
        // onCreateLoader and newView read mMobSecPreferences, so this must run first; onDestroy
        // sets it back to null.
        mMobSecPreferences = new MobileSecurityPreferences(getActivity().getApplicationContext());
        mProfileType = mMobSecPreferences.getProfileType();
        mDeviceType = mMobSecPreferences.getPhoneType();
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Clears the check flags in the adapter before finishing. Finishing calls onDestroyActionMode,
     * which also empties checkedEntries, so the selection is gone afterwards.
     */
    public void finishActionMode() {
        if (null != actionMode) {

            if (contactAdapter != null) {
                contactAdapter.uncheckAllItems();
            }

            actionMode.finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateDeviceProfile();
        setHasOptionsMenu(true);
        PrivacyDB.checkAccount(getActivity());

        prefs = new MobileSecurityPreferences(getActivity());
        // The hide-contact notice appears when isFirstPrivacyStart reports false on KitKat or
        // later; setPrivacyStarted(true) is stored right after the dialog is shown.
        if (!prefs.isFirstPrivacyStart() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            GDDialogFragment.Builder builder = new GDDialogFragment.Builder(getActivity());

            builder.setTitle(R.string.compass_privacy_warning_title)
                    .setMessage(R.string.hide_contact)
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            final DialogFragment dialogFragment = builder.create();
            dialogFragment.setCancelable(false);

            dialogFragment.show(getFragmentManager(), "WARNING_DIALOG");
            prefs.setPrivacyStarted(true);

        }
    }

    View mListContainer;
    View mProgressContainer;
    public ListView mList;
    boolean mListShown;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        // The layout must provide the list, listContainer, progressContainer, internalEmpty and
        // privacy_title ids that are looked up below.
        root = inflater.inflate(R.layout.privay_list_fragment, container, false);
        BasePreferences basePreferences = new BasePreferences(getActivity());
        MyUtil.setAppFont(root, TypeFaces.getTypeFace(getActivity().getApplicationContext(), basePreferences.getApplicationFont()));

        // A non-empty "header" extra on the hosting activity's intent replaces the title text;
        // when the extra is missing, the layout's own text stays.
        Intent i = this.getActivity().getIntent();
        String headerText = i.getStringExtra("header");

        if (!TextUtils.isEmpty(headerText)) {

            final TextView header = (TextView) root.findViewById(R.id.privacy_title);

            header.setText(headerText);
        }

        // give the empty view the id ListFragment expects for its internal empty view
        root.findViewById(R.id.internalEmpty).setId(0x00ff0001);


        // References are kept because setListShown is redefined below and switches these
        // containers directly. mListShown starts true so that the first setListShown(false) in
        // onActivityCreated is not skipped by the early return.
        mList = (ListView) root.findViewById(android.R.id.list);
        mListContainer = root.findViewById(R.id.listContainer);
        mProgressContainer = root.findViewById(R.id.progressContainer);
        mListShown = true;


        // Restores the selection written by onSaveInstanceState; onActivityCreated then restarts
        // the action mode when the restored list is non-empty.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("checkedEntries")) {

                checkedEntries = savedInstanceState.getParcelableArrayList("checkedEntries");
            }
        }

        return root;
    }

    /**
     * The early return makes repeated calls cheap. onLoadFinished calls this after every loader
     * result, and only the first change from progress to list animates. When hidden, the list
     * becomes INVISIBLE rather than GONE, while the progress view is fully removed when the list
     * shows.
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
            mListContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Animated variant; onActivityCreated and onLoadFinished use it.
     */
    public void setListShown(boolean shown) {
        setListShown(shown, true);
    }

    /**
     * Same switch with no fade animations.
     */
    public void setListShownNoAnimation(boolean shown) {
        setListShown(shown, false);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // The selection is written only while an action mode object exists, so a screen without
        // one restores with an empty selection.
        if (actionMode != null) {
            savedInstanceState.putParcelableArrayList("checkedEntries", checkedEntries);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the image thread's cancel flag; the loop notices it the next time it checks, after
        // the current photo or sleep finishes.
        if (null != contactAdapter) contactAdapter.stop();
        mMobSecPreferences = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // content Adapter
        contactAdapter = new PrivacyListAdapter(getActivity(), null);
        // The adapter starts with no cursor, and its constructor starts the photo thread, so each
        // call here creates one more loader thread.
        setListAdapter(contactAdapter);


        // Start out with a progress indicator.
        setListShown(false);

        // Goes through ListFragment's own empty-text handling, which relies on the empty view that
        // onCreateView gave the expected id.
        setEmptyText(getText(R.string.privacy_no_hidden_contacts));

        // Prepare the loader. Either re-connect with an existing one,
        // or start a new one.
        getLoaderManager().initLoader(1, null, this);
        // Loader 1 reads private contacts and loader 2 reads private numbers; their cursors are
        // merged in id order.
        getLoaderManager().initLoader(2, null, this);

        // Loader 8 reads the contacts of the current corporate profile; loader 9 maps to no table,
        // so it gets a plain loader that delivers nothing.
        if (mProfileType == Profile.Types.CORPORATE.intValue()) {
            getLoaderManager().initLoader(8, null, this);
            getLoaderManager().initLoader(9, null, this);
        }
        // A selection restored from the bundle restarts the action mode. Invalidating the data
        // makes bindView run again so the checkboxes pick up the restored entries.
        if (!checkedEntries.isEmpty()) {
            actionModeStarted = true;
            contactAdapter.notifyDataSetInvalidated();

            actionMode = ((AppCompatActivity) getActivity())
                    .startSupportActionMode(new PrivacyActionMode(getActivity(), contactAdapter));


        }
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // While an action mode exists, row clicks are ignored and selection happens only through
        // the checkboxes.
        if (actionMode == null) {
            final HiddenEntryDisplayData data = (HiddenEntryDisplayData) l.getItemAtPosition(position);
            showDetails(data);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picker that returns no intent leaves the list unchanged; an empty list of entries also
        // stops here before any task is created.
        if (data == null) return;

        ArrayList<NumberPicker.NumberEntry> entries = data.getParcelableArrayListExtra("numberpicker_entries");

        if (entries.size() == 0) return;

        // Inserting runs on AsyncTask's background thread, so the provider writes do not block the
        // UI.
        AddTask task = new AddTask();
        task.execute(entries.toArray(new NumberPicker.NumberEntry[entries.size()]));

    }


    /**
     * Contacts that are not valid open nothing. Contact URIs use the contact's profile id, while
     * hidden numbers are always addressed with profile 0.
     */
    private void showDetails(HiddenEntryDisplayData data) {
        if (null != data && data.isContact()) {
            if (!data.getContact().isValidContact()) return;
        }

        Uri uri = null;
        if (data.isContact()) {
            uri = PrivacyContentProvider.getHiddenContactUri(data.getContact().getProfileId(), data.getId());
        } else {
            uri = PrivacyContentProvider.getHiddenNumberUri(0, data.getId());
        }

        Intent viewDetails = new Intent();
        viewDetails.setClass(getActivity(), DetailsActivity.class);
        viewDetails.putExtra("uri", uri);
        // Passes the hosting intent's "title" extra on to the details screen, when there is one.
        final Bundle arguments = getActivity().getIntent().getExtras();
        if (arguments != null) {
            viewDetails.putExtra("title", arguments.getString("title"));
        }
        startActivity(viewDetails);
    }

    /**
     * Builds the same URI as showDetails but opens ChatActivity and forwards no title.
     */
    protected void showChat(HiddenEntryDisplayData data) {
        if (data.isContact()) {
            if (!data.getContact().isValidContact()) return;
        }

        Uri uri = null;
        if (data.isContact()) {
            uri = PrivacyContentProvider.getHiddenContactUri(data.getContact().getProfileId(), data.getId());
        } else {
            uri = PrivacyContentProvider.getHiddenNumberUri(0, data.getId());
        }

        Intent viewDetails = new Intent();
        viewDetails.setClass(getActivity(), ChatActivity.class);
        viewDetails.putExtra("uri", uri);
        startActivity(viewDetails);
    }

    /**
     * Returns quietly when the fragment is detached. Without CALL_PHONE permission it hands over
     * to handleSecurityException instead of calling. With permission, ACTION_CALL places the call
     * directly rather than opening the dialer.
     */
    private void callNumber(String number) {
        final Context context = getContext();

        if (null == context) return;

        if (!PermissionsHelperActivity.isPermissionsGranted(context, Manifest.permission.CALL_PHONE)) {
            MyUtil.handleSecurityException(context, Manifest.permission.CALL_PHONE);
            return;
        }

        String callUri = "tel:" + number;
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(callUri));

        startActivity(callIntent);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // hide the remove item
        MenuItem item = menu.findItem(R.id.privacy_contact_remove);
        if (item != null) {
            item.setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * ----------------------------------------------------------------- Loader-Stuff ------------------------------------------------
     */

    public androidx.loader.content.Loader<Cursor> onCreateLoader(
            int id, Bundle args) {

        Log.debug("LOAD", getClass().getName());

        // Before a loader with this id is recreated, any cursor cached under the same id is closed
        // and dropped, so updateList cannot merge a cursor left by the previous loader.
        synchronized (cursors) {
            Cursor cursor = cursors.get(id);
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }

            cursors.delete(id);
        }

        Uri tableUri = null;
        // pick the base URI depending on the loader id
        switch (id) {
            // Each id selects one provider table; the merge order in updateList follows these ids.
            case 1:

                tableUri = PrivacyContentProvider.getPrivateContactsUri();
                break;
            case 2:

                tableUri = PrivacyContentProvider.getPrivateNumbersUri();
                break;
            case 8:
                // The profile id is stored as a string and parsed as an int here. A non-numeric
                // value is logged and leaves tableUri null.
                if (mProfileType == Profile.Types.CORPORATE.intValue()) {
                    try {

                        tableUri = PrivacyContentProvider.getContactsUri(Integer.parseInt(mMobSecPreferences.getProfile()));

                    } catch (final NumberFormatException e) {

                        Log.error("Failed to get current profile id:" + e.toString(), getClass().getName());
                    }
                }
                break;

            case 9:
                break;
            default:
                Log.debug("Unknown Loader for PrivacyList " + id, getClass().getName());
                break;
        }

        // Loader 9, unknown ids, and loader 8 outside a corporate profile or with a non-numeric
        // profile id all end here; the plain loader returned never delivers rows.
        if (null == tableUri) return new androidx.loader.content.Loader<Cursor>(getActivity());

        // Now create and return a CursorLoader that will take care of
        // creating a Cursor for the data being displayed.
        return new CursorLoader(getActivity(), tableUri
                , null, null, null, null);
    }

    /**
     * Stores the new cursor under its loader id, rebuilds the merged list, then shows the list;
     * after the first result, setListShown returns early.
     */
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor data) {

        synchronized (cursors) {
            cursors.put(loader.getId(), data);
        }
        updateList();

        // The list should now be shown.
        try {
            setListShown(true);
        } catch (java.lang.IllegalStateException e) {
            Log.error("View no ready yet.", getClass().getName());
        }

    }

    /**
     * Drops the cursor of the reset loader and merges the rest. If none remain, updateList returns
     * early and the adapter keeps its previous merged cursor.
     */
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {
        synchronized (cursors) {
            cursors.remove(loader.getId());
        }

        updateList();
    }

    /**
     * Merges the cursors in SparseArray key order, which is ascending loader id. For example, with
     * 3 rows from loader 1 and 2 from loader 2, positions 0 to 2 are private contacts and 3 to 4
     * are private numbers.
     */
    private synchronized void updateList() {

        if (cursors.size() == 0) return;

        synchronized (cursors) {
            Cursor[] cursorArray = new Cursor[cursors.size()];
            for (int i = 0; i < cursors.size(); i++) {
                int key = cursors.keyAt(i);
                Cursor cursor = cursors.get(key);
                cursorArray[i] = cursor;
            }

            // CursorAdapter looks up the "_id" column through getColumnIndexOrThrow when a cursor
            // is swapped in, and the provider's key column is named "id", so this override maps
            // one name to the other.
            contactAdapter.swapCursor(new MergeCursor(cursorArray) {

                @Override
                public int getColumnIndexOrThrow(String cid) {
                    return super.getColumnIndexOrThrow("_id".equals(cid) ? "id" : cid);
                }
            });


        }
    }


    /**
     * Turns rows of the merged cursor into HiddenEntryDisplayData through createData. getItem
     * returns that object rather than the cursor, so getItemAtPosition and the tags on row views
     * all carry display data.
     */
    class PrivacyListAdapter extends CursorAdapter {


        /**
         * One holder per inflated row, stored as the row's tag. Its child views receive the bound
         * data object as their own tags in bindView.
         */
        private class ViewHolder {
            TextView contactName;
            TextView contactType;
            ImageView contactPicture;
            LinearLayout quickChat;
            LinearLayout quickCall;
            LinearLayout contactContent;
            CheckBox contactChecked;

        }

        private CompoundButton.OnCheckedChangeListener checkedChangeListener;

        public PrivacyListAdapter(Context context, Cursor c) {
            // The content observer flag refreshes the adapter when the cursor's data changes; the
            // photo thread is started here and ended by stop().
            super(context, c, FLAG_REGISTER_CONTENT_OBSERVER);
            m_contactStore = new ContactStore(context);
            context.getContentResolver();
            m_defaulContactPicture = context.getResources().getDrawable(R.drawable.ic_contact_picture);
            mImageLoader.start();

        }

        /**
         * One listener is created lazily and shared by every checkbox; it finds its row's data
         * through the checkbox tag.
         */
        public CompoundButton.OnCheckedChangeListener getCheckedChangeListener() {
            if (null == checkedChangeListener) {
                checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        HiddenEntryDisplayData item = (HiddenEntryDisplayData) buttonView.getTag();
                        // Flips the cached data object's flag. bindView detaches this listener
                        // before it sets the checkbox state, so only user toggles arrive here.
                        item.setChecked(!item.isChecked());

                        if (item.isChecked()) {

                            // The first checked row starts the action mode, and invalidating the
                            // data rebinds every row.
                            if (checkedEntries.isEmpty()) {
                                actionModeStarted = true;
                                contactAdapter.notifyDataSetInvalidated();

                                actionMode = ((AppCompatActivity) getActivity())
                                        .startSupportActionMode(new PrivacyActionMode(getActivity(), contactAdapter));


                            }
                            // Uses HiddenEntryDisplayData equality, so a row checked again after
                            // being rebound is not added twice.
                            if (!checkedEntries.contains(item)) {
                                checkedEntries.add(item);
                            }

                        } else {
                            // Unchecking the last selected row finishes the action mode, which
                            // also triggers onDestroyActionMode.
                            checkedEntries.remove(item);
                            if (checkedEntries.isEmpty() && actionMode != null) {
                                contactAdapter.uncheckAllItems();
                                actionModeStarted = false;
                                actionMode.finish();
                            }

                        }

                        contactAdapter.notifyDataSetChanged();

                    }

                };
            }
            return checkedChangeListener;
        }


        @Override
        public View newView(final Context context, Cursor cursor, ViewGroup parent) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.listview_boxed_items_image_right, null);
            final ViewHolder holder = new ViewHolder();
            holder.contactName = (TextView) v.findViewById(R.id.list_header);
            holder.contactPicture = (ImageView) v.findViewById(R.id.list_img);
            holder.quickCall = (LinearLayout) v.findViewById(R.id.privacy_ll_call);
            holder.contactType = (TextView) v.findViewById(R.id.list_msg);
            holder.contactContent = (LinearLayout) v.findViewById(R.id.privacy_ll_content);
            holder.quickChat = (LinearLayout) v.findViewById(R.id.privacy_ll_chat);

            // When the hosting intent has a non-empty "title" extra, the call button and type
            // label show and the chat button is hidden; with no extras the text is empty and the
            // layout defaults stay.
            final Bundle arguments = getActivity().getIntent().getExtras();
            final String headerText = null != arguments ? arguments.getString("title") : "";

            if (!TextUtils.isEmpty(headerText)) {
                holder.quickCall.setVisibility(View.VISIBLE);
                holder.contactType.setVisibility(View.VISIBLE);
                holder.quickChat.setVisibility(View.GONE);
            }


            holder.contactContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HiddenEntryDisplayData data = (HiddenEntryDisplayData) v.getTag();

                    showDetails(data);
                }
            });
            // Runs after the title branch, so when the bus UI option is off the type label stays
            // hidden even if the title branch showed it.
            if (!mMobSecPreferences.getUiOptionBus()) {
                holder.contactType.setVisibility(View.GONE);
            }

            // devices without telephony get no call button
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                int phoneType = tm.getPhoneType();
                if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
                    holder.quickCall.setVisibility(View.GONE);
                }
            }

            // The default picture shows until bindView or the photo thread replaces it.
            holder.contactPicture.setImageDrawable(m_defaulContactPicture);

            holder.quickChat.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HiddenEntryDisplayData data = (HiddenEntryDisplayData) v.getTag();

                    showChat(data);
                }
            });
            // Two or more numbers open a chooser dialog, exactly one is called at once, and none
            // does nothing.
            holder.quickCall.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {
                    HiddenEntryDisplayData data = (HiddenEntryDisplayData) view.getTag();

                    final List<String> numbers = data.getPhoneNumber(view.getContext());
                    if (numbers.size() > 1) {

                        final ListChoooseDialog dialog = new ListChoooseDialog(numbers);
                        dialog.setResultListener(new ListChoooseDialog.ResultListener() {

                            @Override
                            public void onItemSelected(CharSequence
                                                               itemTitle) {

                                callNumber(itemTitle.toString());
                            }
                        });
                        dialog.show(getFragmentManager(), "dialog");
                    } else if (numbers.size() == 1) {

                        callNumber(numbers.get(0));
                    }
                }
            });


            holder.contactChecked = (CheckBox) v.findViewById(R.id.list_checkbox);
            v.setTag(holder);
            return v;
        }

        @Override
        public Object getItem(int position) {
            // super.getItem moves the cursor to the position, and createData reads that current
            // row. In the merge example above, getItem(3) yields the first hidden number.
            Cursor c = (Cursor) super.getItem(position);
            return createData(c);
        }


        /**
         * Binds only when READ_CONTACTS is granted. Otherwise handleSecurityException runs for
         * each row that is bound, and the row keeps whatever it showed before.
         */
        public void bindView(View view, Context context, Cursor cursor) {

            if (PermissionsHelperActivity.isPermissionsGranted(PrivacyListFragment.this.getContext(), Manifest.permission.READ_CONTACTS)) {


                final ViewHolder holder = (ViewHolder) view.getTag();

                HiddenEntryDisplayData contactData = createData(cursor);

                // restore the checked state of selected entries
                if (checkedEntries.contains(contactData)) {
                    // Because createData returns the cached object, a selected row already carries
                    // the flag; this also restores it for objects created anew, for example after
                    // a restore.
                    contactData.setChecked(true);
                }

                holder.contactName.setText(contactData.getDisplayName());
                holder.contactPicture.setTag(contactData);
                holder.quickChat.setTag(contactData);
                holder.quickCall.setTag(contactData);
                holder.contactContent.setTag(contactData);

                // MMS contacts get no checkbox, so they can never enter the selection; all other
                // rows get one and are labelled as privacy contacts.
                if (!contactData.isMMSContact()) {
                    holder.contactChecked.setTag(contactData);

                    // first disable the change listener
                    holder.contactChecked.setOnCheckedChangeListener(null);

                    // than set the checked state
                    holder.contactChecked.setChecked(contactData.isChecked());

                    // at least update the callback (might be unnecessary, but is cheap
                    holder.contactChecked.setOnCheckedChangeListener(getCheckedChangeListener());

                    holder.contactType.setText(R.string.privacy_contact);
                    holder.contactChecked.setClickable(true);
                    holder.contactChecked.setFocusable(true);
                    holder.contactChecked.setVisibility(View.VISIBLE);

                    holder.contactChecked.setOnCheckedChangeListener(getCheckedChangeListener());
                } else {
                    holder.contactType.setText(R.string.mms_contact);
                    // no checkbox for MMS contacts
                    holder.contactChecked.setVisibility(View.GONE);
                }

                // The pair key (profile id, contact id) replaces the data tag on the picture view
                // and registers that view for the async result. loadImage returns a cached photo
                // or the default for a known photo-less contact, or it queues a request and
                // returns null.
                if (contactData.isContact()) {
                    Pair<Long, Long> mPair
                            = new Pair<Long, Long>(new Long(
                            contactData.getContact().getProfileId()), contactData.getContactID());

                    holder.contactPicture.setTag(mPair);
                    mImageViews.put(mPair, holder.contactPicture);
                    Drawable d = mImageLoader.loadImage(contactData.getContact().getProfileId(), contactData.getContactID(), contactData);
                    if (null != d) {
                        holder.contactPicture.setImageDrawable(d);
                    } else {
                        holder.contactPicture.setImageDrawable(m_defaulContactPicture);
                    }
                } else {
                    holder.contactPicture.setImageDrawable(m_defaulContactPicture);
                }
            } else {
                MyUtil.handleSecurityException(getActivity(), Manifest.permission.READ_CONTACTS, PrivacyListActivity.class.toString());

            }
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Every row is reported as enabled, so all rows stay clickable.
            return true;
        }

        @Override
        public boolean hasStableIds() {
            // Row ids come from several merged tables, so they are not reported as stable.
            return false;
        }

        Drawable m_defaulContactPicture;

        /**
         * Contacts are cached under the pair (row id, profile id) and numbers under the row id
         * alone; the number cache is created with the size argument 20.
         */
        private Map<Pair<Integer, Integer>, HiddenEntryDisplayData> contactData = new CacheMap<Pair<Integer, Integer>, HiddenEntryDisplayData>();
        private Map<Integer, HiddenEntryDisplayData> m_numberData = new CacheMap<Integer, HiddenEntryDisplayData>(20);

        /**
         * A cursor without a "contact_id" column is treated as a number row, and column 0 holds
         * the row id. Cache hits return the same object, which is how check flags survive
         * rebinding. For example, a contact row with id 5 in profile 2 is cached under (5, 2).
         */
        private HiddenEntryDisplayData createData(Cursor c) {
            HiddenEntryDisplayData data;
            int colIndex = c.getColumnIndex("contact_id");
            int myId = c.getInt(0);

            // numbers
            if (colIndex == -1) {

                if (m_numberData.containsKey(myId)) {
                    return m_numberData.get(myId);
                }

                HiddenNumber number = new HiddenNumber(c);

                data = new HiddenEntryDisplayData(
                        m_contactStore.getNullContact(), number.getNumber(),
                        number.isSuppresCommuncation(), false, number.getID(),
                        null);
                m_numberData.put(myId, data);
            } else {

                int colProfileId = c.getColumnIndex("profile_id");
                int profileId = c.getInt(colProfileId);

                Pair<Integer, Integer> p = new Pair<Integer, Integer>(myId, profileId);
                if (contactData.containsKey(p)) {
                    return contactData.get(p);
                }

                HiddenContact c_contact = new HiddenContact(c);

                // A contact that can no longer be resolved is shown through the store's null
                // contact rather than a null reference.
                Contact contact = c_contact.getContact(getActivity());
                if (null == contact) {
                    contact = m_contactStore.getNullContact();
                }

                data = new HiddenEntryDisplayData(contact,
                        c_contact.isSuppresCommunication(),
                        c_contact.isRemoveFromStore(), c_contact.getID(), null);
                contactData.put(p, data);

            }

            return data;

        }

        /**
         * Visits every row through getItem, and therefore createData, so it clears the flag on the
         * cached objects; invalidating the data then redraws the checkboxes.
         */
        public void uncheckAllItems() {

            int count = this.getCount();
            for (int i = 0; i < count; i++) {
                HiddenEntryDisplayData item = (HiddenEntryDisplayData) this.getItem(i);
                if (item.isChecked()) {
                    item.setChecked(false);
                }
            }

            notifyDataSetInvalidated();
        }

        /**
         * Gathers checked rows from the flags on cached data objects, not from checkedEntries.
         */
        public List<HiddenEntryDisplayData> getCheckedItems() {
            int count = getCount();

            ArrayList<HiddenEntryDisplayData> result = new ArrayList<>();

            for (int i = 0; i < count; i++) {
                HiddenEntryDisplayData item = (HiddenEntryDisplayData) getItem(i);
                if (item.isChecked()) {
                    result.add(item);
                }
            }

            return result;
        }

        private ImageLoader mImageLoader = new ImageLoader();

        private ContactStore m_contactStore;
        /**
         * Image views waiting for a photo, keyed by the same pair used as the view's tag; an entry
         * is removed when its result is applied.
         */
        private Map<Pair<Long, Long>, ImageView> mImageViews = new HashMap<Pair<Long, Long>, ImageView>();

        /**
         * Only the loader thread is affected; the adapter itself keeps working.
         */
        public void stop() {
            mImageLoader.cancel();
        }

        /**
         * Runs on the UI thread. A result with no waiting view is ignored. If the view has since
         * been rebound to another contact, its tag differs from the pair and the late photo is not
         * applied. A null photo shows the default picture.
         */
        private synchronized void imageLoaded(Pair<Long, Long> pair, Drawable picture) {


            // something went wrong?
            if (!mImageViews.containsKey(pair)) return;

            ImageView im = mImageViews.remove(pair);
            if (!im.getTag().equals(pair)) return;


            if (null == picture) {

                im.setImageDrawable(m_defaulContactPicture);
            } else {
                im.setImageDrawable(picture);


            }
        }

        /**
         * Background thread that loads contact photos. It takes requests from a stack, so the most
         * recent request is served first, and sleeps 500 ms whenever the stack is empty. Decoded
         * photos are kept in mLoadedPictures, which is created with size 50. Contacts without a
         * photo are recorded in mEmptyImages, so they are not queued again.
         */
        class ImageLoader extends Thread {

            CacheMap<Pair<Long, Long>, Drawable> mLoadedPictures = new CacheMap<Pair<Long, Long>, Drawable>(50);
            Stack<Entry> mData = new Stack<Entry>();
            Set<Pair<Long, Long>> mEmptyImages = new HashSet<Pair<Long, Long>>();

            /**
             * Read and written only through the synchronized accessors, so the loop sees a cancel
             * set on the UI thread.
             */
            boolean mIsCanceled = false;

            public synchronized boolean isCanceled() {
                return mIsCanceled;
            }

            public synchronized void cancel() {
                mIsCanceled = true;
            }

            /**
             * Equality compares only the key pair, so a second request for the same contact counts
             * as a duplicate even when its data object differs.
             */
            class Entry extends Pair<Pair<Long, Long>, HiddenEntryDisplayData> {
                Entry(Pair<Long, Long> p, HiddenEntryDisplayData data) {
                    super(p, data);
                }

                @Override
                public boolean equals(Object o) {
                    if (!(o instanceof Entry)) return false;

                    Entry entry = (Entry) o;

                    // only first item in pair is checked
                    return entry.first.equals(first);
                }
            }


            /**
             * Synchronized on the loader, like addDrawable, so the caches and the request stack
             * are not changed by both threads at the same time.
             */
            synchronized Drawable loadImage(long profileId, long contactId, HiddenEntryDisplayData data) {

                Pair<Long, Long> p = new Pair<Long, Long>(profileId, contactId);
                if (mLoadedPictures.containsKey(p)) {
                    return mLoadedPictures.get(p);
                } else if (mEmptyImages.contains(p)) {
                    return m_defaulContactPicture;
                } else {
                    Entry entry = new Entry(p, data);

                    // queue the request only once
                    if (mData.contains(entry)) return null;
                    // Queued requests are served newest first, so rows bound most recently are
                    // loaded before older ones.
                    mData.add(entry);

                    return null;
                }
            }

            ;

            @Override
            public void run() {

                // Checks the cancel flag once per request or sleep, so cancelling ends the loop
                // only between loads.
                while (!isCanceled()) {

                    if (mData.empty()) {
                        sleep();
                        continue;
                    }

                    final Entry entry = mData.pop();
                    if (null == entry) continue;

                    // The photo bytes come from the contact and are decoded outside any lock; a
                    // contact with no bytes yields a null drawable.
                    byte[] image = entry.second.getContact().getPhoto();
                    Drawable pic = null;
                    if (null != image) {
                        pic = Drawable.createFromStream(new ByteArrayInputStream(image), "");
                    }
                    addDrawable(entry.first, pic);
                }
            }


            /**
             * Records the result under the loader's lock, then posts the view update to the UI
             * thread.
             */
            private synchronized void addDrawable(final Pair<Long, Long> p, final Drawable pic) {

                if (null != pic) {
                    mLoadedPictures.put(p, pic);
                } else {
                    mEmptyImages.add(p);
                }

                // ImageView must be updated on the UI thread. getActivity() is null once the
                // fragment is detached, so the result is dropped if a load finishes after that;
                // stop() in onDestroy ends the loop only between requests.
                final Activity activity = getActivity();
                if (null == activity) return;
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        imageLoaded(p, pic);
                    }
                });
            }

            ;

            /**
             * An interrupt only prints its stack trace; the loop goes on and checks the cancel
             * flag again.
             */
            private void sleep() {
                try {
                    Thread.sleep(500, 0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            ;
        }

        ;

    }

    ;


    /**
     * Runs addEntries on a background thread; the number of inserted rows is returned but not used
     * afterwards.
     */
    private final class AddTask extends AsyncTask<NumberPicker.NumberEntry, Integer, Integer> {

        @Override
        protected Integer doInBackground(NumberPicker.NumberEntry... params) {
            // An empty input array returns 0 without touching the provider.
            if (null == params || params.length == 0) return 0;

            return addEntries(params);

        }

    }

    private MobileSecurityPreferences mMobSecPreferences;

    /**
     * Splits the picked entries into contacts and plain numbers and bulk-inserts each group into
     * its own table. Each row stores the entry's id and only its first number. The result is the
     * sum of both insert counts; for example, 2 contacts and 1 number give two inserts and a total
     * of 3 when every row is stored.
     */
    private int addEntries(final NumberPicker.NumberEntry[] entries) {

        final ContentResolver cr = getActivity().getContentResolver();
        final Uri contactUri = PrivacyContentProvider.getPrivateContactsUri();
        final Uri numberUri = PrivacyContentProvider.getPrivateNumbersUri();

        List<ContentValues> contactEntries = new ArrayList<ContentValues>();
        List<ContentValues> numberEntries = new ArrayList<ContentValues>();

        for (NumberPicker.NumberEntry data : entries) {
            final ContentValues values = new ContentValues(3);

            if (data.getNumbers().size() > 0) {
                // Entries with no numbers are inserted without a "number" value.
                values.put("number", data.getNumbers().get(0));
            }

            values.put("id", data.getId());

            if (data.isContact()) {
                contactEntries.add(values);
            } else {
                numberEntries.add(values);
            }

        }

        int result = 0;
        if (contactEntries.size() > 0) {
            result += cr.bulkInsert(contactUri, contactEntries.toArray(new ContentValues[contactEntries.size()]));
        }
        if (numberEntries.size() > 0) {
            result += cr.bulkInsert(numberUri, numberEntries.toArray(new ContentValues[numberEntries.size()]));
        }

        return result;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ending the action mode here means a selection does not survive the fragment being
        // stopped.
        finishActionMode();
    }


    /**
     * Callbacks for the selection mode: the menu holds one remove item, and ending the mode by any
     * route clears the selection.
     */
    private class PrivacyActionMode implements ActionMode.Callback {
        PrivacyListAdapter privacyListAdapter;
        Activity activity;

        PrivacyActionMode(Activity activity, PrivacyListAdapter privacyListAdapter) {
            this.privacyListAdapter = privacyListAdapter;
            this.activity = activity;


        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // An empty title leaves the bar showing only the remove item.
            mode.setTitle("");

            MenuItem item = menu.add(0, ACTION_REMOVE, 0, R.string.callfilter_selection_remove).setIcon(R.drawable.ic_content_discard);
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, final MenuItem item) {
            final int itemId = item.getItemId();

            switch (itemId) {
                // Discard clears the selection, redraws the list and ends the mode; every click is
                // reported as handled.
                case ACTION_DISCARD:
                    checkedEntries.clear();
                    contactAdapter.notifyDataSetChanged();
                    actionMode.finish();
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends, whether by back, by finish or by unchecking the last
            // row. The selection is emptied, and the cached items are unchecked so the checkboxes
            // redraw empty.
            checkedEntries.clear();

            if (checkedEntries.isEmpty() == true) {
                contactAdapter.uncheckAllItems();
                contactAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the action mode that its menu was not changed.
            return false; // Return false if nothing is done
        }

    }
}
