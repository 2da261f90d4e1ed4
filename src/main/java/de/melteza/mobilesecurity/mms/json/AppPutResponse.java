package de.melteza.mobilesecurity.mms.json;

import android.content.Context;

import de.melteza.mobilesecurity.mms.json.base.mdmsettings.PostResponse;

/**
 * Class AppPutResponse; Represents the response of an AppPutRequest.
 */
public class AppPutResponse extends PostResponse{

	String eTag;

	/**
	 * The tag is stored but never used by process.
	 */
	public void setETag(String eTag) {
		this.eTag = eTag;
	}

	/**
	 * Method process; Processes the response information of an AppPutRequest.
	 * @param context
	 */
	public void process(Context context) {
	}
}
