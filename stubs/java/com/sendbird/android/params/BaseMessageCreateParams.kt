/*
 * Stand-in for the Sendbird Chat SDK's public class BaseMessageCreateParams
 * (com.sendbird.android.params), which no registry here serves; written from its callers in the
 * repo's bundled Sendbird code (MessageRequestFactory, the message classes): the fields that every
 * message command carries. The types are the repo's own (RecipientType, ReactionVisibility,
 * AppleCriticalAlertOptions).
 */
package com.sendbird.android.params

import app.message.AppleCriticalAlertOptions
import app.message.ReactionVisibility
import app.message.RecipientType
import com.sendbird.android.message.MessageMetaArray

abstract class BaseMessageCreateParams {
    var data: String? = null
    var customType: String? = null
    var mentionType: RecipientType? = null
    var mentionedUserIds: List<String>? = null
    var pushNotificationDeliveryOption: ReactionVisibility? = null
    var metaArrays: List<MessageMetaArray>? = null
    internal var appleCriticalAlertOptions: AppleCriticalAlertOptions? = null
    var replyToChannel: Boolean = false
    var isPinnedMessage: Boolean = false
    var pollId: Long? = null
    var parentMessageId: Long = 0L

    /** Copies the shared fields into [target]; the lists are copied, not shared. */
    protected fun <T : BaseMessageCreateParams> copyBaseInto(target: T): T {
        target.data = data
        target.customType = customType
        target.mentionType = mentionType
        target.mentionedUserIds = mentionedUserIds?.toList()
        target.pushNotificationDeliveryOption = pushNotificationDeliveryOption
        target.metaArrays = metaArrays?.toList()
        target.appleCriticalAlertOptions = appleCriticalAlertOptions
        target.replyToChannel = replyToChannel
        target.isPinnedMessage = isPinnedMessage
        target.pollId = pollId
        target.parentMessageId = parentMessageId
        return target
    }
}
