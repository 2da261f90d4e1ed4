package de.melteza.mobilesecurity.activities.debug;

import android.content.Context;

import de.melteza.logging.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The debug build's web server (started by DebugOptions when MyUtil.isWebServerEnabled), written
 * from its caller: on the loopback port given it lists the app's databases ("/") and hands out one
 * of them by name ("/NAME"), as DebugOptions' copy to the SD card does.
 */
public class WebServer {
	private static WebServer instance;

	private final Context context;
	private final int port;
	private ServerSocket serverSocket;

	private WebServer(Context context, int port) {
		this.context = context.getApplicationContext();
		this.port = port;
	}

	public static synchronized WebServer getInstance(Context context, int port) {
		if (instance == null) {
			instance = new WebServer(context, port);
		}
		return instance;
	}

	public synchronized void start() {
		if (serverSocket != null) {
			return;
		}
		try {
			serverSocket = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
		} catch (IOException e) {
			Log.error("WebServer: port " + port + " not available: " + e, getClass().getName());
			return;
		}
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!serverSocket.isClosed()) {
					try (Socket socket = serverSocket.accept()) {
						answer(socket);
					} catch (IOException e) {
						Log.debug("WebServer: " + e, WebServer.class.getName());
					}
				}
			}
		}, "WebServer");
		thread.setDaemon(true);
		thread.start();
	}

	private void answer(Socket socket) throws IOException {
		StringBuilder line = new StringBuilder();
		InputStream in = socket.getInputStream();
		int c;
		while ((c = in.read()) > 0 && c != '\n') {
			line.append((char) c);
		}
		String[] request = line.toString().trim().split(" ");
		String path = request.length > 1 ? request[1].replaceFirst("^/", "") : "";
		File dir = context.getDatabasePath("X").getParentFile();
		File file = new File(dir, path);
		OutputStream out = socket.getOutputStream();
		if (path.isEmpty() || path.contains("/") || !file.isFile()) {
			StringBuilder list = new StringBuilder();
			String[] names = dir.list();
			for (String name : names == null ? new String[0] : names) {
				list.append(name).append('\n');
			}
			byte[] body = list.toString().getBytes(StandardCharsets.UTF_8);
			out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			out.write(body);
		} else {
			out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + file.length() + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			try (InputStream db = new FileInputStream(file)) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = db.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			}
		}
		out.flush();
	}
}
