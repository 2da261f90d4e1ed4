/*
 * Runs a small HTTP server on the loopback address that serves HTML pages and images from the app
 * assets, such as the forward and blocked pages ProtectBrowser redirects to. The constructor
 * stores the port in a static field that getServer reads, and run binds the socket and accepts
 * connections forever. Each connection gets its own thread, which reduces the request line to a
 * relative asset path, checks it with isAssetPath and writes the asset back, replacing placeholder
 * strings in HTML with localized text.
 */
package de.melteza.mobilesecurity.activities.antiphishing;

import android.content.Context;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.util.MyPackageManagerUtil;
import de.melteza.mobilesecurity.util.MyUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WebPageProvider extends Thread {
	
	private static final String ipAddress = "127.0.0.1";
	private static int port = 44444;
	
	/**
	 * Set by the first constructor and cleared only when binding or accepting fails, so later
	 * constructors return early, leaving port unchanged and their context null.
	 */
	public static volatile boolean running = false;
	
	private Context context = null; 
	
	public WebPageProvider(Context context, int offset) {
		if(running) {
			return;
		}
		
		Log.debug("Initializing web page provider ...", getClass().getName());
		
		this.context = context;
		
		running = true;
		
		// Offset 0 gives 42810, 1 gives 55123, and 2 or more a random port from 24000 to 47999, as
		// Math.random()*24000 lies in [0, 24000); a negative offset makes get throw.
		List<Integer> basePorts = Arrays.asList(42810, 55123, 24000 + (int) (Math.random() * 24000));
		port = basePorts.get(offset < 3 ? offset : 2);
	}
	
	@Override
	public void run() {
		try {
			Log.debug("Starting at " + ipAddress + ":" + port + " ...", getClass().getName());
			
		    ServerSocket s = new ServerSocket(port, 50, InetAddress.getByName(ipAddress));			
	
		    while(true) {
		        Socket remote = s.accept();
		        // A failing request is logged and the loop keeps accepting.
		        try {
		        	handleRequest(remote);
		        }
		        catch(Exception e) {
		        	Log.error("Processing request failed: " + e.getMessage(), getClass().getName());
		        }
		    }
		} catch(Exception e) {
			Log.debug("Initialization aborted: " + e.getMessage());
			
			running = false;
		}		
	}
	
	public static String getServer() {
		return "http://" + ipAddress + ":" + port;
	}
	
	private void handleRequest(final Socket socket) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				BufferedReader in = null;
				PrintWriter out = null;
				
				try {
					in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					out = new PrintWriter(socket.getOutputStream(), true);
	
					// readLine returns null at end of stream; the replaceAll below then throws and
					// the catch logs it.
					String content = in.readLine();
					content = content.replaceAll("GET /?([^ ]+).*", "$1");
					content = content.replaceAll(".*://[^/]*/", "");
					
					// Rejected paths and types other than .html, .gif and .png get no response;
					// the socket is just closed.
					if(!isAssetPath(content)) {
						Log.error("Rejected request path: " + content, getClass().getName());
					} else if(content.endsWith(".html")) {
						InputStream asset = context.getAssets().open(content);
						BufferedReader br = new BufferedReader(new InputStreamReader(asset));
						
						out.println("HTTP/1.0 200");
				        // The embedded newline plus println's own line end gives the blank line
				        // that ends the headers.
				        out.println("Content-type: text/html\n");
				        
				        HashMap<String, String> replacementParts = getReplacementParts();
				        
				        String sLine;
				        while ((sLine = br.readLine()) != null) {
				        	if(replacementParts != null) {
				        		for(String string : replacementParts.keySet()) {
				        			// Placeholders are replaced line by line, so one split across
				        			// two lines stays untouched.
				        			sLine = sLine.replace(string, replacementParts.get(string));
				        		}
				        	}
				        	
				        	out.println(sLine);
				        }
				        
				        br.close();
					} else if(content.endsWith(".gif") || content.endsWith(".png")) {
						out.println("HTTP/1.0 200");

						if(content.endsWith(".png")) out.println("Content-type: image/png");
						else                         out.println("Content-type: image/gif");
						
						InputStream asset = context.getAssets().open(content);
						// A single read of at most 8192 bytes; Content-length is the count that
						// read returned, and only those bytes are sent.
						byte[] bytes = new byte[8192];
						int length = asset.read(bytes);
						
						out.println("Content-length: " + length);
						out.println("");
						
						// The PrintWriter flushes on each println, so the headers are already on
						// the stream before these raw bytes go out beneath it.
						socket.getOutputStream().write(bytes, 0, length);
						
						asset.close();
					}
					
					out.flush();
				} catch(Exception e) {
					Log.error("Processing request failed: " + e, getClass().getName());
				} finally {
					if(out != null) {
						out.close();
					}
					
					if(in != null) {
						try {
							in.close();
						} catch(IOException e) {
						}
					}
					
					if(socket != null) {
						try {
							socket.close();
						} catch(IOException e) {
						}
					}
				}
			}
		}).start();
	}
	
	/**
	 * Accepts a non-empty relative path without backslashes and with no "." or ".." segment;
	 * "img/logo.png" passes while "../x.html" and "/x.html" fail.
	 */
	private static boolean isAssetPath(String path) {
		if(path == null || path.length() == 0 || path.startsWith("/") || path.indexOf('\\') >= 0) {
			return false;
		}
		for(String segment : path.split("/")) {
			if(segment.equals("..") || segment.equals(".")) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Keys are placeholder texts from string resources and values their localized replacements,
	 * the about title formatted with the installed version name; built anew for each HTML
	 * response.
	 */
	private HashMap<String, String> getReplacementParts() {
		HashMap<String, String> replacementParts = new HashMap<String, String>();
		
		replacementParts.put(context.getString(R.string.phishing_blocked_hdr), context.getString(R.string.phishing_blocked_title));
		replacementParts.put(context.getString(R.string.phishing_blocked_content), MyUtil.getStringAppNameReplaced(context, R.string.phishing_blocked_text));
		
		String content = String.format(context.getString(R.string.browser_about_title), MyPackageManagerUtil.getI(context).getVersionName());
		replacementParts.put(context.getString(R.string.browser_about_hdr), content);
		replacementParts.put(context.getString(R.string.browser_about_content), context.getString(R.string.browser_about_text));
		replacementParts.put(context.getString(R.string.browser_about_link), context.getString(R.string.browser_about_link_text));
		
		replacementParts.put(context.getString(R.string.browser_blocked_title), context.getString(R.string.app_name_browser));
		replacementParts.put(context.getString(R.string.browser_blocked_subtitle), context.getString(R.string.browser_denial_txt));
		
		return replacementParts;
	}
}
