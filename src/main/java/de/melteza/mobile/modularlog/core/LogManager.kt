package de.melteza.mobile.modularlog.core

import de.melteza.mobile.modularlog.api.LogLevel
import de.melteza.mobile.modularlog.api.appender.IAppender
import de.melteza.mobile.modularlog.api.registry.LogRegistry
import de.melteza.mobile.modularlog.core.appender.ConsoleAppender
import de.melteza.mobile.modularlog.core.configuration.LogConfig

import io.reactivex.rxjava3.disposables.CompositeDisposable

object LogManager {

	private var appenderDisposables = CompositeDisposable()
	/**
	 * Fallback used when init gets null: console output at the lowest level, so every event is
	 * printed.
	 */
	private val DEFAULT_CONFIG = LogConfig(ConsoleAppender(LogLevel.VERBOSE))

	/**
	 * Inits the LogManager with default or a custom configuration
	 */
	@JvmStatic
	fun init(config: LogConfig?) {
		if(config != null) {
			consumeConfig(config)
		} else {
			consumeConfig(DEFAULT_CONFIG)
		}
	}

	/**
	 * Called on every init with custom or default config.
	 * For all provided appender, the root LogStream is provided with their append type.
	 */
	private fun consumeConfig(config: LogConfig) {
		// Old subscriptions are disposed before new appenders subscribe, so each event is not
		// written twice by old and new appenders.
		synchronized(appenderDisposables) {
			appenderDisposables.dispose()
			// A disposed CompositeDisposable disposes anything added later, so a fresh one is
			// required before adding the new subscriptions.
			appenderDisposables = CompositeDisposable()
		}
		// Subscribing happens outside the lock, so two concurrent config changes can interleave
		// here.
		config.appender.forEach { appender: IAppender ->
			appenderDisposables.add(appender.consume(LogRegistry.getLogStream()))
		}
	}

	/**
	 * Call this to replace the current configuration.
	 */
	@JvmStatic
	fun setConfig(logConfig: LogConfig) {
		consumeConfig(logConfig)
	}
}
