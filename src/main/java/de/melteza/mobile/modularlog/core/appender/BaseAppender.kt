/*
 * Supplies the reusable pieces of an appender pipeline: a severity filter, a strategy that expands
 * each event into rendered lines, an upstream error fallback, and terminal error and completion
 * handlers. Subclasses implement consume by chaining these onto the log stream and subscribing.
 * errorCount belongs to each instance and is never reset here, so the 30-failure limit covers the
 * appender's whole lifetime.
 */
package de.melteza.mobile.modularlog.core.appender

import de.melteza.mobile.modularlog.api.LogEvent
import de.melteza.mobile.modularlog.api.LogLevel
import de.melteza.mobile.modularlog.api.appender.IAppender
import de.melteza.mobile.modularlog.core.format.ElementRenderer

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

abstract class BaseAppender(
	val eventRenderer: ElementRenderer<LogEvent>,
	private val logLevel: LogLevel
) : IAppender {

	companion object

	private var errorCount: Long = 0

	protected val levelFilter: Predicate<in LogEvent> = Predicate {
		// An event passes when its severity is at least that of the configured level, so an event
		// at exactly the threshold is kept.
		it.level.severity >= logLevel.severity
	}

	protected val defaultErrorHandler: Consumer<Throwable> = Consumer {
		println("Failed to process log event stream. Will stop listening to log stream until next restart.")
		it.printStackTrace()
	}

	protected val defaultOnCompleteAction: Action  = Action {
		// Completion closes the appender, which releases whatever resources the subclass holds.
		close()
	}

	protected val defaultRenderStrategy: Function<in LogEvent, out Observable<String>> = Function { event ->
		Observable.create { emitter ->
			eventRenderer.render(event).forEach {
				// Lines stop being emitted once the subscriber disposes, but the loop still runs
				// through the remaining rendered lines.
				if (!emitter.isDisposed)
					emitter.onNext(it)
			}
		}
	}

	/**
	 * Adds the ability to log failures to the output stream while continuing its execution at the next tick.
	 * Stops logging if too much errors are emitted within a session.
	 */
	protected val defaultUpstreamErrorStrategy: Function<in Throwable, out Observable<String>> =  Function {
		// Because onErrorResumeNext switches the pipeline to the returned Observable, this single
		// message is emitted and the stream then completes.
		if (errorCount < 30L) {
			errorCount += 1
			Observable.just("Failed to process this log event!${it.message ?: "Exception contains no message!"}")
		} else {
			Observable.create<String> {
				// javaClass names the concrete subclass, for example FileAppender.
				it.onNext("Appender ${javaClass.simpleName} failed to process log event more often then 30 times. Stopping appender.")
				it.onComplete()
			}
		}
	}
}
