package com.bd.android.connect;

/**
 * Constant holder for intent and broadcast action strings shared across the package.
 */
public final class ConnectDefines {

    /**
     * Intent actions
     */
    public static final class INTENT_ACTIONS {

        /**
         * Action strings must match the ones used in manifest and receiver registrations,
         * otherwise intents no longer reach their handlers.
         */
        public static final String CONNECT_DAILY_PING = "com.lantavia.connect.daily.ping";
        public static final String PUSH_RECEIVE = "com.lantavia.fcm.intent.RECEIVE";
        public static final String PUSH_RETRY_REGISTER = "com.lantavia.fcm.intent.REGISTRATION";
        public static final String PUSH_RETRY_SEND = "com.lantavia.fcm.intent.SEND";

    }

    /**
	 * Generic BD broadcast actions
	 */
	public static class BROADCAST_ACTION {
		// Posted by android to this package
		
		/**
		 * <code>String</code> value. Action posted when the device is removed from the history.
		 */
		public static final String REMOVE_DEVICE = "com.bd.android.shared.DEVICE_REMOVED";
	}

}
