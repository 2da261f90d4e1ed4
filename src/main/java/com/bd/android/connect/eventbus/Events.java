/*
 * Groups the event-bus message types for login, invalid credentials and logout; a Login message
 * can carry a flag asking for the event to be forced.
 */
package com.bd.android.connect.eventbus;

public interface Events { // KEEP Public
	
	public class Login 	{ 

		public boolean mForceEvent = false;

		public Login() {}

		public Login(boolean forceEvent) {
			mForceEvent = forceEvent;
		}		
	}
	
	public class InvalidCredentials   {	}
	
	public class Logout {	}

}
