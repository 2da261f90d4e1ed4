/*
 * Holds one HTTP status code and raw body from the cloud gateway, and parses the body on demand
 * into JSON-RPC parts: the whole object, its "result" as an array or object, or its "error" object
 * with a derived code and message. Each getter reparses the stored string and returns null or a
 * fallback value, rather than throwing, when the body is null or malformed. The constructor parses
 * the error once and, if its code equals WRONG_CREDENTIALS_CODE, posts an InvalidCredentials event
 * on the default EventBus, so building a response can by itself notify subscribers.
 */
package com.bd.android.connect.cloudcom;

import android.util.Log;

import com.bd.android.connect.BDUtils;
import com.bd.android.connect.eventbus.Events;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The communication gateway can return an error with this format.
 * Ex: {"code":32003,"message":"Wrong credentials for user 'blah' in scope 'bd'."}
 */
public class BdCloudCommResponse
{
	private String tag="cloudcomm";
	
	/**
	 * This error code means that there is a problem with the authentication of the client
	 */
	public static final int WRONG_CREDENTIALS_CODE = 32004;
	
	private int mHttpResultCode;
	private String mJsonResponse;
	
	public BdCloudCommResponse(int httpResponseCode, String jsonResponse)
	{
		mHttpResultCode = httpResponseCode;
		mJsonResponse = jsonResponse;
		
		JSONObject error = getErrorResponse();
		
		if((error != null) && (error.optInt("code") == WRONG_CREDENTIALS_CODE))
		{
			EventBus.getDefault().post(new Events.InvalidCredentials());
			if(BDUtils.DEBUG)
				Log.e("EVENTBUS","BDCloudCommResponse posted an Invalid Credentials event");
		}
	}
	
	public int getHttpResponseCode() 
	{
		return mHttpResultCode;
	}

	public JSONObject getJsonRpcResponse() 
	{
		if(mJsonResponse==null) return null;
		
		JSONObject jsonReply = null;
		
		try 
		{
			jsonReply = new JSONObject(mJsonResponse);
		}
		catch (JSONException e)
		{
			if(BDUtils.DEBUG)
				Log.e(tag,"JSONException : ",e);
			
			return null;
		}

		return jsonReply;
	}
	
	public JSONArray getResultListResponse()
	{
		if(mJsonResponse==null) return null;
		
		JSONArray result = null;
		
		try 
		{
			JSONObject jsonReply = new JSONObject(mJsonResponse);
			// optJSONArray yields null when "result" is missing or is not an array, so a null
			// return covers both a parse failure and an absent result.
			result = jsonReply.optJSONArray("result");
		}
		catch (JSONException e)
		{
			if(BDUtils.DEBUG)
				Log.e(tag,"JSONException : ",e);
			
			return null;
		}

		return result;
	}
	
	public JSONObject getResultResponse()
	{
		if(mJsonResponse==null) return null;
		
		JSONObject result = null;
		
		try 
		{
			JSONObject jsonReply = new JSONObject(mJsonResponse);
			result = jsonReply.optJSONObject("result");
		}
		catch (JSONException e)
		{
			if(BDUtils.DEBUG)
				Log.d(tag,"JSONException for json: "+mJsonResponse+" error: "+e.toString());
			
			return null;
		}

		return result;
	}

	public JSONObject getErrorResponse()
	{
		if(mJsonResponse==null) return null;
		
		JSONObject result = null;
		JSONObject jresp = null;
		
		try 
		{
			jresp = new JSONObject(mJsonResponse);
			if(!jresp.has("error"))
				return null;		
			// getJSONObject throws when "error" holds a string, and the wrapper's ask builds that
			// shape, {"error":"<body text>"}, so the catch parses the string itself, which
			// recovers the object when the server's error body was JSON.
			result = jresp.getJSONObject("error");
		}
		catch (JSONException e)
		{
			if(jresp!=null)
			{
				try
				{
					return new JSONObject(jresp.getString("error"));
				}
				catch(JSONException e_inner)
				{
					if(BDUtils.DEBUG)
						Log.d(tag,"JSONException:",e_inner);
				}
			}
			
			if(BDUtils.DEBUG)
				Log.d(tag,"JSONException for json: "+mJsonResponse+" error: "+e.toString());
		}
		
		return result;
	}
	
	public int getErrorCodeFromJsonRPC()
	{
		// -101 is the fallback whenever no nonzero code is found. A code inside "data" replaces
		// the top-level one, so {"code":5,"data":{"code":0}} yields -101, not 5.
		int errorCode = -101;
		
		JSONObject jsonError = getErrorResponse();
		if(jsonError == null) return errorCode;
		
	    errorCode = jsonError.optInt("code");
		JSONObject extraData = jsonError.optJSONObject("data");
		
		if(extraData == null)
		{
			return (errorCode != 0) ? errorCode : -101;
		}
		else
		{
			int extraCode = extraData.optInt("code");
			return (extraCode != 0) ? extraCode : -101;
		}
	}
	
	public String  getErrorMessageFromJsonRPC()
	{
		String message = "error_response_null";
		
		JSONObject jsonError = getErrorResponse();
		if(jsonError == null) return message;
		
	    message = jsonError.optString("message");
		JSONObject extraData = jsonError.optJSONObject("data");
		
		if(extraData == null)
		{
			message = message.isEmpty() ? "data+msg_response_null" : message;
		}
		else
		{
			// Once "data" is present only its message counts, so {"message":"x","data":{}} yields
			// "msg_response_null". The three fallback strings tell apart no error, no data and no
			// message.
			message = extraData.optString("message"); 
			message = message.isEmpty() ? "msg_response_null" : message;
		}
		
		return message;
	}
	
	public String getPlainTextResponse()
	{
		return mJsonResponse;
	}
}
