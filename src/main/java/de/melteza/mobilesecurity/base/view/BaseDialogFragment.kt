package de.melteza.mobilesecurity.base.view

import dagger.android.support.DaggerAppCompatDialogFragment

/**
 * Base of the app's dialogs; the graph injects each one when it is attached.
 */
abstract class BaseDialogFragment : DaggerAppCompatDialogFragment()
