/*
 * Holds an otherwise empty task that closes itself whenever it is left. It removes its whole task
 * when Back is pressed, when it is destroyed and, unless LockScreenCoordinator reports a recovery
 * in progress, as soon as it pauses.
 */
package de.melteza.blockscreen

import android.os.Bundle
import android.os.PersistableBundle

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred

import de.melteza.lockscreen.LockScreenCoordinator

@StabilityInferred(parameters = 1)
class BlockScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finishAndRemoveTask()
                }
            },
        )
    }

    override fun onPause() {
        super.onPause()
        // Skipping the finish while recovery runs keeps this task alive across the pause the
        // recovery step causes.
        if (!LockScreenCoordinator.isRecoveryRunning.get()) {
            finishAndRemoveTask()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        finishAndRemoveTask()
    }
}
