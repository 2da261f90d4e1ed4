/*
 * Keeps the client settings for cloud communication in one process-wide instance, backed by a
 * private SharedPreferences file, plus an optional in-memory OkHttpClient. getInstance(Context)
 * must run before the no-argument getInstance(), which otherwise returns null, and the wrapper's
 * constructor depends on that order. Writes use apply(), whose in-memory update is visible to the
 * next read even before the disk write finishes.
 */
package com.bd.android.connect.cloudcom;

import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.okhttp.OkHttpClient;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Contains settings for http client configuration using SharedPreferences and http OkHttpClient<br>
 *
 */

class BdCloudCommSettings 
{
	private static final String PREF_CLOUD_COMM_FILE = "bd.connect";	
	
	private static final String PREF_NIMBUS_CLIENT_ID = "client_id";
	private static final String PREF_NIMBUS_UUID = "client_uuid";
	private static final String PREF_DISPATCH_BENCHMARK_INTERVAL = "dispatch_benchmark_interval";
	private static final String PREF_DISPATCH_LAST_REFRESH_TIME = "dispatch_last_refresh_time";
	private static final String PREF_DISPATCH_LIST = "dispatch_list";

	private Context mContext = null;
	private SharedPreferences mPrefs = null;
	private OkHttpClient mHttpClient = null;
	
	private BdCloudCommSettings(Context context)
	{
		mContext = context;
		mPrefs = mContext.getSharedPreferences(PREF_CLOUD_COMM_FILE,
				Context.MODE_PRIVATE);
	}

	private static BdCloudCommSettings mInstance = null;

	/**
	 * The first context passed is kept for the life of the process, and later calls ignore their
	 * argument.
	 */
	synchronized static BdCloudCommSettings getInstance(Context context)
	{
		if (mInstance == null)
			mInstance = new BdCloudCommSettings(context);

		return mInstance;
	}
	
	synchronized static BdCloudCommSettings getInstance()
	{
		return mInstance;
	}

	void setNimbusClientID(String clientID)
	{
		mPrefs.edit().putString(PREF_NIMBUS_CLIENT_ID, clientID).apply();
	}

	String getNimbusClientID()
	{
		return mPrefs.getString(PREF_NIMBUS_CLIENT_ID, null);
	}
	
	/**
	 * Method that gets the client uuid, making sure is not null
	 */
	synchronized String getNimbusUUID()
	{
		// Synchronized so two threads cannot each generate and store a different UUID; once a
		// value is stored, every later call returns it.
		if(!mPrefs.contains(PREF_NIMBUS_UUID))
		{
			String uuid = UUID.randomUUID().toString();
			mPrefs.edit().putString(PREF_NIMBUS_UUID, uuid).apply();
		}
		
		return mPrefs.getString(PREF_NIMBUS_UUID, null);
	}

	public Context getContext()
	{
		return mContext;
	}

	OkHttpClient getHttpClient()
	{
		return (mHttpClient);
	}

	void setHttpClient(OkHttpClient httpClient)
	{
		// When this is non-null, connections are opened through this client instead of the
		// platform URL handler; the client is not persisted.
		mHttpClient = httpClient;
	}	
	
	void setBenchmarkInterval(int interval)
	{
		mPrefs.edit().putInt(PREF_DISPATCH_BENCHMARK_INTERVAL, interval).apply();
	}
	
	int getBenchmarkInterval() { return (mPrefs.getInt(PREF_DISPATCH_BENCHMARK_INTERVAL, 3600)); }
	
	
	void setLastRefreshTime(long time)
	{
		mPrefs.edit().putLong(PREF_DISPATCH_LAST_REFRESH_TIME, time).apply();
	}
	
	long getLastRefreshTime()
	{
		return (mPrefs.getLong(PREF_DISPATCH_LAST_REFRESH_TIME, 0));
	}
	
	void setDispatchList(Set<String> serversList)
	{
		// The list is stored as a JSON array string in the set's iteration order, which the
		// LinkedHashSet in getDispatchList restores.
		JSONArray arrayElement = new JSONArray(serversList);
		mPrefs.edit().putString(PREF_DISPATCH_LIST, arrayElement.toString()).apply();
	}
	
	Set<String> getDispatchList()
	{
		LinkedHashSet<String> serversList = new LinkedHashSet<>();
		JSONArray arrServers;
		try
		{
			arrServers = new JSONArray(mPrefs.getString(PREF_DISPATCH_LIST, "[]"));
		}
		catch(JSONException e)
		{
			// An unparseable stored list returns null, while a missing one returns an empty set
			// through the "[]" default. Entries that fail to read are logged and skipped.
			return null;
		}
		
		for(int i=0; i<arrServers.length(); i++)
		{
			try 
			{
				serversList.add(arrServers.getString(i));
			}
			catch (JSONException e) 
			{
				BdCloudComm.reporterLog("jsonException when reading server list from prefs: "+e.getMessage());
			}
		}
		
		return serversList;
	}
}
