/*
 * Supplies the coroutine context for background work; subclasses can replace IO.
 */
package de.melteza.webprotection.protection.urlcloud

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

open class CoroutineContextProvider {
    open val IO: CoroutineContext = Dispatchers.IO
}
