package de.melteza.mobilesecurity.launcher.main.view

/**
 * The launcher class that LauncherDecider names; it adds nothing to LauncherActivity, which the
 * manifest starts and the Dagger graph injects.
 */
class LauncherActivityImpl : LauncherActivity()
