/*
 * Builds and parses the little-endian binary framing used to exchange requests with a cloud
 * service, and performs that exchange over HTTP(S) with retries. queryCloud packs the caller's
 * requests with packBinaryRequests, posts them to the given URL, reads the whole body, then splits
 * it with unpackBinaryResponses into one slot per request; the slots, status code and error text
 * are returned in a NimbusBinaryResponse. createCTRLRequest and decodeCRTLResponse form a separate
 * control framing that queryCloud does not call. The static fields sServerName and
 * useDevelQuickSwichDebug are shared process-wide and steer host and service selection for every
 * caller.
 */
package com.bd.android.shared;

import android.annotation.SuppressLint;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.AllowAllHostnameVerifier;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used for encoding/decoding requests/responses to/from Nimbus Cloud
 */
public class Nimbus {
	private static final String TAG = Nimbus.class.getSimpleName();
	private static final boolean DEBUG = false;

	public static final String DISP_PROD = "https://nimbus.lantavia.net";
	public static final String DISP_DEVEL = "https://play.nimbus";
    public static boolean useDevelQuickSwichDebug = false;
	private static String sServerName;
	public static void setServerName(String serverName){
		sServerName = serverName;
	}
	/**
	 * An explicitly set server name always wins; otherwise the debug flag picks between the two
	 * constants, so setServerName(null) restores flag-based selection.
	 */
	public static String getNimbusHost(){
	    if (sServerName != null)
	        return sServerName;
	    if (useDevelQuickSwichDebug == true)
	        return DISP_DEVEL;
        else
            return DISP_PROD;
    }

	/**
	 * The trailing \0 is part of each string, so any bytes derived from these names include it.
	 */
	public static final String SCANNER_V3_DEVEL = "jose/scanner_v3_devel\0";
	public static final String SCANNER_V3 = "jose/scanner_v3\0";
	public static final String SCANNER_V3_MMT = "jose/scanner_v3_MMT\0";
	public static String getNimbusService(){
        if (useDevelQuickSwichDebug == true)
            return SCANNER_V3_DEVEL;
        else
            return SCANNER_V3;
    }

	private static final byte[] MAGIC = "FALX".getBytes();

	private static final int ENGINE_VERSION = 0x10000;

	public static final short METHOD_ROLLOUT = 0x1001;
	public static final short METHOD_FALLBACK_REPORT = 0x1002;

	private static final int DEFAULT_TIMEOUT = 10000;
	private static final int DEFAULT_NUM_RETRIES = 5;

	/**
	 * Layout is magic (4 bytes), engine version (4), method (2), payload length (4), then the
	 * payload, all little-endian; a 6-byte payload gives 4+4+2+4+6 = 20 bytes. A null payload
	 * throws NullPointerException.
	 */
	public static byte[] createCTRLRequest(short method, byte[] payload) {
		int len = MAGIC.length + 4 + 2 + 4 + payload.length;
		byte[] buff = new byte[len];
		ByteBuffer b = ByteBuffer.wrap(buff);
		b.order(ByteOrder.LITTLE_ENDIAN);

		b.put(MAGIC);
		b.putInt(ENGINE_VERSION);
		b.putShort(method);
		b.putInt(payload.length);
		b.put(payload);

		return buff;
	}

	/**
	 * Extracts a JSON object from the raw cloud response.
	 * 
	 * @param resp
	 *            The response sent by the cloud
	 * @return A JSON object in case of success or null on failure.
	 */
	public static JSONObject decodeCRTLResponse(byte[] resp) {
		JSONObject jresp = null;

		try {
			if (resp.length < 8) {
				// too small to contain the JSON data
				return null;
			}

			ByteBuffer b = ByteBuffer.wrap(resp);
			b.order(ByteOrder.LITTLE_ENDIAN);

			// skip engine version
			b.getInt();
			// This header is only version and length, with no magic or method, unlike
			// createCTRLRequest. A negative length passes the check below and makes the array
			// allocation throw NegativeArraySizeException, which is not caught here.
			int json_len = b.getInt();
			if (b.remaining() < json_len) {
				// invalid buffer
				return null;
			}

			byte[] json_data = new byte[json_len];
			b.get(json_data);

			// Bytes are decoded with the platform default charset.
			String json_str = new String(json_data);
			jresp = new JSONObject(json_str);
		} catch (JSONException e) {
			return null;
		}

		return jresp;
	}

