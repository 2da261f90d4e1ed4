/*
 * Keeps the last status string for each task name in a private SharedPreferences file, and wipes
 * it when a Logout or InvalidCredentials event arrives on the default EventBus. Call init first:
 * it assigns mPrefs and registers the single instance as a subscriber.
 */
package com.bd.android.connect.commands

import android.content.Context
import android.content.SharedPreferences

import com.bd.android.connect.eventbus.Events

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CommandsSettings {

    @Subscribe
    fun onLogout(event: Events.Logout) {
        clearData()
    }

    @Subscribe
    fun onInvalidCredentials(event: Events.InvalidCredentials) {
        clearData()
    }

    fun updateTask(taskName: String, taskStatus: String) {
        // apply writes to disk in the background, but a following getLastTaskStatus already sees
        // the new value in memory.
        mPrefs.edit().putString(taskName, taskStatus).apply()
    }

    fun getLastTaskStatus(taskName: String): String? {
        return mPrefs.getString(taskName, null)
    }

    fun clearData() {
        mPrefs.edit().clear().apply()
    }

    companion object {
        const val PREF_COMMANDS_SETTINGS = "PREF_COMMANDS_SETTINGS"

        @Volatile
        private var mInstance: CommandsSettings? = null
        /**
         * Reading mPrefs before init has run throws UninitializedPropertyAccessException.
         */
        lateinit var mPrefs: SharedPreferences

        @JvmStatic
        fun init(context: Context): CommandsSettings {
            // The volatile mInstance lets later calls skip the lock. A second call returns the
            // first instance and ignores its context.
            return mInstance ?: synchronized(this) {
                mInstance ?: CommandsSettings().also {
                    mInstance = it

                    mPrefs = context.getSharedPreferences(PREF_COMMANDS_SETTINGS, Context.MODE_PRIVATE)
                    EventBus.getDefault().register(it)
                }
            }
        }

    }
}
