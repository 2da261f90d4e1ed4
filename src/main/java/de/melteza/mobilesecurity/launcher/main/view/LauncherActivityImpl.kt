package de.melteza.mobilesecurity.launcher.main.view

/**
 * The launcher the manifest starts (see LauncherDecider); it adds nothing to LauncherActivity.
 */
class LauncherActivityImpl : LauncherActivity()
