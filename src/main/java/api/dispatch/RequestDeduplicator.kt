/*
 * Wraps another ApiClient so requests sharing a dedupKey within the dedup interval share one call
 * and its result. The first caller for a key stores an OngoingRequest holding a timestamp and a
 * FutureTask. Callers within the interval get that same task. Every caller invokes run then get:
 * only the first run executes the call, and the rest block in get for its outcome. Entries stay
 * after completion until a later lookup finds them expired or cancelAll2 clears them. Eviction and
 * base-URL changes pass straight to the wrapped client.
 */
package api.dispatch

import command.ApiRequest
import com.google.gson.JsonObject
import com.sendbird.android.exception.SendbirdException
import log.AppLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.FutureTask
import kotlin.math.max

class RequestDeduplicator(
    private val apiClient: ApiClient,
    private val requestDedupIntervalInMillis: () -> Long?
) : ApiClient {
    companion object {
        /** dedup 인터벌의 최소 시간값 */
        private const val DEDUP_MINIMUM_INTERVAL_MS = 50L
    }

    // 동일 키 api 호출 관리
    private val ongoingRequests = ConcurrentHashMap<String, OngoingRequest>()

    /**
     * FutureTask.run does nothing once the task has started or finished, so one caller makes the
     * request and others receive the same JsonObject or the same ExecutionException from get.
     */
    private fun awaitTask(task: FutureTask<JsonObject>): JsonObject {
        task.run()
        return task.get()
    }

    // '동일 키 api 호출'의 만료 기준 (ms)
    val dedupIntervalMillis: Long
        get() = requestDedupIntervalInMillis()?.let { if (it <= 0) 0L else max(it, DEDUP_MINIMUM_INTERVAL_MS) } ?: 0L

    override fun cancelAll2() {
        AppLog.debugDefault(">> ApiRequestDeduplicator::cancelAllRequests()")
        // Uses the same lock as the lookup in sendRequest, so clearing cannot interleave with an
        // insert; tasks already handed out keep running.
        synchronized(ongoingRequests) {
            ongoingRequests.clear()
        }
        apiClient.cancelAll2()
    }

    override fun sendRequest(request: ApiRequest, sessionKey: String?): JsonObject {
        AppLog.debugDefault("send(request: ${request.javaClass.simpleName}, key: ${request.dedupKey()}, interval: ${dedupIntervalMillis}, skipApiDedup: ${request.skipApiDedup()})")
        // Interval derivation: null from the provider gives 0, 0 or -5 gives 0, 20 is raised to
        // 50, and 300 stays 300; 0 disables dedup.
        if (dedupIntervalMillis == 0L) {
            // deduplication 기능이 설정되지 않은 경우 우회
            return apiClient.sendRequest(request, sessionKey)
        }

        // Requests without a dedup key always go straight to the wrapped client.
        val requestKey = request.dedupKey() ?: return apiClient.sendRequest(request, sessionKey)

        val ongoingRequest = synchronized(ongoingRequests) {
            ongoingRequests[requestKey]?.let {
                // Expiry example: with a 300 ms interval and an entry from t=1000, a call at
                // t=1301 finds 301 > 300, drops the entry and creates a new task.
                if (System.currentTimeMillis() - it.requestedAt > dedupIntervalMillis) {
                    AppLog.debugDefault("send(request: ${request.javaClass.simpleName} removed expired request")
                    ongoingRequests.remove(requestKey)
                }
            }

            val ongoingRequest = ongoingRequests[requestKey]

            when {
                // skipApiDedup forces a new task and overwrites the entry, so later same-key
                // callers share the newest task.
                ongoingRequest == null || request.skipApiDedup() -> {
                    AppLog.debugDefault("send(request: ${request.javaClass.simpleName}) creates new ongoing request")
                    FutureTask {
                        apiClient.sendRequest(request, sessionKey)
                    }.let {
                        val requestValue = OngoingRequest(System.currentTimeMillis(), it)
                        // The entry is not removed when the call finishes, so same-key callers
                        // within the interval get the finished result without a new request.
                        ongoingRequests[requestKey] = requestValue
                        requestValue
                    }
                }

                else -> ongoingRequest.also {
                    AppLog.debugDefault("send(request: ${request.javaClass.simpleName}) has cached request")
                }
            }
        }

        return try {
            // The task runs outside the lock, so a slow call does not block lookups for other
            // keys.
            awaitTask(ongoingRequest.future)
        } catch (e: Exception) {
            // A SendbirdException cause is rethrown as is; any other failure, including one
            // without a cause, is wrapped in a new SendbirdException.
            throw e.cause.takeIf { it is SendbirdException } as SendbirdException?
                ?: SendbirdException(e)
        }
    }

    /**
     * Eviction passes straight to the wrapped client.
     */
    override fun evictConnectionsAsync() {
        apiClient.evictConnectionsAsync()
    }

    override fun setBaseUrl(baseUrl: String) {
        // Forwards to the wrapped client; stored dedup entries are kept.
        apiClient.setBaseUrl(baseUrl)
    }
}
