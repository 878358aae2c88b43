/*
 * Stand-in for the Sendbird Chat SDK's public class UserMessageCreateParams
 * (com.sendbird.android.params), which no registry here serves; written from its callers in the
 * repo's bundled Sendbird code: the text, the mention template, the languages to translate into,
 * and whether to send through the fallback API.
 */
package com.sendbird.android.params

open class UserMessageCreateParams @JvmOverloads constructor(var message: String = "") : BaseMessageCreateParams() {
    var mentionedMessageTemplate: String? = null
    var translationTargetLanguages: List<String>? = null
    var useFallbackApi: Boolean = false

    open fun copy(): UserMessageCreateParams = copyBaseInto(UserMessageCreateParams(message)).also {
        it.mentionedMessageTemplate = mentionedMessageTemplate
        it.translationTargetLanguages = translationTargetLanguages?.toList()
        it.useFallbackApi = useFallbackApi
    }

    override fun toString(): String = "UserMessageCreateParams(message='$message', customType=$customType, data=$data)"
}
