/*
 * Writes each rendered log line to a file through a FileOutputStream, OutputStreamWriter and
 * BufferedWriter chain that is opened lazily and flushed after every line.
 * getBufferedWriterInstance opens all three stream fields, and close clears them; a partly set
 * trio is treated as broken and reset. Once the file's initial size plus the bytes written reaches
 * maxFileSize, the chain is closed and reopened with truncation. After 10 failures to obtain a
 * writer, incoming lines are dropped.
 */
package de.melteza.mobile.modularlog.core.appender

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.LogEvent
import de.melteza.mobile.modularlog.api.LogLevel
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobile.modularlog.core.format.DefaultOutputFormat
import de.melteza.mobile.modularlog.core.format.LogEventRenderer

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.sentry.instrumentation.file.SentryFileOutputStream

import java.io.BufferedWriter
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.io.Writer
import java.nio.charset.Charset

open class FileAppender(
	level: LogLevel,
	private val file: File,
	private val bufferSize: Int,
	private val maxFileSize: Long,
	private val append: Boolean,
	private val charset: Charset
) : BaseAppender(LogEventRenderer(DefaultOutputFormat()), level) {

	companion object

	/**
	 * Encoded bytes of the lines written since the last open; the newline is not counted.
	 */
	private var writtenBytes: Long = 0L
	/**
	 * The file's length at open time when appending, otherwise 0.
	 */
	private var initialFileSize: Long = 0
	/**
	 * Counts only failures to get a writer; write errors swallowed by catchUse are not counted.
	 */
	private var writerErrorCount: Long = 0
	private var fileOutputStream: FileOutputStream? = null
	private var writer : Writer? = null
	private var bufferedWriter : BufferedWriter? = null

	override fun consume(logStream: Observable<LogEvent>): Disposable {
		return logStream
			.filter(levelFilter)
			.flatMap(defaultRenderStrategy)
			.onErrorResumeNext(defaultUpstreamErrorStrategy)
			.subscribe(appendIncomingLog, defaultErrorHandler, defaultOnCompleteAction)
	}

	private val appendIncomingLog: Consumer<in String> = Consumer { logline ->
		if (writerErrorCount < 10L) {

			// A local copy, so a rotation forces truncation for this reopen only; later reopens
			// use the constructor's value again.
			var append = append

			// Example: with maxFileSize 1000 and an appended file of 900 bytes, the line that
			// follows 100 written bytes closes the chain and reopens the file truncated, which
			// resets initialFileSize to 0.
			if (initialFileSize + writtenBytes >= maxFileSize) {
				close()
				writtenBytes = 0L
				append = false
			}

			val bufferedWriter = getBufferedWriterInstance(file, charset, append, bufferSize)

			// The line is dropped and counted as one failure.
			if (bufferedWriter == null) {
				writerErrorCount++
				return@Consumer
			}

			// Write errors are logged and swallowed by catchUse; the counter is raised before the
			// write, so a failed line still counts toward the size limit.
			catchUse(bufferedWriter) {
				// update counter for maximum file size
				writtenBytes += logline.toByteArray(charset).size

				// Append the message to the log file
				it.append(logline)
					.append('\n')
				// Flushing every line keeps the file current but gives up the batching the buffer
				// would otherwise provide.
				it.flush()
			}
		} else {
			// Past the error limit no line is written; only a partly open chain is closed.
			if (hasAtLeastOneStreamOpenAndOneNull()) {
				close()
			}
		}
	}

	protected fun getBufferedWriterInstance(
		file: File,
		charset: Charset,
		append: Boolean,
		bufferSize: Int
	): BufferedWriter? {

		// A partial set, for example fileOutputStream set after the OutputStreamWriter failed, is
		// closed so that the chain can be rebuilt below.
		if (hasAtLeastOneStreamOpenAndOneNull()) {
			// invalid state. Reset and create new
			close()
		}
		return if (allStreamsAreClosed()) {
			try {
				// Creates the parent only when it is missing.
				if (file.parentFile.exists().not()) {
					file.parentFile.mkdirs()
				}

				file.createNewFile()
				Log.debug(Flow.LOGGING, FileAppender::class.java, "Created new log file: ${file.absolutePath}")

				// If the file is missing or not writable, nothing is opened and the method returns
				// null.
				if (file.exists() && file.canWrite()) {

					// Existing size counts toward maxFileSize only when appending; a truncated
					// file starts empty.
					initialFileSize = if (append) file.length() else 0L
					Log.debug(
						Flow.LOGGING,
						FileAppender::class.java,
						"Writing to new log file: ${file.absolutePath}"
					)

					// The stream returned by the Sentry factory is the one stored and later
					// closed.
					return catchUse(SentryFileOutputStream.Factory.create(
						FileOutputStream(file, append),
						file,
						append
					)) {
						fileOutputStream = it
						// Each field is assigned as soon as its stream exists, so a failure
						// partway through leaves a partial set for the next call to reset.
						catchUse(OutputStreamWriter(it, charset)) {
							writer = it
							BufferedWriter(it, bufferSize)
						}.also {
							bufferedWriter = it
						}
					}
				} else {
					Log.debug(
						Flow.LOGGING,
						FileAppender::class.java,
						"Could not create logfile: ${file.absoluteFile} due to missing storage permission."
					)
				}
			} catch (e: Exception) {
				Log.error(Flow.LOGGING, FileAppender::class.java, "Failed to create logfile: ${file.absolutePath}", e)
				close()
			}
			null
		} else {
			// With streams open, the buffered writer is returned only while both underlying fields
			// are still set.
			if (fileOutputStream == null || writer == null) {
				null
			} else {
				bufferedWriter
			}
		}
	}

	private fun allStreamsAreClosed() : Boolean {
		return fileOutputStream == null
			&& writer == null
			&& bufferedWriter == null
	}

	/**
	 * True when some, but not all, of the three fields are set.
	 */
	private fun hasAtLeastOneStreamOpenAndOneNull() : Boolean {
		return (fileOutputStream == null || writer == null || bufferedWriter == null)
				&& ((fileOutputStream != null || writer != null || bufferedWriter != null))
	}

	/**
	 * Runs function on closeable, logs any Exception and returns null; unlike use, it does not
	 * close the stream.
	 */
	private fun <T : Closeable?, R> catchUse(closeable: T, function : (T) -> R): R? {
		return try {
			function(closeable)
		} catch (e: Exception) {
			Log.error(Flow.LOGGING, FileAppender::class.java, "Failed to use stream: ${function.javaClass.simpleName}", e)
			null
		}
	}

	/**
	 * Each stream is flushed, closed and cleared in its own try block, so one failure does not
	 * stop the others; a field whose close throws keeps its value.
	 */
	override fun close() {
		try {
			fileOutputStream?.also { catchUse(it){ it.flush() } }?.close()
			fileOutputStream = null
		} catch (e: Exception) {
			Log.error(Flow.LOGGING, FileAppender::class.java, "Failed to close FileOutputStream.", e)
		}

		try {
			writer?.also { catchUse(it){ it.flush() } }?.close()
			writer = null
		} catch (e: Exception) {
			Log.error(Flow.LOGGING, FileAppender::class.java, "Failed to close writer.", e)
		}

		try {
			bufferedWriter?.also { catchUse(it){ it.flush() } }?.close()
			bufferedWriter = null
		} catch (e: Exception) {
			Log.error(Flow.LOGGING, FileAppender::class.java, "Failed to close BufferedWriter.", e)
		}
	}
}
