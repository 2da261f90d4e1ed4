/*
 * Always returns LauncherActivityImpl as the launcher activity class, because the getter checks no
 * conditions.
 */
package de.melteza.mobilesecurity.launcher

import de.melteza.mobilesecurity.launcher.main.view.LauncherActivityImpl

class LauncherDecider {
    val launcherActivity: Class<LauncherActivityImpl>
        get() = LauncherActivityImpl::class.java
}
