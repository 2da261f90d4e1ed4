/*
 * Keeps log events at or above this appender's level, renders each one to text and writes it to
 * the Android log, using the caller's simple class name as the tag. Warnings and lower levels go
 * to Log directly, while errors and asserts go through SentryLogcatAdapter. If filtering or
 * rendering fails, the stream writes one replacement error entry and then ends.
 */
package de.melteza.mobile.modularlog.android.appender

import android.util.Log
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.LogEvent
import de.melteza.mobile.modularlog.api.LogLevel
import de.melteza.mobile.modularlog.core.appender.BaseAppender
import de.melteza.mobile.modularlog.core.format.MessageOnlyOutputFormat
import de.melteza.mobile.modularlog.core.format.MessageOnlyRenderer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import io.sentry.android.core.SentryLogcatAdapter

/**
 * Appender that writes log events to Logcat.
 *
 * Errors and asserts are routed through the Sentry logcat adapter.
 */
class LogcatAppender(level: LogLevel) :
    BaseAppender(MessageOnlyRenderer(MessageOnlyOutputFormat()), level) {

    /**
     * On any upstream error, this emits a single ERROR event that carries the exception and has
     * LogcatAppender as its caller, paired with fixed text. It then completes, so no later events
     * from logStream reach Logcat.
     */
    private val logcatUpstreamErrorStrategy = Function<Throwable, Observable<Pair<LogEvent, String>>> { ex ->
        Observable.just(
            Pair(
                LogEvent(
                    LogLevel.ERROR,
                    Flow.UNKNOWN,
                    LogcatAppender::class.java,
                    "Could not process upstream log event. Writing this exception instead.",
                    ex
                ), "Failed to process upstream event!"
            )
        )
    }

    /**
     * Consume the log entries emitted by the given [Observable].
     *
     * @param logStream the [Observable] to consume
     */
    override fun consume(logStream: Observable<LogEvent>): Disposable {
        val renderedOutputEvents =
            logStream
                // Filter by level
                .filter(levelFilter)
                // Render
                .map {
                    // Only the first rendered string is written. If the renderer yields nothing,
                    // first() throws, and the error strategy above replaces the stream.
                    Pair(it, eventRenderer.render(it).first())
                }
                .onErrorResumeNext(logcatUpstreamErrorStrategy)

        // Errors thrown while writing a line go to defaultErrorHandler rather than to the upstream
        // strategy.
        return renderedOutputEvents.subscribe({
            // This covers all six levels. A null throwable means the line has no stack trace, and
            // caller LogcatAppender gives the tag "LogcatAppender".
            when (it.first.level) {
                LogLevel.VERBOSE -> Log.v(it.first.caller.simpleName, it.second, it.first.throwable)
                LogLevel.DEBUG -> Log.d(it.first.caller.simpleName, it.second, it.first.throwable)
                LogLevel.INFO -> Log.i(it.first.caller.simpleName, it.second, it.first.throwable)
                LogLevel.WARNING -> Log.w(it.first.caller.simpleName, it.second, it.first.throwable)
                LogLevel.ERROR -> SentryLogcatAdapter.e(it.first.caller.simpleName, it.second, it.first.throwable)
                LogLevel.ASSERT -> SentryLogcatAdapter.wtf(it.first.caller.simpleName, it.second, it.first.throwable)
            }
        }, defaultErrorHandler)
    }

    /**
     * Output stops by disposing the Disposable returned from consume.
     */
    override fun close() {
        // Does not need to close anything
    }
}
