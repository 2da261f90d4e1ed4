package com.bd.android.connect;

/**
 * Result codes: HTTP_OK is positive, and all errors are negative so they never clash with it. The
 * temporary errors run from -150 to -164, and communication errors from -101 to -110.
 */
public class ConnectResult {

	/**
	 * HTTP OK
	 */
	public static final int HTTP_OK = 200;
	
	/**
	 * Temporary error 0
	 */
	public static final int E_TEMP_ERR_0 = -150;
	
	/**
	 * Temporary error 1
	 */
	public static final int E_TEMP_ERR_1 = -151;
	
	/**
	 * Temporary error 2
	 */
	public static final int E_TEMP_ERR_2 = -152;
	
	/**
	 * Temporary error 3
	 */
	public static final int E_TEMP_ERR_3 = -153;
	
	/**
	 * Temporary error 4
	 */
	public static final int E_TEMP_ERR_4 = -154;
	
	/**
	 * Temporary error 5
	 */
	public static final int E_TEMP_ERR_5 = -155;
	
	/**
	 * Temporary error 6
	 */
	public static final int E_TEMP_ERR_6 = -156;
	
	
	/**
	 * Temporary error 7
	 */
	public static final int E_TEMP_ERR_7 = -157;
	
	/**
	 * Temporary error 8
	 */
	public static final int E_TEMP_ERR_8 = -158;
	
	/**
	 * Temporary error 9
	 */
	public static final int E_TEMP_ERR_9 = -159;
	
	/**
	 * Temporary error 10
	 */
	public static final int E_TEMP_ERR_10 = -160;
	
	/**
	 * Temporary error 11
	 */
	public static final int E_TEMP_ERR_11 = -161;
	
	/**
	 * Temporary error 12
	 */
	public static final int E_TEMP_ERR_12 = -162;
	
	/**
	 * Temporary error 13
	 */
	public static final int E_TEMP_ERR_13 = -163;
	
	/**
	 * Temporary error 14
	 */
	public static final int E_TEMP_ERR_14 = -164;

	
	/**
	 * Unknown communication problem exception
	 */
	public static final int E_UNKNOWN_COMMUNICATION_PROBLEM = -101;
	
	/**
	 * Http unknown host exception!
	 */
	public static final int E_HTTP_UNKNOWN_HOST_EXCEPTION = -102;
	
	/**
	 * Socket timeout exception
	 */
	public static final int E_SOCKET_TIMEOUT = -103;
	
	/**
	 * Connection timeout exception
	 */
	public static final int E_CONNECTION_TIMEOUT = -104;
	
	/**
	 * SSL handshake exception
	 */
	public static final int E_SSL_HANDSHAKE_EXCEPTION = -105;
	
	/**
	 * An internal programmming error
	 */
	public static final int E_INTERNAL_PROGRAMMING_ERROR = -106;
	
	
	/**
	 * Exception reading response body
	 */
	public static final int E_READING_RESPONSE_BODY = -107;
		
	
	/**
	 * Malformed server response
	 */
	public static final int E_MALFORMED_SERVER_RESPONSE = -108;
	
	
	/**
	 * No HTTP response
	 */
	public static final int E_NO_HTTP_RESPONSE_EXCEPTION = -109;
	
	/**
	 * Connect source is null
	 */
	public static final int E_CONNECT_SOURCE_NULL = -110;

	/**
	 * Public constructor although the class holds only constants.
	 */
	public ConnectResult() {
	}
	
}
