package de.melteza.antiphishing.data.connection

import de.melteza.antiphishing.UrlVerdicts

import java.util.ArrayList
import java.util.HashMap

/**
 * Implementations may return without invoking the callback, for example on a rejected list size or
 * when every attempt fails.
 */
interface UrlCloud {
    /**
     * Requests the [verdictsCallback] for [urlsToRequest] from the url cloud
     *
     * The HashMap containing key-value pairs in which the urls serve as a key and the respective UrlVerdicts as a value.
     *
     * @param urlsToRequest urls as an ArrayList of Strings.
     * @param verdictsCallback urls as keys in HashMap with respective UrlVerdicts as Values.
     */
    fun getVerdicts(
        urlsToRequest: ArrayList<String>,
        verdictsCallback: (HashMap<String, UrlVerdicts>) -> Unit
    )
}
