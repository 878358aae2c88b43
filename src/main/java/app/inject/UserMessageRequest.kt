/*
 * Outgoing MESG user-message request. The shared fields go to BaseMessage, and this class adds
 * translation targets, a silent flag, a mention template and an optional fallback.
 */
package app.inject

import app.message.AppleCriticalAlertOptions
import app.message.ReactionVisibility
import app.message.RecipientType
import app.util4.putAny
import app.util4.putIf
import app.util4.putNonEmptyCollection
import chat.command.FallbackRequest
import command.CommandType
import com.google.gson.JsonObject
import com.sendbird.android.message.MetaArray

internal class UserMessageRequest(
    requestId: String?,
    parentMessageId: Long,
    channelUrl: String,
    message: String,
    data: String?,
    customType: String?,
    mentionType: RecipientType?,
    private val mentionedMessageTemplate: String?,
    mentionedUserIds: List<String>?,
    pushOption: ReactionVisibility?,
    metaArrays: List<MetaArray>?,
    private val targetLanguages: List<String>?,
    private val silent: Boolean,
    appleCriticalAlertOptions: AppleCriticalAlertOptions?,
    pollId: Long?,
    replyToChannel: Boolean,
    isPinnedMessage: Boolean,
    private val fallback: FallbackRequest?
) : BaseMessage(
    commandType = CommandType.MESG,
    requestId = requestId,
    message = message,
    parentMessageId = parentMessageId,
    channelUrl = channelUrl,
    data = data,
    customType = customType,
    mentionType = mentionType,
    mentionedUserIds = mentionedUserIds,
    pushOption = pushOption,
    metaArrays = metaArrays,
    appleCriticalAlertOptions = appleCriticalAlertOptions,
    replyToChannel = replyToChannel,
    pinMessage = isPinnedMessage,
    pollId = pollId
) {
    /**
     * Read-only view of the constructor's silent flag. buildBody uses it as the condition for
     * writing the silent key.
     */
    val isSilent: Boolean
        get() = silent

    /**
     * Starts from the BaseMessage JSON and adds only the three fields this subclass owns:
     * target_langs through putNonEmptyCollection, silent through putIf, and the template through
     * putAny.
     */
    override fun buildBody(): JsonObject {
        val obj = this.toBaseJson()
        obj.putNonEmptyCollection("target_langs", this.targetLanguages)
        obj.putIf("silent", silent) { this.isSilent }
        obj.putAny("mentioned_message_template", this.mentionedMessageTemplate)
        return obj
    }

    /**
     * Returns the stored fallback instead of a JSON body, or null when none was given.
     */
    override fun getBody(): FallbackRequest? {
        return this.fallback
    }
}
