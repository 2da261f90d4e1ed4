/*
 * Shows a two-tab picker, contacts and call log, for choosing phone numbers, and returns the
 * chosen ones to the calling activity as a list of parcelable entries under
 * "numberpicker_entries". onCreateView builds the tabs, restores the saved filter, tab and checked
 * items, then syncs the current tab. Text typed into the search action view goes into m_filter,
 * and onFilterChanged passes it to both lists. When the text looks like a number, onFilterChanged
 * also shows an "add as new number" row. Every selection change runs checkData, which starts or
 * finishes an action mode whose add button collects the checked items of the current tab and ends
 * the activity.
 */
package de.melteza.mobilesecurity.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.PermissionsHelperActivity;
import de.melteza.mobilesecurity.materialdesign.GdTabsFragment;
import de.melteza.mobilesecurity.materialdesign.GdToolbarActivity;
import de.melteza.mobilesecurity.materialdesign.MaterialTab;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as the selection listener for both list fragments and as the pager listener, so that tab
 * changes and selections come back here.
 */
public class NumberPickerFragment extends GdTabsFragment implements ContactListFragment.OnItemSelectedListener, CalllogFragment.OnItemSelectedListener, ViewPager.OnPageChangeListener
{
    /**
     * Argument key that setupTabs copies into the arguments of both list fragments.
     */
    public static final String EXTRA_IS_SINGLE_CHOICE = "is_single_choice";

    /**
     * Action-mode menu item ids. onCreateActionMode adds only ACTION_ADD to the menu, while
     * onActionItemClicked also handles UNCHECK_ALL_ID.
     */
    protected final static int ACTION_ADD = 3;
    protected final static int CHECK_ALL_ID = 2;
    protected final static int UNCHECK_ALL_ID = 1;

    ActionMode m_actionMode;
    CalllogFragment m_callLog;
    private View m_newContactContainer;
    ContactListFragment m_contactList;
    private String m_currentTab;
    /**
     * Chooses which of the two regexes below onFilterChanged uses. It comes from the arguments or
     * the saved state and defaults to true.
     */
    private boolean mAllowWildcard = true;
    /**
     * An optional leading '+' followed by at least three digits, dots or asterisks. For example
     * "+49*" matches but "12" does not.
     */
    private final String NUMBER_REGEX_WILDCARD = "^[+]?[0-9.*]{3,}$";
    /**
     * Like the wildcard form, but with digits only. "0301" matches, while "030*" fails.
     */
    private final String NUMBER_REGEX_CLEAN = "^[+]?[0-9]{3,}$";
    EditText m_filterEdit;
    String m_filter = "";
    /**
     * Posts the delayed fake tap in onCreateOptionsMenu. A Handler built with no arguments is
     * bound to the looper of the thread that constructs the fragment.
     */
    private Handler mHandler;
    private static final String CALLLOG_TAG = "call_log";
    private static final String CONTACTLIST_TAG = "contact_list";


