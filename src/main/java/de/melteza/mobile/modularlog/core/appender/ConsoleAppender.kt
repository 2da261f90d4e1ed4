/*
 * Prints to standard output each rendered line of events at or above the given level, using the
 * shared BaseAppender filter, render and error pieces. No completion action is passed, so
 * completion does not call close.
 */
package de.melteza.mobile.modularlog.core.appender

import de.melteza.mobile.modularlog.api.LogEvent
import de.melteza.mobile.modularlog.api.LogLevel
import de.melteza.mobile.modularlog.core.format.DefaultOutputFormat
import de.melteza.mobile.modularlog.core.format.LogEventRenderer

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

class ConsoleAppender(level: LogLevel) : BaseAppender(LogEventRenderer(DefaultOutputFormat()), level) {

	override fun consume(logStream: Observable<LogEvent>): Disposable {
		return logStream
			.filter(levelFilter)
			.flatMap(defaultRenderStrategy)
			.onErrorResumeNext(defaultUpstreamErrorStrategy)
			.subscribe(Consumer { line: String ->
				println(line)
			}, defaultErrorHandler)
	}

	/**
	 * Nothing is held open, because println writes to System.out.
	 */
	override fun close() {}
}
