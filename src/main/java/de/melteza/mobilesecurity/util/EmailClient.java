/*
 * Sends an email through the server's SendMail request, logging in with the username and password
 * decrypted from MobileSecurityPreferences. send blocks on the network call and returns true only
 * when a result arrived with combined code 0. sendInThread runs send on a new thread and discards
 * that result.
 */
package de.melteza.mobilesecurity.util;

import android.content.Context;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.protobuf.UpCommon;
import de.melteza.um.requests.common.SendMail;

public class EmailClient
{	
	public static boolean send(Context context, String receiver, String subject, String body) 
	{
		MobileSecurityPreferences preferences = new MobileSecurityPreferences(context);
		String login = preferences.getDecryptedUsername();
		String password = preferences.getDecryptedPassword();
		ServerConnection.Login loginDaten = new ServerConnection.Login(login, password);
		ServerConnection con = new ServerConnection(loginDaten);
		ServerConnection.Response<UpCommon.SendMailResult> response = SendMail.execute(con, receiver, subject, body);
		return response != null && response.getResult() != null && response.getCombinedCode() == 0;
	}
	
	public static void sendInThread(final Context context, final String receiver, final String subject, final String body) 
	{		
		new Thread() {
			@Override
			public void run()
			{
				send(context, receiver, subject, body);
			}
		}.start();
	}
	
}