    public NumberPickerFragment()
    {
        mHandler = new Handler();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Without WRITE_CONTACTS no view is built, and the fragment returns null after reporting
        // the missing permission.
        if( PermissionsHelperActivity.isPermissionsGranted( getContext(), Manifest.permission.WRITE_CONTACTS))
        {
            View     v;
            v = super.onCreateView( inflater, container, savedInstanceState );
            addOnPageChangeListener( this );
            m_newContactContainer = v.findViewById( R.id.newcontact );
            m_newContactContainer.setVisibility( View.GONE );
            // The row's tag holds the Boolean "new entry checked" flag that isNewEntryChecked
            // unboxes, so it must be set before any selection callback or save can read it.
            m_newContactContainer.setTag( false );
            TextView tvHeader = ( TextView ) m_newContactContainer.findViewById( R.id.list_header );
            tvHeader.setText( R.string.number_picker_add_as_new_number );
            LinearLayout ll = ( LinearLayout ) m_newContactContainer.findViewById( R.id.ll_add_contact_root );
            ll.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View view )
                {
                    // Clicking the row marks it checked first, so that onAddClicked includes the
                    // typed number in the result.
                    m_newContactContainer.setTag( true );
                    onAddClicked();
                }
            } );
            // setupTabs creates m_callLog and m_contactList, and it must run before the restore
            // code below calls setCheckedEntries and setCheckedContacts on them.
            setupTabs();
            Bundle extras = getArguments();
            if( extras != null && extras.containsKey( "numberpicker_allow_wildcard" ) )
            {
                mAllowWildcard = extras.getBoolean( "numberpicker_allow_wildcard" );
            }
            else
            {
                mAllowWildcard = true;
            }
            // A saved "allow_wildcard" value overrides the one just read from the arguments.
            if( savedInstanceState != null )
            {
                m_filter = savedInstanceState.getString( "filter" );
                m_currentTab = savedInstanceState.getString( "active_tab" );
                selectTab( m_currentTab );
                mAllowWildcard = savedInstanceState.getBoolean( "allow_wildcard" );
                savedInstanceState.containsKey( "new_entry" );
                if( savedInstanceState.containsKey( "calllog_entries" ) )
                {
                    ArrayList< CalllogFragment.LogEntry > entries = savedInstanceState.getParcelableArrayList( "calllog_entries" );
                    m_callLog.setCheckedEntries( entries );
                }
                if( savedInstanceState.containsKey( "contact_entries" ) )
                {
                    ArrayList< Integer > ids = savedInstanceState.getIntegerArrayList( "contact_entries" );
                    HashSet< Integer > idSet = new HashSet< Integer >( ids );
                    m_contactList.setCheckedContacts( idSet );
                }
            }
            // Brings m_currentTab and the keyboard type in line with the tab the pager actually
            // shows, whether it was restored or is the default.
            onTabChanged( getActiveTabTag().toString() );
            return v;
        }
        else
        {
            MyUtil.handleSecurityException( getContext(), Manifest.permission.WRITE_CONTACTS );
            return null;
        }
    }



    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        outState.putString( "filter", m_filter );
        outState.putString( "active_tab", m_currentTab );
        outState.putBoolean( "allow_wildcard", mAllowWildcard );
        // Only the checked items of the current tab are saved. A null m_currentTab falls into the
        // contact branch.
        if( CALLLOG_TAG.equals( m_currentTab ) )
        {
            outState.putParcelableArrayList( "calllog_entries", m_callLog.getCheckedEntries() );
        }
        else
        {
            outState.putIntegerArrayList( "contact_entries", new ArrayList< Integer >( m_contactList.getCheckedContacts() ) );
        }


        if( isNewEntryChecked() )
        {
            Entry entry = new Entry( getString( R.string.calllog_unknown_contact ), Arrays.asList( m_filter ) );
            outState.putParcelable( "new_entry", entry );
        }
        super.onSaveInstanceState( outState );
    }


    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        // Must be set so that the framework calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.number_picker_options, menu);

        final MenuItem searchItem = menu.findItem(R.id.number_picker_search);

        // If the inflated menu has no search item, no search listeners are attached and the filter
        // can't change.
        if( searchItem == null)
        {
            return;
        }

        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener()
        {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem)
            {
                return true; // Return true to collapse action view
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem)
            {
                // m_filterEdit is only assigned when the search view first expands, which is why
                // onTabChanged checks it for null.
                m_filterEdit = (EditText) menuItem.getActionView();
                // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
                // deprecated setBackgroundDrawable.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                    m_filterEdit.setBackgroundDrawable(getResources().getDrawable( R.drawable.edit_text_box));
                }else{
                    m_filterEdit.setBackground(getResources().getDrawable( R.drawable.edit_text_box));
                }

                m_filterEdit.addTextChangedListener(new TextWatcher()
                {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {

                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        // Each edit copies the whole text into m_filter and refilters both lists
                        // at once.
                        m_filter = s.toString();
                        onFilterChanged();
                    }
                });

                return true; // Return true to expand action view
            }
        });

        searchItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem)
            {
                // After 200 ms, a touch-down and touch-up pair at (0,0) is sent to the filter
                // field, as if the user had tapped it.
                mHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        m_filterEdit.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                        m_filterEdit.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                    }
                }, 200);
                return true;
            }
        });
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Hides the keyboard that the search field may have opened, so it does not stay up once
        // the fragment is no longer active.
        MyUtil.hideKeyboard(getActivity() );
    }


    private void requestFocusForEditText(MenuItem searchItem)
    {
        // Only expands and focuses when the search view is collapsed. It also switches the field
        // to the phone keyboard.
        if (!MenuItemCompat.isActionViewExpanded(searchItem))
        {
            MenuItemCompat.expandActionView(searchItem);
            m_filterEdit.setInputType( InputType.TYPE_CLASS_PHONE );
            m_filterEdit.requestFocus();
            m_filterEdit.requestFocusFromTouch();
        }
    }

    private void endActivity( ArrayList< Entry > result )
    {
        // The result carries every picked entry under "numberpicker_entries" with RESULT_OK, and
        // the hosting activity is then finished.
        Intent data = new Intent();
        data.putParcelableArrayListExtra( "numberpicker_entries", result );
        getActivity().setResult( Activity.RESULT_OK, data );
        getActivity().finish();
    }


    protected void onAddClicked()
    {
        // Only the current tab's checked items are collected, together with the new-number row if
        // it is checked.
        if( m_currentTab.equals( CALLLOG_TAG ) )
        {
            addCallLogEntries();
        }
        else
        {
            addContactEntries();
        }
    }


    private void addCallLogEntries()
    {
        ArrayList< CalllogFragment.LogEntry > checked = m_callLog.getCheckedEntries();
        // With nothing checked and no new-number row, it returns without finishing, so the picker
        // stays open.
        if( checked.size() == 0 && !isNewEntryChecked() )
        {
            return;
        }
        ArrayList< Entry > entries = new ArrayList< Entry >( checked.size() );
        for( CalllogFragment.LogEntry entry : checked )
        {
            // Each call-log item becomes a TYPE_NUMBER entry with one number, and its rowId is
            // used as the id.
            entries.add( new Entry( entry.name, Arrays.asList( entry.number ), entry.rowId, Entry.TYPE_NUMBER ) );
        }
        if( isNewEntryChecked() )
        {
            // The typed number becomes an entry named with the "unknown contact" string, with id
            // -1 and type TYPE_NUMBER.
            Entry newEntry = new Entry( getString( R.string.calllog_unknown_contact ), Arrays.asList( m_filter ) );
            entries.add( newEntry );
        }
        endActivity( entries );
    }


    private void addFilterEntry()
    {
        // The field's text serves as both the entry's name and its single number.
        Entry entry = new Entry( m_filterEdit.getText().toString(), Arrays.asList( m_filterEdit.getText().toString() ) );
        ArrayList< Entry > entries = new ArrayList< Entry >( Arrays.asList( entry ) );
        endActivity( entries );
    }


    private void addContactEntries()
    {
        Set< Integer > checked = m_contactList.getCheckedContacts();
        if( checked.size() == 0 && !isNewEntryChecked() )
        {
            return;
        }
        ArrayList< Entry > entries = new ArrayList< Entry >( checked.size() );
        ContactStore store = new ContactStore( getActivity() );
        for( Integer id : checked )
        {
            Contact contact = store.getContact( id );
            // Ids that the store cannot resolve to a contact are skipped, so the result may have
            // fewer entries than were checked.
            if( contact == null )
            {
                continue;
            }
            // fetchContactData is called on the contact before its display name and phone numbers
            // are read for the entry.
            store.fetchContactData( contact );
            // A contact entry may carry several numbers, and its contact id is widened to long
            // with type TYPE_CONTACT.
            entries.add( new Entry( contact.getDisplayName(), contact.getPhoneNumbers( getActivity() ), ( long ) id, Entry.TYPE_CONTACT ) );
        }
        if( isNewEntryChecked() )
        {
            Entry newEntry = new Entry( getString( R.string.calllog_unknown_contact ), Arrays.asList( m_filter ) );
            entries.add( newEntry );
        }
        endActivity( entries );
    }


    private void setupTabs()
    {
        // Without READ_CONTACTS no tabs are added, and m_contactList and m_callLog stay null.
        if( PermissionsHelperActivity.isPermissionsGranted( getContext(), Manifest.permission.READ_CONTACTS ) )
        {
            m_contactList = new ContactListFragment();
            m_contactList.setOnItemSelectedListener( this );
            m_callLog = new CalllogFragment();
            m_callLog.setOnItemSelectedListener( this );
            // pass the single/multi choice mode on to the list fragments
            Bundle bundle = new Bundle();
            Bundle args = getArguments();
            // The same Bundle object is handed to both fragments, so keys added to it later also
            // appear in the arguments of any fragment that already received it.
            if( args != null && args.containsKey( EXTRA_IS_SINGLE_CHOICE ) )
            {
                bundle.putBoolean( EXTRA_IS_SINGLE_CHOICE, args.getBoolean( EXTRA_IS_SINGLE_CHOICE ) );
                m_contactList.setArguments( bundle );
                m_callLog.setArguments( bundle );
            }
            // "filter_ids" is passed on to the contact list. If no single-choice key was present,
            // this is the only place that list gets arguments.
            if( args != null && args.containsKey( "filter_ids" ) )
            {
                bundle.putIntArray( "filter_ids",
                        args.getIntArray( "filter_ids" )
                );
                m_contactList.setArguments( bundle );
            }
            MaterialTab.Builder contactsTabBuilder = new MaterialTab.Builder( getContext() );
            MaterialTab.Builder callLogTabBuilder = new MaterialTab.Builder( getContext() );
            // The contacts tab is added first and the call-log tab second. Their tags are the
            // strings that onTabChanged and onAddClicked compare against.
            addTab( contactsTabBuilder.setTag( CONTACTLIST_TAG ).setTitle( R.string.contactpicker_contacts ).setFragment( m_contactList ).create() );
            addTab( callLogTabBuilder.setTag( CALLLOG_TAG ).setTitle( R.string.contactpicker_calllog ).setFragment( m_callLog ).create() );
        }
        else
        {
            MyUtil.handleSecurityException( getContext(), Manifest.permission.READ_CONTACTS );
        }
    }


    protected void onFilterChanged()
    {
        m_contactList.setFilter( m_filter );
        m_callLog.setFilter( m_filter );
        // Decides whether to show the new-number row. With wildcards allowed, "+49*12" shows it.
        // Without wildcards, "0301" shows it but "030*" hides it.
        if( m_filter != null &&
                (mAllowWildcard && m_filter.matches( NUMBER_REGEX_WILDCARD ) ||
                 !mAllowWildcard && m_filter.matches( NUMBER_REGEX_CLEAN ))
                )
        {
            m_newContactContainer.setVisibility( View.VISIBLE );
            TextView tv = ( TextView ) m_newContactContainer.findViewById( R.id.list_msg );
            // The row displays the exact filter text that would be returned as the new number.
            tv.setText( m_filter );
        }
        else
        {
            m_newContactContainer.setVisibility( View.GONE );
        }
        checkData();
    }


    private void checkData()
    {
        // The action mode stays open while either list has a checked item or the new-number row is
        // checked.
        if( m_contactList.getCheckedContacts().size() > 0 || m_callLog.getCheckedEntries().size() > 0 || isNewEntryChecked() )
        {
            showActionMode();
        }
        else
        {
            hideActionMode();
        }
    }


    private boolean isNewEntryChecked()
    {
        // This reads the flag from the row's tag. It is false when the view is created and becomes
        // true when the row is clicked.
        return ( Boolean ) m_newContactContainer.getTag();
    }


    private void hideActionMode()
    {
        if( m_actionMode == null )
        {
            return;
        }
        // Finishing leads to onDestroyActionMode, which clears m_actionMode and unchecks the
        // items.
        m_actionMode.finish();
    }


    private void showActionMode()
    {
        // This guard keeps a single action mode. Repeated selections do not start new ones.
        if( m_actionMode != null )
        {
            return;
        }
        m_actionMode = (( AppCompatActivity ) getActivity() ).startSupportActionMode( new ActionMode.Callback()
        {
            @Override
            public boolean onCreateActionMode( ActionMode mode, Menu menu )
            {
                // The add button is forced into the action bar rather than an overflow menu.
                MenuItemCompat.setShowAsAction(
                        menu.add( Menu.NONE, ACTION_ADD, Menu.NONE, R.string.contactpicker_add ).setIcon( R.drawable.ic_add_group ),
                        MenuItemCompat.SHOW_AS_ACTION_ALWAYS );
                // Reuses the toolbar's current title for the action mode. The host activity must
                // be a GdToolbarActivity.
                mode.setTitle( (( GdToolbarActivity ) getActivity() ).getSupportActionBar().getTitle() );
                return true;
            }


            @Override
            public boolean onPrepareActionMode( ActionMode mode, Menu menu )
            {
                // Returning false reports that the menu was not changed.
                return false;
            }


            @Override
            public boolean onActionItemClicked( ActionMode mode, MenuItem item )
            {
                switch( item.getItemId() )
                {
                case ACTION_ADD:
                    // onAddClicked may finish the activity, and if nothing was collected the mode
                    // still closes.
                    onAddClicked();
                    mode.finish();
                    return true;
                case UNCHECK_ALL_ID:
                    uncheckAllItems();
                    mode.finish();
                    return true;
                default:
                    return false;
                }
            }


            @Override
            public void onDestroyActionMode( ActionMode mode )
            {
                // m_actionMode is cleared before uncheckAllItems runs. uncheckAllItems therefore
                // sees null and does not call finish on this mode again, and a later
                // showActionMode can start a fresh one.
                m_actionMode = null;
                uncheckAllItems();
            }
        } );
    }


    protected void uncheckAllItems()
    {
        // Only the current tab's list is unchecked.
        if( m_currentTab.equals( CALLLOG_TAG ) )
        {
            m_callLog.uncheckAll();
        }
        else
        {
            m_contactList.uncheckAll();
        }
        if( m_actionMode != null )
        {
            m_actionMode.finish();
        }
    }


    public void onTabChanged( String tag )
    {
        // The call-log tab gets the phone keyboard and the contacts tab the text keyboard. In each
        // case clear is called on the other tab's list.
        if( tag.equals( CALLLOG_TAG ) )
        {
            if( m_filterEdit != null )
            {
                m_filterEdit.setInputType( InputType.TYPE_CLASS_PHONE );
            }
            m_contactList.clear();
        }
        else
        {
            if( m_filterEdit != null )
            {
                m_filterEdit.setInputType( InputType.TYPE_CLASS_TEXT );
            }
            m_callLog.clear();
        }
        m_currentTab = tag;
    }


    @Override
    public void onNumberSelected( List< String > numbers )
    {
        // Every selection change in either list re-runs checkData to show or hide the action mode.
        checkData();
    }


    @Override
    public void onContactsSelected( Collection< Integer > ids )
    {
        checkData();
    }


    @Override
    public void onNothingSelected()
    {
        checkData();
    }


    @Override
    public void onPageScrolled( int i, float v, int i2 )
    {

    }


    @Override
    public void onPageSelected( int i )
    {
        // Both a page selection and the pager settling to idle resync m_currentTab with the
        // visible tab.
        onTabChanged( getActiveTabTag().toString() );
    }


    @Override
    public void onPageScrollStateChanged( int i )
    {
        if( i == ViewPager.SCROLL_STATE_IDLE )
        {
            onTabChanged( getActiveTabTag().toString() );
        }
    }

    /**
     * One picked result. A number typed into the filter gets id -1 and TYPE_NUMBER, and isContact
     * is true only for TYPE_CONTACT.
     */
    private static class Entry implements NumberPicker.NumberEntry
    {
        public static final int TYPE_NUMBER = 0;
        public static final int TYPE_CONTACT = 1;
        Long m_id;
        String m_name;
        List< String > m_numbers;
        int m_type;


        public Entry( String name, List< String > numbers, Long id, int type )
        {
            m_id = id;
            m_numbers = numbers;
            m_name = name;
            m_type = type;
        }


        public Entry( String name, List< String > numbers )
        {
            m_id = -1L;
            m_numbers = numbers;
            m_name = name;
            m_type = TYPE_NUMBER;
        }


        public static final Parcelable.Creator< Entry > CREATOR = new Parcelable.Creator< Entry >()
        {
            @Override
            public Entry[] newArray( int len )
            {
                return new Entry[ len ];
            }


            @Override
            public Entry createFromParcel( Parcel parcel )
            {
                return new Entry( parcel );
            }
        };


        /**
         * Fields are read in the same order that writeToParcel writes them: long, string, string
         * list, int. Changing one side means changing the other.
         */
        private Entry( Parcel parcel )
        {
            m_id = parcel.readLong();
            m_name = parcel.readString();
            m_numbers = new ArrayList< String >();
            parcel.readStringList( m_numbers );
            m_type = parcel.readInt();
        }


        @Override
        public Long getId()
        {
            return m_id;
        }


        @Override
        public List< String > getNumbers()
        {
            return m_numbers;
        }


        @Override
        public String getName()
        {
            return m_name;
        }


        @Override
        public boolean isContact()
        {
            return m_type == TYPE_CONTACT;
        }


        @Override
        public int describeContents()
        {
            // The parcel holds no file descriptors, so no content flags are reported.
            return 0;
        }


        @Override
        public void writeToParcel( Parcel parcel, int i )
        {
            // m_id is a Long written with writeLong, so it is unboxed here.
            parcel.writeLong( m_id );
            parcel.writeString( m_name );
            parcel.writeStringList( m_numbers );
            parcel.writeInt( m_type );
        }
    }
}
