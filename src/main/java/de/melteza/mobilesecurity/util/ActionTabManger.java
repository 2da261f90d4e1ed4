/*
 * Drives ActionBar navigation tabs, each of which shows a fragment in one container view. addTab
 * registers a TabInfo by its tag and builds the ActionBar tab. When the user or selectTab picks a
 * tab, onTabSelected creates that tab's fragment on first use, swaps it into the container through
 * the supplied transaction, records the active tag and notifies the optional change listener. Tags
 * must be unique within one manager.
 */
package de.melteza.mobilesecurity.util;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

public class ActionTabManger implements ActionBar.TabListener 
{
	/**
	 * Keys are tab tags. Each TabInfo keeps the fragment description and, after addTab, the
	 * ActionBar tab created for it.
	 */
	private Map<String, TabInfo> m_tabs = new HashMap<String, TabInfo>();
	private AppCompatActivity m_activity;
	private int m_destinationID;
	/**
	 * Null until the first tab is selected.
	 */
	private String m_activeTab;
	private TabHost.OnTabChangeListener m_listener;
	
	public String getActiveTab()
	{
		return m_activeTab;
	}
	
	public ActionTabManger(AppCompatActivity a, int destinationid) 
	{
		m_activity = a;
		m_destinationID = destinationid;
		// Clears any existing tabs so that only tabs added through this manager are present. The
		// activity must already have a support action bar, or this call throws a
		// NullPointerException.
		m_activity.getSupportActionBar().removeAllTabs();
	}
	
	/**
	 * Returns false without changing anything when the tag is already registered. Otherwise the
	 * tab is appended to the ActionBar and its Tab object is stored in info, so selectTab can find
	 * it later.
	 */
	public boolean addTab(TabInfo info)
	{
		if (m_tabs.containsKey(info.m_tag)) // tag nicht eindeutig
		{
			return false;
		}
		m_tabs.put(info.m_tag, info);
		ActionBar actionBar = m_activity.getSupportActionBar();
        ActionBar.Tab actionTab = actionBar.newTab()
                .setTag(info.m_tag)
                .setTabListener(this);

        // An id of 0 means no icon (and below, no text), so a tab can end up with neither.
        if( info.m_iconID != 0)
        	actionTab.setIcon(info.m_iconID);

        if( info.m_textID != 0)
        	actionTab.setText(info.m_textID);
        
        actionBar.addTab(actionTab);      
        info.m_tab = actionTab;
        return true;
	}
	
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) 
	{
		// The tag set in addTab is the TabInfo tag, so the map lookup by it finds the matching
		// info.
		String tag = (String)tab.getTag();
		if (!m_tabs.containsKey(tag))
		{
			// unbekanntes Tab
			return;
		}
		// Selecting the already active tag (compared case-insensitively) does nothing, so the
		// current fragment is never replaced by itself.
		if (tag.equalsIgnoreCase(m_activeTab))
		{
			// aktuelles Tab
			return;
		}
		TabInfo info = m_tabs.get(tag);
		if (info.m_fragment == null) 
		{
			// Initialisiere Fragment nur, wenn er noch nicht erzeugt wurde
	    	info.m_fragment = Fragment.instantiate(m_activity, info.m_fragmentclass, info.m_args);
	    }
		// Transaktion erzeugen
	    ft.replace(m_destinationID, info.m_fragment, info.m_tag);		
		// The active tag changes only after the replace has been queued, and the listener receives
		// the new tag.
		m_activeTab = tag;
		if( m_listener != null )
			m_listener.onTabChanged(m_activeTab);
	}
	  
	/**
	 * Nothing to do here, because onTabSelected replaces the previous fragment in the container.
	 */
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) 
	{		
		
	}
	
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) 
	{
		// Delegates to onTabSelected, which returns early for the active tab, so reselecting
		// normally has no effect.
		onTabSelected(tab, ft);		
	}
	
	public void setOnTabChangeListener(TabHost.OnTabChangeListener l)
	{
		m_listener = l;
	}
	
	public void selectTab(String tag) 
	{
		// Unknown tags are ignored. Selecting a known tab reaches onTabSelected through the
		// ActionBar listener set in addTab.
		if( !m_tabs.containsKey(tag) )
			return;
		
		ActionBar.Tab t = m_tabs.get(tag).m_tab;
		m_activity.getSupportActionBar().selectTab(t);
	}
	
	/**
	 * Describes one tab: its tag, the fragment class name and arguments used for lazy creation,
	 * the text and icon resource ids (0 meaning none), the created fragment and, after addTab, the
	 * ActionBar tab.
	 */
	public static class TabInfo
	{
	    private String m_tag;
	    private String m_fragmentclass;
	    private Fragment m_fragment = null;
	    private Bundle   m_args;
	    private int      m_textID;
	    private int      m_iconID;
	    private ActionBar.Tab m_tab;      
	           
	    public TabInfo(String tag, String fragmentclass, int textID, int iconID, Bundle args)
	    {
	        m_tag = tag;
	        m_fragmentclass = fragmentclass;
	        m_textID = textID;
	        m_iconID = iconID;
	        m_args = args;
	    }
	    
	    /**
	     * Wraps an existing fragment instance, so onTabSelected never instantiates one for this
	     * tab and the args stay null.
	     */
	    public TabInfo(String tag, Fragment fragment, int textID, int iconID)
	    {
	    	this(tag, fragment.getClass().getName(), textID, iconID, null);
	    	m_fragment = fragment;
	    }
	    
	    /**
	     * The factories use the class name as both tag and fragment class, so each fragment class
	     * can be added only once per manager.
	     */
	    public static TabInfo fromFragmentWithText(Class<?> c, int textID, Bundle args)
	    {
	    	return new TabInfo(c.getName(), c.getName(), textID, 0, args);	    	
	    }
	    
	    public static TabInfo fromFragmentWithIcon(Class<?> c, int iconID, Bundle args)
	    {
	    	return new TabInfo(c.getName(), c.getName(), 0, iconID, args);	    	
	    }
	    
	    public static TabInfo fromFragment(Class<?> c, int textID, int iconID, Bundle args)
	    {
	    	return new TabInfo(c.getName(), c.getName(), textID, iconID, args);	    	
	    }
	    
	    public static TabInfo fromFragment(Fragment f, int textID, int iconID, Bundle args)
	    {
	    	return new TabInfo(f.getClass().getName(), f, textID, iconID);	    	
	    }	    
}

}
