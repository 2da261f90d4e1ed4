/*
 * Lists the stored calls for one hidden number or hidden contact from the privacy content
 * provider. Its arguments carry a uri whose second-to-last path segment is the profile id. On each
 * resume a background thread reads that uri to collect phone numbers: one number for a hidden
 * number, every number of the contact otherwise. The numbers are normalized, and back on the UI
 * thread a loader selects matching calls ordered by date. While this runs a progress view stands
 * in for the list. The loader's cursor feeds a CursorAdapter that shows each call's number, time
 * and a direction icon.
 */
package de.melteza.mobilesecurity.privacy;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.privacy.provider.PrivacyContentProvider;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.TypeFaces;

import java.util.List;

public class CallLogFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>
{
    private CallArrayAdapter m_calls;

    protected static int INTERNAL_EMPTY_ID = 0x00ff0001;
    /**
     * Numbers whose calls are listed; null until the resume thread finds the source row, then used
     * as the loader's selection arguments.
     */
    protected String[] m_numbers;

    private Uri m_uri;
    /**
     * Parsed from the uri in onActivityCreated and used to pick that profile's calls uri.
     */
    private int mProfileId;

    /**
     * Loaded in onCreateView and shared by every row in bindView.
     */
    Drawable mIncomingCallDrawable;
    Drawable mMissedCallDrawable;
    Drawable mOutgoingCallDrawable;

    public CallLogFragment()
    {

    }

