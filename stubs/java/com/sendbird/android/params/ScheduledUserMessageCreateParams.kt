/*
 * Stand-in for the Sendbird Chat SDK's public class ScheduledUserMessageCreateParams
 * (com.sendbird.android.params), which no registry here serves; written from its caller, the
 * repo's UserMessage, which falls back to a scheduled message's params: a user message's params
 * with the time it is to be sent.
 */
package com.sendbird.android.params

class ScheduledUserMessageCreateParams @JvmOverloads constructor(message: String = "", var scheduledAt: Long = 0L) :
    UserMessageCreateParams(message) {
    override fun copy(): ScheduledUserMessageCreateParams = copyBaseInto(ScheduledUserMessageCreateParams(message, scheduledAt)).also {
        it.mentionedMessageTemplate = mentionedMessageTemplate
        it.translationTargetLanguages = translationTargetLanguages?.toList()
        it.useFallbackApi = useFallbackApi
    }
}
