package de.melteza.logging;

import de.melteza.logging.logenums.FlowName;
import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.LogLevel;
import de.melteza.mobile.modularlog.api.Logger;

/**
 * Logging of the older classes: message first, then flow, throwable and the caller's class name.
 * Events are handed on to the modular logging ({@link Logger}); debug events only while the debug
 * flag is set (the user's "debug log" setting).
 */
public final class Log {

	/**
	 * volatile, so a change of the flag is seen by every logging thread at once.
	 */
	private static volatile boolean debug = false;

	private Log() {
	}

	public static boolean isDebug() {
		return debug;
	}

	public static void setDebugFlag(boolean debugFlag) {
		debug = debugFlag;
	}

	public static void debug(String message) {
		debug(message, FlowName.UNKNOWN, null);
	}

	public static void debug(String message, String caller) {
		debug(message, FlowName.UNKNOWN, caller);
	}

	public static void debug(String message, FlowName flow, String caller) {
		// Debug events are dropped here while the flag is off. Callers still build the message
		// string.
		if (debug) {
			log(LogLevel.DEBUG, message, flow, null, caller);
		}
	}

	public static void info(String message, String caller) {
		log(LogLevel.INFO, message, FlowName.UNKNOWN, null, caller);
	}

	public static void warn(String message) {
		log(LogLevel.WARNING, message, FlowName.UNKNOWN, null, null);
	}

	public static void error(String message) {
		error(message, FlowName.UNKNOWN, null, null);
	}

	public static void error(String message, String caller) {
		error(message, FlowName.UNKNOWN, null, caller);
	}

	/** Used with a tag, a message and the caller's class name. */
	public static void error(String tag, String message, String caller) {
		// For example, error("Net", "timeout", caller) logs "Net: timeout".
		error(tag + ": " + message, FlowName.UNKNOWN, null, caller);
	}

	public static void error(String message, FlowName flow) {
		error(message, flow, null, null);
	}

	public static void error(String message, FlowName flow, String caller) {
		error(message, flow, null, caller);
	}

	public static void error(String message, FlowName flow, Throwable thrown) {
		error(message, flow, thrown, null);
	}

	public static void error(String message, FlowName flow, Throwable thrown, String caller) {
		log(LogLevel.ERROR, message, flow, thrown, caller);
	}

	private static void log(LogLevel level, String message, FlowName flow, Throwable thrown, String caller) {
		// A null message is logged as "null" instead of failing.
		String text = String.valueOf(message);
		Class<?> callerClass = toClass(caller);
		if (thrown != null) {
			Logger.INSTANCE.log(level, toFlow(flow), callerClass, text, thrown);
		} else {
			Logger.INSTANCE.log(level, toFlow(flow), callerClass, text);
		}
	}

	/** The old flows under the name of the current ones where one fits, else UNKNOWN. */
	static Flow toFlow(FlowName flow) {
		if (flow == null) {
			return Flow.UNKNOWN;
		}
		switch (flow) {
			case CLOUDREG:
				return Flow.CLOUD_REG;
			case PAYMENT:
				return Flow.PURCHASE;
			case PHISHING:
				return Flow.WEB_PROTECTION;
			default:
				for (Flow f : Flow.values()) {
					if (f.name().equals(flow.name())) {
						return f;
					}
				}
				return Flow.UNKNOWN;
		}
	}

	private static Class<?> toClass(String caller) {
		if (caller != null) {
			try {
				// false: the class is looked up without running its static initializer.
				return Class.forName(caller, false, Log.class.getClassLoader());
			} catch (ClassNotFoundException | LinkageError ignored) {
				// a tag or simple name: logged under this class
			}
		}
		return Log.class;
	}
}