	/**
	 * Packs binary data to be sent to the Nimbus cloud.
	 * 
	 * @param theRequests
	 *            a list of requests to be sent
	 * @return The newly allocated buffer representing the requests
	 * @throws IOException
	 */
	public static byte[] packBinaryRequests(byte[] CloudService,
			byte[][] theRequests) throws IOException {

		byte[] reqBuff;
		// A null or empty request list yields a zero-length body with no header at all, and
		// CloudService is not read in that case.
		if (theRequests == null || theRequests.length == 0) {
			reqBuff = new byte[] {};
		} else {
			// The size field counts the whole buffer including the header; for a 16-byte service
			// name and requests of 3 and 5 bytes, bodyLen = 10+16+(4+3)+(4+5) = 42.
			int bodyLen = 10 + CloudService.length; // 4 bytes zero + 4 bytes
													// total size + 2 bytes
													// SrvNameLen
			for (byte[] req : theRequests) {
				bodyLen += 4 + req.length;
			}

			reqBuff = new byte[bodyLen];
			ByteBuffer b = ByteBuffer.wrap(reqBuff);
			b.order(ByteOrder.LITTLE_ENDIAN);

			b.putInt(0);
			b.putInt(bodyLen);
			// The short cast wraps names longer than 32767 bytes and drops bits beyond 65535,
			// while the full name is still written.
			short namelen = (short) CloudService.length; // as cloud expect a 2
															// bytes field of
															// service name
															// length
			b.putShort(namelen);
			b.put(CloudService);

			// Each request is prefixed by its own 4-byte length so the receiver can split them.
			for (byte[] req : theRequests) {
				b.putInt(req.length);
				b.put(req);
			}
		}

		return reqBuff;
	}

	/**
	 * Unpacks the binary responses returned from Nimbus.
	 * 
	 * @param respBuffer
	 *            The buffer containing the response
	 * @return a list of binary responses
	 */
	public static byte[][] unpackBinaryResponses(byte[] respBuffer, int expScanResp) {
		// The result always has expScanResp slots; slots with no matching item stay null, which
		// queryCloud treats as a failed reply.
		byte[][] resplist = new byte[expScanResp][];

		if (respBuffer == null || respBuffer.length == 0) {
			return resplist;
		} else {
			ByteBuffer b = ByteBuffer.wrap(respBuffer);
			b.order(ByteOrder.LITTLE_ENDIAN);

			// The leading size includes its own 4 bytes, so i starts at 4 and advances by
			// 4+respLen; with a size of 20 and items of 3 and 5 bytes, i goes 4, 11, 20 and stops.
			int resp_size = b.getInt();
			int n = 0;

			for (int i = 4; i < resp_size;) {
				int respLen = b.getInt();
				byte[] resp = new byte[respLen];
				// A declared length larger than the remaining bytes throws
				// BufferUnderflowException, which nothing in this class catches.
				b.get(resp, 0, respLen);

				// The check runs after the item is read, so a surplus item is consumed and then
				// parsing stops.
				if (n >= expScanResp)
					break; // memory violation

				resplist[n] = resp;
				n++;
				i += 4 + respLen;
			}
		}
		
		return resplist;
	}

	private static SSLSocketFactory sTrustAllFactory;

