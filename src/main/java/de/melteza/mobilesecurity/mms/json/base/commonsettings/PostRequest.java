/*
 * Requests the common settings by package id, the only field, which has a setter, a getter and a
 * chaining with* method.
 */
package de.melteza.mobilesecurity.mms.json.base.commonsettings;

public class PostRequest
{

	private String mmsPackageId;

	public PostRequest withMmsPackageId(String mmsPackageId)
	{
		this.mmsPackageId = mmsPackageId;
		return this;
	}

	public String getMmsPackageId()
	{
		return mmsPackageId;
	}

	public void setMmsPackageId(String mmsPackageId)
	{
		this.mmsPackageId = mmsPackageId;
	}
}
