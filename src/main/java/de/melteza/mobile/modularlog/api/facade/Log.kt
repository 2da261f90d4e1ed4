/*
 * A static facade that forwards each call to Logger.log with a fixed LogLevel for each method
 * name, passing flow, caller and the message or format arguments through unchanged. @JvmStatic
 * lets Java callers write Log.debug(...) without going through INSTANCE.
 */
package de.melteza.mobile.modularlog.api.facade

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.LogLevel
import de.melteza.mobile.modularlog.api.Logger

object Log {

	@JvmStatic
	fun verbose(flow: Flow, caller: Class<*>, message: String) {
		// verbose has only the plain-message overload.
		Logger.log(LogLevel.VERBOSE, flow, caller, message)
	}

	@JvmStatic
	fun debug(flow: Flow, caller: Class<*>, message: String) {
		Logger.log(LogLevel.DEBUG, flow, caller, message)
	}

	@JvmStatic
	fun debug(flow: Flow, caller: Class<*>, format: String, vararg objs: Any?) {
		// The spread operator passes objs on as separate varargs; without it the whole array would
		// arrive as one argument.
		Logger.log(LogLevel.DEBUG, flow, caller, format, *objs)
	}

	@JvmStatic
	fun debug(flow: Flow, caller: Class<*>, message: String, thrown: Throwable) {
		Logger.log(LogLevel.DEBUG, flow, caller, message, thrown)
	}

	@JvmStatic
	fun info(flow: Flow, caller: Class<*>, message: String) {
		Logger.log(LogLevel.INFO, flow, caller, message)
	}

	@JvmStatic
	fun info(flow: Flow, caller: Class<*>, format: String, vararg objs: Any?) {
		Logger.log(LogLevel.INFO, flow, caller, format, *objs)
	}

	@JvmStatic
	fun warn(flow: Flow, caller: Class<*>, message: String) {
		// warn maps to LogLevel.WARNING.
		Logger.log(LogLevel.WARNING, flow, caller, message)
	}

	@JvmStatic
	fun warn(flow: Flow, caller: Class<*>, message: String, thrown: Throwable) {
		Logger.log(LogLevel.WARNING, flow, caller, message, thrown)
	}

	@JvmStatic
	fun error(flow: Flow, caller: Class<*>, obj: Any) {
		// The object is passed through unchanged rather than turned into a String here.
		Logger.log(LogLevel.ERROR, flow, caller, obj)
	}

	@JvmStatic
	fun error(flow: Flow, caller: Class<*>, message: String) {
		Logger.log(LogLevel.ERROR, flow, caller, message)
	}

	@JvmStatic
	fun error(flow: Flow, caller: Class<*>, format: String, vararg objs: Any?) {
		Logger.log(LogLevel.ERROR, flow, caller, format, *objs)
	}

	@JvmStatic
	fun error(flow: Flow, caller: Class<*>, message: String, thrown: Throwable) {
		Logger.log(LogLevel.ERROR, flow, caller, message, thrown)
	}
}
