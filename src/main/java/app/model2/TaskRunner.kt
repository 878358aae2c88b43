package app.model2

import android.os.Handler
import android.os.Looper
import com.google.firebase.crashlytics.FirebaseCrashlytics

object TaskRunner{
    /**
     * Only Exception is caught; Errors still propagate.
     */
    fun runSilently(default: Any?, f: () -> Any?) = try { f() } catch (e: Exception) { default }
    fun <T> runOrDefault(default: T, f: () -> T): T = try { f() } catch (e: Exception) {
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
    fun <T> run(default: T, f: () -> T): T = try { f() } catch (e: Exception) { default }
    fun execute(f: () -> Unit) = runAndReport(f)
    fun <T> execute(default: T, f: () -> T): T = runOrDefault(default, f)
    fun execute(fallback: () -> Unit, f: () -> Unit) { runOrFallback(fallback, f) }
    // Runs f on the main thread after the work already queued there.
    fun post(f: () -> Unit) {
        Handler(Looper.getMainLooper()).post { runAndReport(f) }
    }
    fun runDeferred(f: () -> Unit) = post(f)
    // Runs f at once when already on the main thread, otherwise posts it there.
    fun runAndCatchOnMainThread(f: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) runAndReport(f) else post(f)
    }
    fun <T> runOrPermanentlyCrash(default: T, f: () -> T): T = runOrDefault(default, f)
    // The landing repositories' names for retry.
    fun runSafely(times: Int, f: () -> Any?) = retry(times, f)
    fun executeAsyncTask(times: Int, f: () -> Any?) = retry(times, f)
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
