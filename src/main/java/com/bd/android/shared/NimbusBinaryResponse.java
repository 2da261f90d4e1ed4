package com.bd.android.shared;

/**
 * Result of Nimbus.queryCloud: statusCode is an HTTP code or a negative internal error.
 */
public class NimbusBinaryResponse {
	public byte[][] responses;
	public int statusCode;
	public String error;
	
	public int totalSent; // number of bytes sent to the server
    public int totalReceived; // number of bytes received from the server
}
