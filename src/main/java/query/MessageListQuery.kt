package query

import app.channel.sync.ChatEventHandler
import app.message.BaseMessage2
import app.message.MessageFactory
import app.sendbird.ChatContext
import app.util4.Response2
import app.util4.asJsonObjectOrNull
import app.util4.getJsonArrayOrNull
import channel.BaseChannel
import com.google.gson.JsonObject
import com.sendbird.android.exception.SendbirdException
import common.invokeHandler
import params.PreviousMessageListQueryParams

/**
 * Pages backwards through a channel's messages, [PreviousMessageListQueryParams.limit] at a
 * time, starting before [PreviousMessageListQueryParams.messageTimestamp]. Each load continues
 * from the oldest message of the page before; a short page ends the list.
 */
internal class MessageListQuery(
    private val context: ChatContext,
    private val channelManager: ChatEventHandler,
    val params: PreviousMessageListQueryParams,
) {
    private var channel: BaseChannel? = null

    var hasNext: Boolean = true
        private set

    var isLoading: Boolean = false
        private set

    private var messageTs: Long = params.messageTimestamp

    fun setChannel(channel: BaseChannel) {
        this.channel = channel
    }

    /**
     * Loads the next page. While a load runs, another one fails at once with code 800170; after
     * the last page it gives an empty list.
     */
    fun load(handler: (List<BaseMessage2>?, SendbirdException?) -> Unit) {
        synchronized(this) {
            if (isLoading) {
                invokeHandler(handler) { it(null, SendbirdException("Query in progress.", 800170)) }
                return
            }
            if (!hasNext) {
                invokeHandler(handler) { it(emptyList(), null) }
                return
            }
            isLoading = true
        }
        context.getPolicy().sendApiRequestAsync(PreviousMessageListRequest(params, messageTs), null) { response ->
            when (response) {
                is Response2.Success -> {
                    val messages = (response.value as JsonObject).getJsonArrayOrNull("messages")
                        ?.mapNotNull { element ->
                            element.asJsonObjectOrNull()?.let {
                                MessageFactory.createWithChannel(context, channelManager, it, params.channelUrl, params.channelType)
                            }
                        } ?: emptyList()
                    synchronized(this) {
                        // With reverse the newest message comes first, so the oldest is the last.
                        val oldest = if (params.reverse) messages.lastOrNull() else messages.firstOrNull()
                        oldest?.let { messageTs = it.createdAt }
                        hasNext = messages.size >= params.limit
                        isLoading = false
                    }
                    invokeHandler(handler) { it(messages, null) }
                }
                is Response2.Failure -> {
                    synchronized(this) { isLoading = false }
                    invokeHandler(handler) { it(null, response.exception) }
                }
            }
        }
    }
}
