package app.model2

import com.google.firebase.crashlytics.FirebaseCrashlytics

object TaskRunner{
    /**
     * Only Exception is caught; Errors still propagate.
     */
    fun runSilently(default: Any?, f: () -> Any?) = try { f() } catch (e: Exception) { default }
    fun runOrDefault(default: Any?, f: () -> Any?) = try { f() } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        default
    }
    /**
     * An exception thrown by fallback propagates to the caller.
     */
    fun runOrFallback(fallback: () -> Any?, f: () -> Any?) = try { f() } catch (e: Exception) { fallback() }
    fun runAndReport(f: () -> Any?) {
        try { f() } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
    // Runs f up to times + 1 times, stopping after the first run that does not throw
    fun retry(times: Int, f: () -> Any?) {
        // times = -1 never runs f; a smaller value throws here.
        val attempts = MutableList(times + 1) { f }
        val iterator = attempts.iterator()
        while (iterator.hasNext()) {
            val attempt = iterator.next()
            iterator.remove()
            try {
                attempt()
            } catch (e: Exception) {
                // If every attempt throws, retry still returns normally.
                continue
            }
            break
        }
    }
}
