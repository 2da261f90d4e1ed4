/*
 * A log sink subscribes to a LogEvent stream, returns its subscription handle, and is closeable.
 */
package de.melteza.mobile.modularlog.api.appender

import de.melteza.mobile.modularlog.api.LogEvent

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

interface IAppender : AutoCloseable {
	fun consume(logStream: Observable<LogEvent>): Disposable
}
