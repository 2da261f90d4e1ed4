package de.melteza.webprotection.protection.service

/**
 * URLs that are not checked again for a while: those just sent to the URL cloud and those the user
 * chose to open anyway in the interruption dialog. Entries are kept for the whole process, so the
 * service and the dialog share them, and expire after [WHITELIST_DURATION_MS].
 */
class TemporaryWhitelist(private val clock: () -> Long = System::currentTimeMillis) {

    fun set(urls: Collection<String>) {
        // All URLs in one call share one expiry. For example, a clock of 1,000,000 gives
        // 1,300,000. Setting a URL again extends it.
        val expiry = clock() + WHITELIST_DURATION_MS
        synchronized(entries) {
            for (url in urls) entries[url] = expiry
        }
    }

    fun isWhitelisted(url: String): Boolean {
        synchronized(entries) {
            val expiry = entries[url] ?: return false
            // An expiry equal to now counts as expired. Stale entries are removed only when looked
            // up.
            if (expiry > clock()) return true
            entries.remove(url)
            return false
        }
    }

    companion object {
        const val WHITELIST_DURATION_MS = 5 * 60 * 1000L
        /**
         * Lives in the companion so every instance shares one map; all access holds its lock.
         */
        private val entries = HashMap<String, Long>()
    }
}
