/*
 * Runs a WorkManager job that looks up stored task data by the "tag" input string and turns it
 * into a broadcast. The task data is a JSON string that gives the intent action plus optional
 * "code" and "payload" extras.
 */
package com.bd.android.shared.scheduler

import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bd.android.connect.scheduler.BDTaskScheduler
import com.bd.android.connect.BDUtils
import org.json.JSONException
import org.json.JSONObject

class BDTaskWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    /**
     * Fails when the tag input is missing or the scheduler returns no data for it; otherwise
     * succeeds once the broadcast is sent.
     */
    override fun doWork(): Result {
        val tag = inputData.getString("tag")
        tag?.let {
            BDUtils.logDebugInfo(TAG, "doWork(..) tag = $tag")
            val taskData = BDTaskScheduler.getInstance(applicationContext).optStringData(tag)
            return taskData?.let {
                // Task is still in BDTaskScheduler, remove it if it's one-off
                BDTaskScheduler.getInstance(applicationContext).removeFromPrefIfOneOff(tag)

                // Send BroadCast with data from taskData
                val intent = Intent().apply {
                    val action = getValue("action", it) as String
                    getValue("code", it)?.let {
                        putExtra("request_code", it as Int)
                    }
                    getValue("data", it)?.let {
                        putExtra("payload", it as String)
                    }
                    // setPackage keeps delivery to receivers inside this app's own package.
                    setPackage(applicationContext.packageName)
                    this.action = action
                }
                applicationContext.sendBroadcast(intent)
                BDUtils.logDebugError(TAG, "sendBroadcast(..) tag = $tag")

                // Task Done
                Result.success()
            } ?: Result.failure() // TaskData is null, faulty Work
        }?: return Result.failure() // tag is null, faulty Work
    }

    /**
     * Parses the JSON string again on every call. A missing key yields null from opt, and
     * malformed JSON is logged and also yields null.
     */
    private fun getValue(key: String, json: String): Any? {
        return try {
            JSONObject(json).opt(key)
        } catch (e: JSONException) {
            BDUtils.logDebugError(TAG, "getValue(..) ${e.message}")
            null
        }
    }

    companion object {
        private const val TAG = "BDTaskWorker"
    }
}
