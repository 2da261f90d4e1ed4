/*
 * Sends a JSON payload as an HTTP POST to a gateway service and turns every outcome into a
 * BdCloudCommResponse rather than throwing. request picks the servers and the attempt count, ask
 * runs the attempt loop against one server, and getConnection opens the connection, through the
 * configured OkHttpClient when one is set. The client ID and UUID are read from
 * BdCloudCommSettings once, at construction, so that singleton must already exist, and later
 * changes to it do not reach an existing wrapper. Failures come back as {"error":"<text>"} with
 * the last code obtained: -102 after an unresolved host, or -1 when none was read.
 */
package com.bd.android.connect.cloudcom;

import android.text.TextUtils;
import android.util.Log;

import com.bd.android.connect.BDUtils;
import com.squareup.okhttp.OkUrlFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Host Connector JSON rpc client
 * 
 */
class BdCloudCommWrapper 
{
	static final int MAX_RETRIES = 3; 
	static final int DEFAULT_MAX_RETRIES = 0;
	
	private static final String TAG = BdCloudCommWrapper.class.getSimpleName();
	private static final int BUFF_SIZE = 4096; // 4 KiB
	private static final int MAX_ERR_BUFF_READ = 1024;
		
	
	/**
	 * Shared by all instances, this counter numbers requests in the debug log so that attempts and
	 * answers can be matched.
	 */
	private static int reqIndex = 0;
	
	private String mClientID = null;
	private String mNimbusUUID = null;
	private Set<String> mServers;
	/**
	 * In milliseconds, applied to both the connect timeout and the read timeout.
	 */
	private int lTimeout = 30 * 1000;	//default timeout is 30s
	private boolean mUseRetries = false;
	
	private BdCloudCommSettings mSettings = null;
	
	BdCloudCommWrapper(Set<String> servers)
	{
		mSettings = BdCloudCommSettings.getInstance();
		mClientID = mSettings.getNimbusClientID();	
		mNimbusUUID = mSettings.getNimbusUUID();
		mServers = servers;
	}
	
	void setServers(Set<String> someServers)
	{
		mServers = someServers;
	}
	
	void setUseRetries(boolean shouldUse)
	{
		mUseRetries = shouldUse;
	}
	
	
	BdCloudCommResponse request(String api, String payload)
	{
		final int reqId = reqIndex++;
		BDUtils.logDebugError("DISPATCH","Request in BdCloudCommWrapper...");
		BdCloudCommResponse reply = null;
		
		// With retries on and several servers, each server gets one attempt in set order until one
		// answers 200. Otherwise the first server gets 4 attempts with retries on, or 1 without.
		// An empty set gives a null reply and a report in the first branch; the second branch
		// calls next() and throws NoSuchElementException.
		if(mUseRetries && mServers.size()!=1)
		{
			BDUtils.logDebugError("DISPATCH"," Dispatched request, mServers = "+mServers);
			/* if there is more than one server, make every server ask */
			for (String svrURL : mServers)
			{
				BDUtils.logDebugError("DISPATCH"," Making request on "+svrURL+" ...");
				reply = ask(reqId, svrURL, api, payload, 0);
				
				/* stop if the http code is 200 */
				if(reply.getHttpResponseCode()==200)
					break;
			}
		}
		else
		{
			BDUtils.logDebugError("DISPATCH"," Single request, mUseRetries = "+mUseRetries+
									", mServers = "+mServers);
			/* only 1 server or no retries set; ask on the first one and return the answer */
			reply = ask(reqId, mServers.iterator().next(), api, payload, mUseRetries ? MAX_RETRIES : 0); 
		}
		
		if (reply == null)
		{
			BdCloudComm.report(new NullPointerException("Service : " + api + ", request response is null"));
		}
		
		return reply;
	}
	
	void setCommTimeout(long value)
	{
		lTimeout = (int)value;
	}
	
