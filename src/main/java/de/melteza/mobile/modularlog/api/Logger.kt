package de.melteza.mobile.modularlog.api

/**
 * The logger should be used instead of the android logging API. It is a simplified
 * version of the android logging functions. It provides the same functionality like its android counterpart.
 *
 * However it takes additional parameters:
 *
 * * Application flow. To categorize log output.
 *
 * * Caller class. The class this log-call took place.
 *
 */
object Logger : BaseLogger() {

    /**
     * Send a log event to the [LogRegistry].
     *
     * @param level The logging level.
     * @param flow The flow to categorize the log-event.
     * @param caller The class this log-call occurred.
     * @param message The message to be logged.
     */
    fun log(level: LogLevel, flow: Flow, caller: Class<*>, message: String) {
        // Goes through notifyRegistry on BaseLogger, so all overloads share one dispatch path.
        notifyRegistry(LogEvent(level, flow, caller, message))
    }

    /**
     * Send a log event to the [LogRegistry] with format arguments for the message.
     *
     * @param level The logging level.
     * @param flow The flow to categorize the log-event.
     * @param caller The class this log-call occurred.
     * @param format The message format as arg for String.format().
     * @param objs The arguments for the message format (optional).
     */
    fun log(level: LogLevel, flow: Flow, caller: Class<*>, format: String, vararg objs: Any?) {
        // Formatting happens eagerly, even if every appender later filters the event out. A
        // format/argument mismatch throws here, at the call site.
        notifyRegistry(LogEvent(level, flow, caller, String.format(format, *objs)))
    }

    /**
     * Send a log event to the [LogRegistry].
     * An arbitrarily object will be transformed to a String.
     *
     * @param level The logging level.
     * @param flow The flow to categorize the log-event.
     * @param caller The class this log-call occurred.
     * @param obj The object to be logged.
     */
    fun log(level: LogLevel, flow: Flow, caller: Class<*>, obj: Any) {
        // toString() is called right away, so a non-null object is required and the string
        // reflects its state at call time.
        notifyRegistry(LogEvent(level, flow, caller, obj.toString()))
    }

    /**
     * Send a log event to the [LogRegistry].
     *
     * @param level The logging level.
     * @param flow The flow to categorize the log-event.
     * @param caller The class this log-call occurred.
     * @param message The message to be logged.
     * @param thrown The throwable that shall be passed down the stack.
     */
    fun log(level: LogLevel, flow: Flow, caller: Class<*>, message: String, thrown: Throwable) {
        // The throwable is kept unformatted in the event; appenders decide how to print its stack
        // trace.
        notifyRegistry(LogEvent(level, flow, caller, message, thrown))
    }

}
