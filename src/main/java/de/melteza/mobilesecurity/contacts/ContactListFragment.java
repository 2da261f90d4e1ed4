package de.melteza.mobilesecurity.contacts;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.melteza.mobilesecurity.R;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The number picker's contacts tab (written from NumberPickerFragment, after its call log tab
 * CalllogFragment): the phone book's contacts with a number, filtered by name, each with a check
 * box; the ids of the checked contacts go to the listener. Contacts whose ids the "filter_ids"
 * argument lists are left out.
 */
public class ContactListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>
{

	interface OnItemSelectedListener
	{
		public void onContactsSelected(Collection<Integer> ids);

		public void onNothingSelected();
	}

	private static final String[] CONTACTS_PROJECTION = new String[]
	{ ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME };

	/**
	 * Ids of the checked contacts; kept across reloads and filter changes, because rows take their
	 * check state from it.
	 */
	private final Set<Integer> m_checked = new HashSet<Integer>();
	private OnItemSelectedListener m_selectedListener;
	private String m_filter = "";
	private boolean isSingleChoiceList = false;
	/**
	 * True while uncheckAll clears, so the listener hears nothing about it.
	 */
	private boolean m_suppressUpdates;
	private ContactAdapter m_adapter;

	public void setOnItemSelectedListener(OnItemSelectedListener listener)
	{
		m_selectedListener = listener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Starts without a cursor; the loader supplies it.
		m_adapter = new ContactAdapter(getActivity());
		Bundle arguments = getArguments();
		if (arguments != null && arguments.containsKey("is_single_choice"))
			isSingleChoiceList = arguments.getBoolean("is_single_choice");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		setListAdapter(m_adapter);
		// initLoader reuses a loader that already exists, so coming back to the tab does not query
		// again.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		// In single choice the other checks are cleared before the click toggles this one.
		if (isSingleChoiceList)
			uncheckAll();
		CheckBox checkBox = ((ContactAdapter.ViewHolder) v.getTag()).checkBox;
		// Toggling the box runs its listener, which updates m_checked and tells the listener.
		checkBox.setChecked(!checkBox.isChecked());
	}

	protected void onCheckedContactsChanged()
	{
		if (m_selectedListener != null && !m_suppressUpdates)
		{
			// The listener gets a copy, so later checks don't change the set it holds.
			if (m_checked.isEmpty())
				m_selectedListener.onNothingSelected();
			else
				m_selectedListener.onContactsSelected(new HashSet<Integer>(m_checked));
		}
	}

	public Set<Integer> getCheckedContacts()
	{
		// The live set: changes made through it reach no listener.
		return m_checked;
	}

	public void setCheckedContacts(Set<Integer> ids)
	{
		// Replaces the checks without telling the listener or redrawing rows.
		m_checked.clear();
		m_checked.addAll(ids);
	}

	public void setFilter(String filter)
	{
		// An unchanged filter keeps the current list.
		if (m_filter.equals(filter))
			return;
		m_filter = filter;
		// Before the adapter exists the filter is only stored; the first load uses it.
		if (m_adapter != null && getActivity() != null)
			getLoaderManager().restartLoader(0, null, this);
	}

	/** Drops every checked contact (the number picker calls this when the other tab is shown). */
	public void clear()
	{
		m_checked.clear();
	}

	public void uncheckAll()
	{
		m_suppressUpdates = true;
		m_checked.clear();
		// Redraws the rows so their boxes show the cleared set.
		getListView().invalidateViews();
		m_suppressUpdates = false;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		// Only contacts with a number whose name contains the filter; an empty filter gives "%%"
		// and matches every name.
		StringBuilder selection = new StringBuilder(ContactsContract.Contacts.HAS_PHONE_NUMBER + " = 1 AND "
				+ ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?");
		int[] leftOut = getArguments() == null ? null : getArguments().getIntArray("filter_ids");
		// One argument for the name and one per left-out id: filter_ids {3, 7} adds "_id != ?"
		// twice and needs three arguments.
		String[] selectionArgs = new String[1 + (leftOut == null ? 0 : leftOut.length)];
		selectionArgs[0] = "%" + m_filter + "%";
		for (int i = 0; leftOut != null && i < leftOut.length; i++)
		{
			selection.append(" AND " + ContactsContract.Contacts._ID + " != ?");
			selectionArgs[i + 1] = String.valueOf(leftOut[i]);
		}
		return new CursorLoader(getActivity(), ContactsContract.Contacts.CONTENT_URI, CONTACTS_PROJECTION,
				selection.toString(), selectionArgs, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data)
	{
		// swapCursor leaves the old cursor open; the loader owns and closes it.
		if (m_adapter != null)
			m_adapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader)
	{
		// Lets go of the cursor the loader is about to close.
		if (m_adapter != null)
			m_adapter.swapCursor(null);
	}

	class ContactAdapter extends CursorAdapter
	{
		ContactAdapter(Context context)
		{
			super(context, null, 0);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor)
		{
			ViewHolder holder = (ViewHolder) view.getTag();
			// Column 0 is _ID and column 1 DISPLAY_NAME, in the order of CONTACTS_PROJECTION.
			int id = cursor.getInt(0);
			// The tag is set before setChecked so the listener records this row's contact.
			holder.checkBox.setTag(id);
			holder.checkBox.setChecked(m_checked.contains(id));
			holder.name.setText(cursor.getString(1));
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent)
		{
			View v = LayoutInflater.from(context).inflate(R.layout.listview_boxed_items_image_right, null);
			ViewHolder holder = new ViewHolder();
			holder.name = (TextView) v.findViewById(R.id.list_header);
			// The shared row layout's message and options parts are hidden; only the name, picture
			// and box show.
			v.findViewById(R.id.list_msg).setVisibility(View.GONE);
			((ImageView) v.findViewById(R.id.list_img)).setImageResource(R.drawable.ic_contact_picture);
			holder.checkBox = (CheckBox) v.findViewById(R.id.list_checkbox);
			holder.checkBox.setVisibility(View.VISIBLE);
			v.findViewById(R.id.privacy_ll_options).setVisibility(View.GONE);
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					Object tag = buttonView.getTag();
					// A box not yet bound to a contact has no tag, and its changes are ignored.
					if (tag == null)
						return;
					// The tag is the Integer set in bindView, so add and remove match the ids from
					// the cursor.
					if (isChecked)
						m_checked.add((Integer) tag);
					else
						m_checked.remove(tag);
					onCheckedContactsChanged();
				}
			});
			v.setTag(holder);
			return v;
		}

		class ViewHolder
		{
			TextView name;
			CheckBox checkBox;
		}
	}
}