	@SuppressLint("TrulyRandom")
	private static void trustAllHosts() {
		 final HostnameVerifier preVerifier = new AllowAllHostnameVerifier();
		final TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {

			@Override
			public void checkServerTrusted(X509Certificate[] chain, String authType)
					throws CertificateException {
			}

			@Override
			public void checkClientTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
			

		} };
		
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, trustAllCerts, new SecureRandom());
			sTrustAllFactory = sc.getSocketFactory();
			
		} catch (final Exception e) {
		}
		 
	}

	/** internal error definitions */
	private static final int E_INTERNAL_ENCODING_ERROR = -116;
	private static final int E_MALFORMED_URL = -117;
	private static final int MAX_ERR_BUFF_READ = 10240;
	private static final int BUFF_SIZE = 8192;

	
	/**
	 * Makes up to DEFAULT_NUM_RETRIES attempts and stops at the first one where every slot is
	 * non-empty; otherwise the last attempt's outcome is returned. statusCode is 200 on success,
	 * the HTTP code for 4xx/5xx, 501 when a slot is missing or empty, or a negative internal code.
	 * A null theRequests throws NullPointerException.
	 */
	public static NimbusBinaryResponse queryCloud(byte[][] theRequests,
			byte[] CloudService, String theWorkingCloudUrl) {

		NimbusBinaryResponse resp = new NimbusBinaryResponse();
		int numQueries = theRequests.length;
		// Every failure path assigns this array of zero-length arrays, so callers still receive
		// numQueries slots.
		byte[][] emptyResp = new byte[numQueries][0];

		byte[] reqBuff = null;
		try {
			reqBuff = packBinaryRequests(CloudService, theRequests);
		} catch (IOException e) {
			resp.statusCode = E_INTERNAL_ENCODING_ERROR;
			resp.responses = emptyResp;
			resp.error = "Unable to pack binary request";
			return resp;
		}

		int nretries = DEFAULT_NUM_RETRIES;
		while (nretries > 0) {
			nretries--;
			byte[] respBody = null;
			// Reset on each attempt so earlier failures do not leak into the outcome of this one.
			resp.statusCode = 200;
			byte[] buff = new byte[BUFF_SIZE];

			HttpURLConnection conn = null;
			ByteArrayOutputStream bodyBuff = null;

			URL url = null;

			try {
				url = new URL(theWorkingCloudUrl);
				if (url.getProtocol().toLowerCase(Locale.ENGLISH).equals("https")) {
					if (useDevelQuickSwichDebug == true)
                        trustAllHosts();
					final HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();
					
					if (useDevelQuickSwichDebug == true)
					    // Verifier that verifies everything
					    httpsConn.setHostnameVerifier(new HostnameVerifier() {
		    
					        
					    	public boolean verify(String string, SSLSession ssls) {
					            return true;
					        }
					    });

					if (useDevelQuickSwichDebug == true && sTrustAllFactory != null)
						httpsConn.setSSLSocketFactory(sTrustAllFactory);

					conn = httpsConn;
				} else {
					conn = (HttpURLConnection) url.openConnection();
				}
			} catch (MalformedURLException ex) {
				resp.statusCode = E_MALFORMED_URL;
				resp.responses = emptyResp;
				resp.error = "malformed cloud URL: " + theWorkingCloudUrl;
				continue;
			} catch (IOException ioe) {
				resp.statusCode = -101;
				resp.responses = emptyResp;
				resp.error = "IO exception when opening connection to "
						+ theWorkingCloudUrl;
				continue;
			}

			OutputStream os = null;
			InputStream is = null;
			int contentLength = 0;

			int total = 0; // total bytes read from input
            int responseCode = 0;
			try {
				conn.setDoOutput(true);
				conn.setDoInput(true);
				// Fixed-length streaming requires writing exactly reqBuff.length bytes before the
				// response is read.
				conn.setFixedLengthStreamingMode(reqBuff.length);
				conn.setRequestProperty("Content-type", "application/octet-stream");
				conn.setConnectTimeout(DEFAULT_TIMEOUT);
				conn.setReadTimeout(DEFAULT_TIMEOUT);

				os = conn.getOutputStream();
				os.write(reqBuff);
				os.close();
				os = null;

				resp.totalSent = reqBuff.length;

				contentLength = conn.getContentLength();
				// getContentLength returns -1 when the header is absent, so the initial capacity
				// falls back to 0.
				bodyBuff = new ByteArrayOutputStream(contentLength > 0 ? contentLength : 0);

                responseCode = conn.getResponseCode();

		// For 4xx and 5xx the body comes from the error stream and is only used to build the error
		// text.
		if (responseCode >= 400 && responseCode <= 599) {//get failed
			is = new BufferedInputStream(conn.getErrorStream());
			while (true) {
				int n = is.read(buff, 0, BUFF_SIZE);
				// The cap is checked before each read, so the text can exceed MAX_ERR_BUFF_READ by
				// up to one buffer; with these sizes it stops at 16384 bytes.
				if (n == -1 || total >= MAX_ERR_BUFF_READ) {
					break;
				}

				total += n;
				bodyBuff.write(buff, 0, n);
			}
			is.close();
			is = null;

			bodyBuff.close();

			resp.statusCode = responseCode;
			resp.responses = emptyResp;
			resp.error = "invalid server response(HTTP " + responseCode
					+ ") : " + new String(bodyBuff.toByteArray());
			continue; // retry
		}
		
                // A success reply without a positive Content-Length is treated as a failure, so a
                // body sent without that header is always retried.
                if (contentLength <= 0) {
                    resp.statusCode = -101;
                    resp.responses = emptyResp;
                    resp.error = "response length is " + contentLength;
                    continue; // retry
                }

				is = new BufferedInputStream(conn.getInputStream());
				total = 0;
				while (true) {
					int n = is.read(buff, 0, BUFF_SIZE);
					if (n == -1) {
						break;
					}

					bodyBuff.write(buff, 0, n);
					total += n;
				}
				is.close();
				is = null;
				resp.totalReceived = total;

				// A body shorter or longer than the declared length is treated as incomplete and
				// retried.
				if (total != contentLength) {
					resp.statusCode = -108;
					resp.responses = emptyResp;
					resp.error = "SERVER RESPONSE INCOMPLETE";
					continue; // retry
				}
			} catch (IOException e) {
				resp.statusCode = -101;
				resp.responses = emptyResp;
				resp.error = "IO error: " + e.getMessage();
				continue;
			} catch (Exception e) {
				resp.statusCode = -101;
				resp.responses = emptyResp;
				resp.error = "Exception while getting response: "
						+ e.getMessage();
				continue;
			} finally {
				// finally also runs when the catch blocks continue, so the connection of every
				// attempt is disconnected.
				conn.disconnect();
				if (bodyBuff != null) {
					try {
						bodyBuff.close();
					} catch (IOException e) {
					}
				}
			}

			if (resp.statusCode != 200) {
				continue;
			}

			respBody = bodyBuff.toByteArray();
			resp.responses = unpackBinaryResponses(respBody, numQueries);
			
			boolean isEachRespOK = true;
			// A null or empty slot marks the attempt as failed with 501; if this was the last
			// attempt, the partly filled responses are returned as they are.
			for (int i = 0; i < resp.responses.length; i++) {
				if (resp.responses[i] == null || resp.responses[i].length == 0) {
					resp.statusCode = 501; // not implemented
					isEachRespOK = false;
					break;
				}
			}

			if (isEachRespOK)
				break;
		}

		return resp;
	}

}
