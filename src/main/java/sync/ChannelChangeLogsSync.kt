/*
 * Pulls group channel change logs page by page on the calling thread and passes each page to the
 * listener. The starting request comes from the SyncCallback. run drives the loop through
 * BaseSync's lifecycle and requestOrThrow, and ChannelChangeLogsResult.newInstance parses each
 * page, which also updates the channel cache. An invalid-token error (400111) resets the token
 * source and retries, with at most three such failures per run.
 */
package sync

import api.dispatch.RequestType
import app.channel.request.GroupChannelChangeLogsRequest
import app.channel.sync.ChatEventHandler
import app.log.LogCategory
import app.log.Logger
import app.sendbird.ChatContext
import app.sync.SyncCallback
import app.sync.connectRequestFrom
import app.util4.ConnectRequest
import app.util4.Response2
import com.google.gson.JsonObject
import com.sendbird.android.exception.SendbirdException
import params.GroupChannelChangeLogsParams

class ChannelChangeLogsSync(
    context: ChatContext,
    channelManager: ChatEventHandler,
    private val params: GroupChannelChangeLogsParams,
    private val tokenDataSource: SyncCallback,
    private val keepInMemory: Boolean,
) : BaseSync(context, channelManager) {

    private var retryCount = 0

    /**
     * Defaults to true. setCacheEnabled changes it for requests built afterwards.
     */
    private var useCache = true

    override val syncName: String
        get() = ChannelChangeLogsSync::class.simpleName ?: ""

    @Throws(SendbirdException::class)
    private fun getMyGroupChannelChangeLogsBlocking(connectRequest: ConnectRequest): ChannelChangeLogsResult {
        Logger.dev("getMyGroupChannelChangeLogsBlocking($connectRequest)")
        val request = GroupChannelChangeLogsRequest(
            connectRequest = connectRequest,
            params = params,
            currentUserId = context.userId,
            requestType = RequestType.BACK_SYNC
        )
        request.explicitlyUseCache(useCache)
        val response = requestOrThrow(request)
        return when (response) {
            is Response2.Success -> {
                // A success value must be a JsonObject. Any other value makes the cast throw,
                // which run handles as a non-400111 error.
                val json = response.value as JsonObject
                ChannelChangeLogsResult.newInstance(channelManager, json, keepInMemory)
            }
            is Response2.Failure -> {
                throw response.exception
            }
        }
    }

    @Throws(SendbirdException::class)
    override fun checkValid() {
        super.checkValid()
        Logger.dev(">> ChannelChangeLogsSync::checkValid()")

        // Passes only with a non-empty token or a default timestamp above zero. A null timestamp
        // counts as -1, so a null token with a null timestamp throws 400111. Since isActive calls
        // this, the check runs before every page: thrown inside a request it reaches run's retry
        // path, thrown from the loop condition it leaves run directly.
        if (tokenDataSource.token.isNullOrEmpty()
            && (tokenDataSource.getDefaultTimestamp() ?: -1) <= 0
        ) {
            Logger.dev("token is null or empty (${tokenDataSource.token}) and defaultTimestamp is less than 0 (${tokenDataSource.getDefaultTimestamp()}).")
            throw SendbirdException(
                "Invalid token and ts",
                400111
            )
        }
    }

    /**
     * The whole run holds this object's monitor, so concurrent run calls on one instance execute
     * one after another.
     */
    @Synchronized
    @Throws(SendbirdException::class)
    fun run(onNextListener: OnNextListener<ChannelChangeLogsResult>?) {
        // Retries are counted per run call, not over the instance's lifetime.
        retryCount = 0

        Logger.dev(">> ChannelChangeLogsSync::run()")
        transitionTo(LifeCycle.RUNNING)

        var hasMore = true
        // With no starting request, run returns without fetching anything.
        var connectRequest = tokenDataSource.connectRequestFrom() ?: return

        try {
            while (hasMore && isActive()) {
                Logger.dev("retryCount: $retryCount")
                val changeLogs: ChannelChangeLogsResult
                try {
                    changeLogs = getMyGroupChannelChangeLogsBlocking(connectRequest)
                    // A null or empty token ends paging even if the server reports has_more,
                    // because there is nothing to continue from.
                    if (changeLogs.token.isNullOrEmpty()) {
                        Logger.debug(
                            LogCategory.CHANNEL_SYNC,
                            "token is [${changeLogs.token}]. turning off hasMore (actual ${changeLogs.hasMore})."
                        )

                        hasMore = false
                    } else {
                        // The next page continues from the returned token.
                        connectRequest = ConnectRequest.Success(changeLogs.token)
                        hasMore = changeLogs.hasMore
                    }
                } catch (e: Exception) {
                    Logger.dev("channel changelog api error with token: $e")

                    // Any error other than 400111 leaves run wrapped in a new SendbirdException,
                    // after the finally block has set the final state.
                    if ((e as? SendbirdException)?.code != 400111) throw SendbirdException(
                        e
                    )

                    // For 400111 the token source is reset and the starting request rebuilt. If no
                    // request can be built, the original error is rethrown.
                    tokenDataSource.resetToken()
                    connectRequest = tokenDataSource.connectRequestFrom() ?: throw e

                    // The third 400111 in one run gives up: failures one and two retry, and
                    // failure three rethrows.
                    retryCount++
                    if (retryCount >= 3) {
                        Logger.dev("exceeded max retry count.")
                        throw e
                    }

                    // Skips the listener, because no page was fetched.
                    continue
                }

                // The listener runs on the syncing thread while this object's monitor is held.
                onNextListener?.onNext(changeLogs)
            }
        } finally {
            // If hasMore is still true here, the loop stopped early (inactive or an exception) and
            // the sync becomes DISPOSED. Reaching the last page makes it DONE.
            if (hasMore) {
                transitionTo(LifeCycle.DISPOSED)
            } else {
                transitionTo(LifeCycle.DONE)
            }
        }

        Logger.dev("retryCount: $retryCount")
    }

    fun setCacheEnabled(useCache: Boolean) {
        this.useCache = useCache
    }

    override fun toString(): String {
        return "ChannelChangeLogsSync(params=$params, tokenDataSource=$tokenDataSource) ${super.toString()}"
    }
}
