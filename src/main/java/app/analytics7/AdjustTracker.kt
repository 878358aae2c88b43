/*
 * Sends Adjust events and obtains a Google Advertising ID through Adjust, caching it after a
 * successful lookup. getAdId serializes callers with a mutex, suspends on an AdIdCallback that
 * resumes when Adjust delivers the ID, and gives up after five seconds.
 */
package app.analytics7

import android.content.Context
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Tracks Adjust events and caches the Google Advertising ID.
 */
class AdjustTracker {
    @Volatile
    private var cachedAdId: String? = null
    private val mutex = Mutex()

    suspend fun getAdId(context: Context): String? {
        return mutex.withLock {
            cachedAdId ?: run {
                // A timeout yields null, and a null cache value fails the elvis check, so the next
                // call fetches again instead of reusing the failure.
                val adId = withTimeoutOrNull(5000) {
                    suspendCancellableCoroutine { continuation ->
                        fetchGoogleAdId(context.applicationContext, AdIdCallback(continuation))
                    }
                }
                cachedAdId = adId
                adId
            }
        }
    }

    fun trackAdjustEvent(adjustEvent: AdjustEvent) {
        Adjust.trackEvent(adjustEvent)
    }

    fun fetchGoogleAdId(context: Context, callback: (String?) -> Unit) {
        Adjust.getGoogleAdId(context) { callback(it) }
    }
}