    public ListView mList;
    View mListContainer;
    View mProgressContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.privay_list_fragment, container, false);

        BasePreferences prefs = new BasePreferences(getActivity());
        MyUtil.setAppFont(rootView, TypeFaces.getTypeFace(getActivity().getApplicationContext(), prefs.getApplicationFont()));

        rootView.findViewById(R.id.internalEmpty).setId(INTERNAL_EMPTY_ID);
        mList = (ListView) rootView.findViewById(android.R.id.list);
        mListContainer = rootView.findViewById(R.id.listContainer);
        mProgressContainer = rootView.findViewById(R.id.progressContainer);
        // Starts as true so the first setListShown(false) is not skipped by the same-state check.
        mListShown = true;

        TextView mPrivacyTitle = (TextView) rootView.findViewById(R.id.privacy_title);
        mPrivacyTitle.setText(R.string.privacy_call_history);

        mIncomingCallDrawable = getResources().getDrawable(R.drawable.ic_call_phone_inc_n);
        mMissedCallDrawable = getResources().getDrawable(R.drawable.ic_call_phone_miss_n);
        mOutgoingCallDrawable = getResources().getDrawable(R.drawable.ic_call_phone_out_n);

        return rootView;
    }

    boolean mListShown;

    /**
     * A call with the current state returns at once. Otherwise the progress and list containers
     * swap visibility, with a fade when animate is true. A hidden list becomes INVISIBLE rather
     * than GONE, so it keeps its layout space.
     */
    public void setListShown(boolean shown, boolean animate)
    {
        if (mListShown == shown)
        {
            return;
        }
        mListShown = shown;
        if (shown)
        {
            if (animate)
            {
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
                mListContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            }
            mProgressContainer.setVisibility(View.GONE);
            mListContainer.setVisibility(View.VISIBLE);
        } else
        {
            if (animate)
            {
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
                mListContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
            mProgressContainer.setVisibility(View.VISIBLE);
            mListContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both overrides send the base class's show and hide calls to this layout's own containers.
     */
    @Override
    public void setListShown(boolean shown)
    {
        setListShown(shown, true);
    }

    @Override
    public void setListShownNoAnimation(boolean shown)
    {
        setListShown(shown, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Requires arguments holding a "uri" entry; without them this line throws.
        m_uri = (Uri) getArguments().get("uri");
        m_calls = new CallArrayAdapter(getActivity(), null);

        List<String> segments = m_uri.getPathSegments();
        // Takes the segment before the last one, e.g. path /a/3/17 gives segments [a, 3, 17], size
        // 3, index 1, profile 3; a non-numeric segment throws NumberFormatException.
        mProfileId = Integer.parseInt(segments.get(segments.size() - 2));

        if (getActivity() == null)
        	return;
        
        setListAdapter(m_calls);
        setListShown(false);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Each resume hides the list and looks the numbers up again.
        setListShown(false);
        final AppCompatActivity activity = (AppCompatActivity) getActivity();

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (activity == null) return;
                // The provider query runs off the UI thread, using the activity captured before
                // the thread started.
                Cursor id = activity.getContentResolver().query(m_uri, null, null, null, null);
                if (id.moveToFirst())
                {
                    // A row without a contact_id column is a hidden number with one number;
                    // otherwise it is a hidden contact and all its phone numbers are collected.
                    if (id.getColumnIndex("contact_id") == -1)
                    {
                        HiddenNumber number = new HiddenNumber(id);
                        m_numbers = new String[1];
                        m_numbers[0] = number.getNumber();
                    } else
                    {
                        HiddenContact contact = new HiddenContact(id);
                        List<String> contactNumbers = contact.getContact(activity).getPhoneNumbers(activity);
                        m_numbers = (String[]) contactNumbers.toArray(new String[contactNumbers.size()]);
                    }
                    PrivacyPreferences.normalizeNumbers(m_numbers, activity);
                    id.close();
                }
                id.close();
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The fragment may have left its activity while the thread ran; in that
                        // case nothing is touched.
                        if (isDetached() | !isAdded())
                        {
                            return;
                        }
                        // No row was found, so there are no numbers: the empty list is shown and
                        // no loader is started.
                        if (m_numbers == null)
                        {
                            setListShown(true);
                            return;
                        }
                        try
                        {
                            // If loader 0 already exists, initLoader reuses it and its last result
                            // instead of creating a new one.
                            getLoaderManager().initLoader(0, null, CallLogFragment.this);
                        } catch (IllegalStateException ise)
                        {
                            Log.debug("CallLogFragment was paused before loader was started", getClass().getName());
                        }
                    }

                });

            }
        }).start();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        // Selection is number in (...) with one placeholder per number from
        // MyUtil.buildInPlaceholders, bound to m_numbers, with the oldest call first.
        return new CursorLoader(getActivity(), PrivacyContentProvider.getCallsUri(mProfileId), null, String.format("number in ( %s )", MyUtil.buildInPlaceholders(m_numbers.length)), m_numbers, "date ASC ");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
        m_calls.swapCursor(new CursorWrapper(cursor)
        {
            // the adapter asks for "_id", the table names it "id"
            @Override
            public int getColumnIndexOrThrow(String columnName)
            {
                if ("_id".equals(columnName))
                {
                    columnName = "id";
                }
                return super.getColumnIndexOrThrow(columnName);

            }
        });
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
        // swapCursor does not close the old cursor; the loader that delivered it owns it.
        m_calls.swapCursor(null);
    }

    /**
     * Rows reuse views, and each view holds a ViewHolder so bindView skips the findViewById
     * lookups.
     */
    private class CallArrayAdapter extends CursorAdapter
    {
        public CallArrayAdapter(Context context, Cursor c)
        {
            super(context, c, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        }

        class ViewHolder
        {
            TextView callNumber;
            TextView calledTime;

            ImageView contactPicture;
            CheckBox checkBox;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor)
        {
            // The holder was attached in newView.
            ViewHolder viewHolder = (ViewHolder) view.getTag();

            Call call = new Call(cursor);
            viewHolder.callNumber.setText(call.getNumber());
            viewHolder.calledTime.setText(MyUtil.getDefaultDateTimeForDefaultLocale(call.getDate()));
            // Types other than incoming, outgoing and missed set no icon, so a reused view keeps
            // the icon of the row it showed before.
            switch (call.getType())
            {
                case CallLog.Calls.INCOMING_TYPE:
                    viewHolder.contactPicture.setImageDrawable(mIncomingCallDrawable);
                    break;
                case CallLog.Calls.OUTGOING_TYPE:
                    viewHolder.contactPicture.setImageDrawable(mOutgoingCallDrawable);
                    break;
                case CallLog.Calls.MISSED_TYPE:
                    viewHolder.contactPicture.setImageDrawable(mMissedCallDrawable);
                    break;
            }
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.listview_boxed_items, null);

            ViewHolder viewHolder = new ViewHolder();

            viewHolder.callNumber = (TextView) view.findViewById(R.id.list_header);
            viewHolder.calledTime = (TextView) view.findViewById(R.id.list_msg);
            viewHolder.contactPicture = (ImageView) view.findViewById(R.id.list_img);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.list_checkbox);
            // The shared item layout has a checkbox, which is hidden here because this list offers
            // no selection.
            viewHolder.checkBox.setVisibility(View.GONE);

            view.setTag(viewHolder);

            return view;
        }
    }

}
