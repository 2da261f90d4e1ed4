/*
 * A process-wide hub: every event given to sendLogEvent is multicast to all current subscribers of
 * getLogStream.
 */
package de.melteza.mobile.modularlog.api.registry

import de.melteza.mobile.modularlog.api.LogEvent

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

object LogRegistry {
	/**
	 * A PublishSubject delivers only events emitted after subscription; toSerialized serializes
	 * onNext calls that come from several threads.
	 */
	private val logSubject: Subject<LogEvent> = PublishSubject.create<LogEvent>().toSerialized()

	fun getLogStream(): Observable<LogEvent> {
		return logSubject.share()
	}

	internal fun sendLogEvent(logEvent: LogEvent) {
		logSubject.onNext(logEvent)
	}
}
