/*
 * Shows call log entries as a checkable list, narrowed to numbers containing a digit filter, and
 * tracks which rows are checked. onResume attaches the adapter and starts loader 0. onCreateLoader
 * queries the call log with the current filter, and onLoadFinished swaps the resulting cursor into
 * the adapter and reveals the list. Checked rows live in the adapter's map from call log row id to
 * number; each checkbox change updates that map and reports the numbers to an
 * OnItemSelectedListener. getCheckedEntries turns the map into parcelable LogEntry objects with
 * contact names, and setCheckedEntries restores a selection from them.
 */
package de.melteza.mobilesecurity.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.CallLog;
import android.provider.ContactsContract;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalllogFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>
{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The empty view is given INTERNAL_EMPTY_ID as its id, and the privacy title and divider
		// from the shared layout are hidden.
		View root = inflater.inflate(R.layout.privay_list_fragment, container, false);
		root.findViewById(R.id.internalEmpty).setId(INTERNAL_EMPTY_ID);
		mList = (ListView) root.findViewById(android.R.id.list);
		mListContainer = root.findViewById(R.id.listContainer);
		mProgressContainer = root.findViewById(R.id.progressContainer);
		// Starts true so that the setListShown(false) call in onResume actually switches to the
		// progress view instead of returning early.
		mListShown = true;
		root.findViewById(R.id.privacy_title).setVisibility(View.GONE);
		root.findViewById(R.id.privacy_divider).setVisibility(View.GONE);
		
		return root;
	}
	
	boolean mListShown;                                                                         // if
																								// list
																								// is
																								// visible
	View mProgressContainer;                                                                    // container
																								// for
																								// progress
																								// bar
	View mListContainer;                                                                        // container
																								// for
																								// list
	protected static int INTERNAL_EMPTY_ID = 0x00ff0001;
	public ListView mList;
	
	/**
	 * A call that repeats the current state returns without animating. A hidden list container is
	 * set INVISIBLE, while a hidden progress container is set GONE.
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
		}
		else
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
	 * Both ListFragment entry points are redirected to the containers found in onCreateView, with
	 * and without animation.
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
	
	/**
	 * True only while uncheckAll runs; onCheckedNumbersChanged reports nothing while it is set.
	 */
	private boolean m_suppressUpdates;
	OnItemSelectedListener m_selectedListener;
	/**
	 * Starts empty, which makes the query pattern %% and so matches every number.
	 */
	private String m_filter = "";
	/**
	 * Set from the is_single_choice argument in onActivityCreated; false means many rows can be
	 * checked at once.
	 */
	private boolean isSingleChoiceList = false;    
	
	/**
	 * An empty checked map triggers onNothingSelected; otherwise the map's values are passed on in
	 * HashMap iteration order. Nothing is reported when no listener is set.
	 */
	protected void onCheckedNumbersChanged()    
	{    
	  if (m_selectedListener != null && !m_suppressUpdates)    
	  {    
	    Map<Long, String> numbers = m_adapter.getCheckedNumbers();    
	    if (numbers.size() == 0)    
	      m_selectedListener.onNothingSelected();    
	    else    
	    {    
	      m_selectedListener.onNumberSelected(new ArrayList<String>(numbers.values()));    
	    }    
	  }    
	}    
	
	public void setOnItemSelectedListener(OnItemSelectedListener listener)
	{
		m_selectedListener = listener;
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		
		// The row's tag is the ViewHolder set in newView. Toggling the checkbox fires its change
		// listener, which is what updates the checked map.
		CallogAdapter.ViewHolder holder = (CallogAdapter.ViewHolder) v.getTag();
		
		  // In single-choice mode the checked map is cleared before this row is toggled.
		  if (isSingleChoiceList)    
		    uncheckAll();    
		    
		  holder.checkBox.setChecked(!holder.checkBox.isChecked());    
	}
	
	/**
	 * The order must match ID_COLUMN, CACHEDNAME_COLUMN and CALLNUMBER_COLUMN (0, 1, 2) in the
	 * adapter.
	 */
	private String[] CALLLOG_PROJECTION = new String[]
	{ CallLog.Calls._ID, CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER };
	
	static interface OnItemSelectedListener
	{
		public void onNumberSelected(List<String> numbers);
		
		public void onNothingSelected();
	}

	/**
	 * One checked call log row as number, display name and row id. It is parcelable so that a
	 * selection can be written out and restored through setCheckedEntries.
	 */
	public static class LogEntry implements Parcelable
	{
	  String number;
	  String name;
	  long rowId;
	  public LogEntry(String number,String name,long rowId)
	  {
	    this.number = number;
	    // A null or empty name falls back to the number; e.g. number +491234 with name "" gives
	    // name +491234.
	    if(name == null || name.length() == 0)
	      this.name = number;
	    else
	    this.name = name;
	      this.rowId = rowId;
	  }
	  
    /**
     * Reads in the same order that writeToParcel writes: number, name, then rowId.
     */
    private LogEntry(Parcel in)
    {
      this.number = in.readString();
      this.name = in.readString();
      this.rowId = in.readLong();
    }    
    
    @Override
    public int describeContents()
    {
      return 0;
    }
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
      out.writeString(number);
      out.writeString(name);
      out.writeLong(rowId);
    }    
    public final static Parcelable.Creator<LogEntry> CREATOR = new Parcelable.Creator<LogEntry>()
    {

      @Override
      public LogEntry[] newArray(int size)
      {
        return new LogEntry[size];
      }

      @Override
      public LogEntry createFromParcel(Parcel source)
      {
        return new LogEntry(source);
      }

    };
 	};    
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Must be set before getCheckedEntries below, which uses it as the default name.
		mUnknownContact = getString(R.string.calllog_unknown_contact);
		
	    // The current adapter may already hold checks made through setCheckedEntries before this
	    // point. They are read out and copied into the new adapter, which has the activity
	    // context.
	    ArrayList<LogEntry> checked = getCheckedEntries();    
	    m_adapter = new CallogAdapter(getActivity(), null);    
      m_adapter.setCheckedNumbers(checked);
      Bundle arguments = this.getArguments();
      // Without the argument the list stays multiple-choice.
      if (arguments != null && arguments.containsKey("is_single_choice"))
        isSingleChoiceList = arguments.getBoolean("is_single_choice");
	}
	
	/**
	 * Created without a context so that the checked-number methods work before onActivityCreated
	 * replaces it.
	 */
	CallogAdapter m_adapter = new CallogAdapter(null, null);
	
	@Override
	public void onResume()
	{
		super.onResume();
		setListAdapter(m_adapter);
		// The progress view stays up until onLoadFinished reveals the list.
		setListShown(false);
		
		// A long click toggles the row like a normal click. Returning true consumes the event.
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (isSingleChoiceList)
					uncheckAll();
				((CallogAdapter.ViewHolder)view.getTag()).checkBox.toggle();
				
				return true;
			}
		});
		
		getLoaderManager().initLoader(0, null, this);
	}
	
	/**
	 * Ignores an unchanged filter and any filter that is not an optional + followed by digits;
	 * e.g. +49 and 030 pass, 03-0 is rejected. An accepted new filter clears all checks. It
	 * reloads only when an activity is attached; otherwise it is stored for the next load.
	 */
	public void setFilter(String filter)
	{
		if (m_filter.equals(filter))
		{
			return;
		}
		if (!filter.matches("\\+?\\d*"))
		{
			return;
		}
		this.clear();
		m_filter = filter;
		if (m_adapter == null)
		{
			return;
		}
		if (getActivity() == null)
		{
			return;
		}
		else
		{
			getLoaderManager().restartLoader(0, null, this);
		}
		
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		// %% is a literal percent sign, so filter 49 becomes the LIKE pattern %49%, which matches
		// any number containing 49.
		String[] arguments = new String[]
		{ String.format("%%%s%%", m_filter) };
		return new CursorLoader(getActivity(), CallLog.Calls.CONTENT_URI, CALLLOG_PROJECTION, "number like ? and number != '-2' and number != '-1'",
				arguments, CallLog.Calls.DEFAULT_SORT_ORDER);
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data)
	{
		if (m_adapter == null)
		{
			return;
		}
		m_adapter.swapCursor(data);
		
		// When not resumed, the cursor is still swapped in but the progress view stays.
		if (isResumed())
		{
			setListShown(true);
		}
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader)
	{
		
		// swapCursor does not close the old cursor, which remains with the loader.
		m_adapter.swapCursor(null);
	}
	
	class CallogAdapter extends CursorAdapter
	{
		
		private static final int ID_COLUMN =		0;			// in phone db
		private static final int CACHEDNAME_COLUMN = 	1;
		private static final int CALLNUMBER_COLUMN = 	2;
		/**
		 * Keyed by call log _ID, so two calls from the same number are checked separately.
		 */
		private Map<Long, String> m_checkedNumbers = new HashMap<Long, String>();

		
	    /**
	     * Returns the live map; uncheckAll and the checkbox listener change it in place.
	     */
	    public Map<Long, String> getCheckedNumbers()    
	    {    
	      return m_checkedNumbers;    
	    }    
	    /**
	     * Replaces the whole selection. A repeated row id keeps the last entry's number.
	     */
	    public void setCheckedNumbers(ArrayList<LogEntry> checked)    
	    {    
	      m_checkedNumbers.clear();    
	      for(LogEntry entry: checked)
	      {
	        m_checkedNumbers.put(entry.rowId, entry.number);
	      }
	    }    
	    
		public CallogAdapter(Context context, Cursor c)
		{
			super(context, c, 0);
		}
		
		@Override
		public void bindView(View view, Context context, Cursor cursor)
		{
			ViewHolder holder = (ViewHolder) view.getTag();
			
      String callNumber = cursor.getString(CALLNUMBER_COLUMN);		
      long id = cursor.getLong(ID_COLUMN); 
      
      // The tag is set before setChecked so that the listener sees this row's id. Because the
      // state comes from the map, the listener's put or remove leaves the map unchanged. If the
      // state changes, it still notifies the selection listener.
      holder.checkBox.setTag(new Pair(id,callNumber));
      
		    holder.checkBox.setChecked(m_checkedNumbers.containsKey(id));
			holder.callNumber.setText(callNumber); 		
			holder.cachedName.setText(cursor.getString(CACHEDNAME_COLUMN));
		}
		
		@Override
		public View newView(final Context context, Cursor cursor, ViewGroup parent)
		{
			LayoutInflater in = LayoutInflater.from(context);
			View v = in.inflate(R.layout.listview_boxed_items_image_right, null);
			ViewHolder holder = new ViewHolder();
			
			holder.callNumber = (TextView) v.findViewById(R.id.list_header);
			holder.cachedName = (TextView) v.findViewById(R.id.list_msg);
			
			holder.contactPicture = (ImageView) v.findViewById(R.id.list_img);
			// Every row shows the same generic contact picture.
			holder.contactPicture.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_contact_picture));
			holder.checkBox = (CheckBox) v.findViewById(R.id.list_checkbox);
			holder.checkBox.setVisibility(View.VISIBLE);
			
			
			v.findViewById(R.id.privacy_ll_options).setVisibility(View.GONE);
			
		    // Attached once per inflated view. The listener reads the row from the tag, so it
		    // stays correct when the view is recycled for another row.
		    holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()    
		    {    
		      @Override    
		      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)    
		      {    
		        Object tag = buttonView.getTag();    
		        // A null tag means the box has not yet been bound to a row.
		        if (tag == null)    
		          return;    
		        Pair number = (Pair) tag;    
		        if (isChecked)    
		          m_checkedNumbers.put(number.id, number.number);    
		        else    
		          m_checkedNumbers.remove(number.id);    
		        onCheckedNumbersChanged();
		      }    
		    });    

			v.setTag(holder);
			
			return v;
		}
		private class Pair     
		{     
		  public Pair(Long id, String number)     
		  {     
		    this.id = id;     
		    this.number = number;     
		  }     
		  public Long id;     
		  public String number;     
		}     		
		public void clear()    
		{    
		  m_checkedNumbers.clear();    
		}		
		class ViewHolder
		{
			TextView callNumber;
			TextView cachedName;
			ImageView contactPicture;
			CheckBox checkBox;
		}
	}
	
	private String mUnknownContact;
	
	/**
	 * Builds one LogEntry per checked row in map iteration order. The display name is the first
	 * PhoneLookup match for the number. mUnknownContact is used when there is no match or no
	 * activity attached.
	 */
	public ArrayList<LogEntry> getCheckedEntries()    
	{    
	  Map<Long,String> numbers = m_adapter.getCheckedNumbers();    
	  ArrayList<LogEntry> readEntries = new ArrayList<LogEntry>(numbers.size());    
	  for (Map.Entry<Long, String> entry : numbers.entrySet())    
	  {    
	    try
	    {
  	    String number = entry.getValue();    
  	    Long rowId = entry.getKey();    
  	    Uri lookUpUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));    
  	    String contactName = mUnknownContact;    
  	    FragmentActivity activity = getActivity();    
  	          
  	    if (activity != null)    
  	    {    
  	      ContentResolver contentResolver = activity.getContentResolver();    
  	      Cursor cursor = contentResolver.query(lookUpUri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);    
  	      if (cursor != null)    
  	      {    
  	        if (cursor.moveToNext())    
  	        {    
  	          contactName = cursor.getString(0);    
  	        }    
  	        cursor.close();    
  	      }    
  	    }    
  	    LogEntry logEntry = new LogEntry(number, contactName, rowId);    
  	    readEntries.add(logEntry);    
	    }
	    catch(IllegalArgumentException e)
	    {
	      Log.error("Contact number not valid " + e.getMessage(), this.getClass().getName());
	    }
	  }    
	  return readEntries;    
	}    
	public void setCheckedEntries(ArrayList<LogEntry> entries)    
	{
	  m_adapter.setCheckedNumbers(entries);
	}
	
	/** Drops every checked number (the number picker calls this when its filter changes). */
	public void clear()
	{
	  if (m_adapter != null)
	    m_adapter.clear();
	}

	/**
	 * Clears the map directly and invalidates the rows so that they rebind unchecked. The
	 * m_suppressUpdates flag is set around these steps.
	 */
	public void uncheckAll()    
	{    
	  m_suppressUpdates = true;    
	  m_adapter.m_checkedNumbers.clear();    
	  getListView().invalidateViews();    
	  m_suppressUpdates = false;    
	}    	
}
