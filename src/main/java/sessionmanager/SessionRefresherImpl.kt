package sessionmanager

import app.SessionConfig
import app.network.ErrorCodes
import app.session3.SessionRequest
import app.util4.ExecutorFactory
import app.util4.Response2
import com.sendbird.android.exception.SendbirdException
import log.AppLog
import session.SessionHandler
import session.SessionProvider
import java.util.concurrent.Callable
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

/**
 * Asks the server for a new session key with the connection's access token, on its own thread.
 * One refresh runs at a time: a caller that asks while one is running shares its future, and a
 * caller whose failed request was sent before the last successful refresh gets Updated at once,
 * so it simply retries with the new key. The future's value is the [SessionRefreshResult], which
 * is also handed to the provider.
 */
internal class SessionRefresherImpl(
    private val context: SessionConfig,
    private val sessionHandler: SessionHandler?,
    private val expiringSession: Boolean,
    private val sessionProvider: SessionProvider,
) : SessionRefresher {
    private val executor = ExecutorFactory.newSingleThreadExecutor("sm-rf")

    private var running: Future<*>? = null

    @Volatile
    private var lastRefreshedAt = 0L

    @Synchronized
    override fun refresh(interval: Int, requestedAt: Long): Future<*>? {
        AppLog.debugDefault("SessionRefresher::refresh(reason=$interval, requestedAt=$requestedAt, handler=${sessionHandler != null})")
        running?.takeUnless { it.isDone }?.let { return it }
        if (requestedAt < lastRefreshedAt) {
            return CompletableFuture.completedFuture<SessionRefreshResult>(Updated(true))
        }
        if (executor.isShutdown) return null
        val task = executor.submit(Callable { runRefresh(interval) })
        running = task
        return task
    }

    private fun runRefresh(reason: Int): SessionRefreshResult {
        val result = try {
            requestSessionKey(reason)
        } catch (e: Exception) {
            Failed(e as? SendbirdException ?: SendbirdException(e, 800502))
        }
        if (result is Updated && result.isSuccessful) {
            lastRefreshedAt = System.currentTimeMillis()
        }
        sessionProvider.onUpdateSessionTaskFinished(result)
        return result
    }

    private fun requestSessionKey(reason: Int): SessionRefreshResult {
        val userId = context.requestQueue.currentUserId
            ?: return Failed(SendbirdException("No user to refresh the session for (reason=$reason).", 800120))
        val request = SessionRequest(
            context.appId,
            context.sessionToken,
            sessionProvider.session?.services ?: listOf(),
            expiringSession,
            userId
        )
        return when (val response = context.requestQueue.sendApiRequestSync(request)) {
            is Response2.Success -> {
                val keyInfo = SessionKeyInfo.fromJson(response.value)
                    ?: return Failed(SendbirdException("Malformed session key response.", 800130))
                Updated(sessionProvider.setSessionKey(keyInfo))
            }
            is Response2.Failure ->
                // A revoked token cannot be renewed: the session is closed.
                if (response.exception.code == ErrorCodes.SESSION_TOKEN_REVOKED) TimedOut else Failed(response.exception)
        }
    }

    @Synchronized
    override fun cancel(interrupt: Boolean) {
        running?.cancel(interrupt)
        running = null
        executor.shutdown()
    }
}
