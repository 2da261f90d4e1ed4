/*
 * Supplies the IO coroutine context; it is open, so a subclass can replace it.
 */
package de.melteza.antiphishing

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

open class CoroutineContextProvider {
    open val IO: CoroutineContext = Dispatchers.IO
}