	private BdCloudCommResponse ask(int reqId, String server, String api, String payload, int maxRetries)
	{
		String url = CloudCommUtils.createServiceURL(server, api);
		
		BdCloudCommLogger.logToFileInPrivateZone(Log.DEBUG, TAG, "making POST request ("+reqId+") to: " + url 
				+" \n with payload: "+payload);

		HttpURLConnection urlConn = null;
		String httpResultLine = "";
		int retries = maxRetries; //can be 0 or 3
		int responseCode = -1; //stays -1 when no response code could be obtained
				
		// maxRetries counts extra attempts: 3 gives 4 passes (retries 3, 2, 1, 0) and 0 gives one.
		// The attempt log prints 1 on the first pass in both modes, because retries has already
		// been decremented.
		while (retries >= 0) 
		{			
			retries--;

			BdCloudCommLogger.logToFileInPrivateZone(Log.DEBUG, TAG,"attempt #"+((mUseRetries ? MAX_RETRIES : 0)-retries)+" for query("+reqId+")");
			urlConn = getConnection(url);
			
			if(urlConn==null)
			{
				// A null connection comes from a malformed URL or a failure to open it, and the
				// loop moves on to the next attempt.
				httpResultLine = "UNKNOWN error while getting HTTP url connection";
				continue;
			}
			
			urlConn.setDoOutput(true);
			urlConn.setDoInput(true);
			if( mClientID != null )
				urlConn.setRequestProperty("X-Nimbus-ClientId", mClientID);
			if( mNimbusUUID != null )
				urlConn.setRequestProperty("X-Nimbus-UUID", mNimbusUUID);
			urlConn.setRequestProperty("Content-type", "application/json");
			String userAgent = CloudCommUtils.buildUserAgentHeader(BdCloudCommSettings.getInstance().getContext());
			if(userAgent != null)
				urlConn.setRequestProperty("User-Agent", userAgent);
			urlConn.setConnectTimeout(lTimeout);
			urlConn.setReadTimeout(lTimeout);
			
			if(BDUtils.DEBUG)
			{
				Log.d(TAG,"===========Request Headers============");
				Map<String,List<String>> hdKeyArr = urlConn.getRequestProperties();
				for(String key : hdKeyArr.keySet())
				{
					List<String> listValues = hdKeyArr.get(key);
					Log.d(TAG,key+" : "+TextUtils.join(",", listValues));
				}
				Log.d(TAG,"======================================");
			}
		
			/* do the POST request */			
			try 
			{
				OutputStream outputStream = urlConn.getOutputStream();
				
				outputStream.write(payload.getBytes());
				outputStream.close();
				// Set before the status is read, so a failure in getResponseCode, which continues
				// without logging, leaves a matching message.
				httpResultLine = "IO exception when getting HTTP response code";
			} 
			catch (SSLHandshakeException sslEx)
			{
				httpResultLine = "ssl handshake exception";
				
				BdCloudCommLogger.logToFileInPrivateZone(Log.ERROR, TAG,sslEx.toString() );
				continue;
			}
			catch (UnknownHostException uhe)
			{
				httpResultLine = "unable to resolve host";
				// Only this failure sets its own response code. Other write failures keep whatever
				// code an earlier attempt left, which is -1 on the first attempt.
				responseCode = -102;
				
				BdCloudCommLogger.logToFileInPrivateZone(Log.ERROR, TAG,uhe.toString() );
				continue;
			}
			catch (IOException writeEx)
			{
				httpResultLine = "IO exception when writing to server";
				
				BdCloudCommLogger.logToFileInPrivateZone(Log.ERROR, TAG,writeEx.toString() );
				continue;
			} 
		    
			try
			{
				responseCode = urlConn.getResponseCode();
			}
			catch(IOException e)
			{
				continue;
			}
			
			byte buffer[] = new byte[BUFF_SIZE];
			int readSize;
			
			if (responseCode == HttpURLConnection.HTTP_OK) 
			{
				httpResultLine = "IO exception when getting URL input stream";
				
				BufferedInputStream inStream;
				try 
				{
					inStream = new BufferedInputStream(urlConn.getInputStream());
				} catch (IOException e) 
				{
					continue;
				}
				
				ByteArrayOutputStream byteArray = new ByteArrayOutputStream();

				httpResultLine = "IO exception while reading server response";
				
				try 
				{
					while ((readSize = inStream.read(buffer, 0, BUFF_SIZE)) != -1) 
					{
						byteArray.write(buffer, 0, readSize);
					}
					
					inStream.close();
					byteArray.close();
					
					if (urlConn != null) 
						urlConn.disconnect();
					
					String response;
					
					response = new String(byteArray.toByteArray(), "UTF-8");
					
					BdCloudCommLogger.logToFileInPrivateZone(Log.DEBUG, TAG,
							"server answer for (" + reqId + "): " + response);
					
					// Only a 200 with a fully read body leaves the loop early; the raw body is
					// passed on, and the response constructor may post the invalid-credentials
					// event.
					return new BdCloudCommResponse(responseCode, response);
				} 
				catch (IOException e) 
				{
					continue;
				}
			} 
				
			// Any non-200 status falls through to here and, once the body is read, goes back to
			// the loop, so error statuses are retried as well.
			int bytesCounter = 0;
			
			httpResultLine = "error while reading http status line";
			
			BufferedInputStream inStream;
			ByteArrayOutputStream byteArray;
			
			try 
			{
				inStream = new BufferedInputStream(urlConn.getErrorStream());
				byteArray = new ByteArrayOutputStream();
				
				// The read runs before the cap is tested, so the body is cut only after the first
				// read that passes 1024 bytes. A first read of 4096 bytes is kept whole, and the
				// next read is dropped.
				while ((readSize = inStream.read(buffer, 0, BUFF_SIZE)) != -1 
						&& bytesCounter < MAX_ERR_BUFF_READ) 
				{
					bytesCounter += readSize;
					byteArray.write(buffer, 0, readSize);
				}
				
				inStream.close();
				byteArray.close();
				
				// This trimmed body text replaces the status message, so if the body is JSON,
				// getErrorResponse later recovers it as the error object.
				httpResultLine = new String(byteArray.toByteArray(), "UTF-8").trim();
				
			} catch (IOException e) {}
		}

		JSONObject jsonError = new JSONObject();
		try 
		{
			// Reached only after every attempt fails; the error value is a string, not an object,
			// and holds the last stored message.
			jsonError.put("error", httpResultLine);
		} 
		catch (JSONException e) {}
		
		return new BdCloudCommResponse(responseCode, jsonError.toString());
	}

	private HttpURLConnection getConnection(String url)
	{
		URL urlObject = null;
		
		try 
		{
			urlObject = new URL(url);
		} 
		catch (MalformedURLException wrongUrl) 
		{
			return null;
		}
		
		try 
		{
			// Uses the OkHttpClient from settings when one has been set, and the platform handler
			// otherwise; the cast expects an http or https URL.
			return mSettings.getHttpClient() != null
					? new OkUrlFactory(mSettings.getHttpClient()).open(urlObject)
					: (HttpURLConnection) urlObject.openConnection();
		} 
		catch(IOException e)
		{
			return null;
		}
	}
}
