/*
 * Models a user text message, built either from stored JSON or from create params for a new
 * pending send. Translations come from the JSON translations object, or else from target_langs
 * mapped to empty strings. Whenever send params or scheduled params carry target languages, those
 * override the parsed data in both getters. toJson writes translations, plugins, params and review
 * info under the keys the JSON constructor reads back.
 */
package app.message

import channel.BaseChannel
import channel.MessageType
import app.channel.sync.ChatEventHandler
import app.sendbird.ChatContext
import app.json.GsonProvider
import app.poll.Poll
import app.util4.getItemsOrNull
import app.util4.getJsonArrayOrNull
import app.util4.getJsonObjectOrNull
import app.util4.newId
import app.util4.putAny
import app.util4.toJsonObject
import app.util4.toStringMap
import com.google.gson.JsonObject
import com.sendbird.android.params.ScheduledUserMessageCreateParams
import com.sendbird.android.params.UserMessageCreateParams
import com.sendbird.android.user.Sender

 class UserMessage: BaseMessage2 {
    private val translations: Map<String, String>

    var params: UserMessageCreateParams? = null

    override var threadInfo: Poll? = null

    private val plugins: List<MessagePlugin>?
    private val targetLanguages: List<String>

    private var messageReviewHistory: MessageReviewInfo? = null

    constructor(context: ChatContext, channelManager: ChatEventHandler, obj: JsonObject): super(context, channelManager, obj) {
        // translations & target_langs
        this.translations = obj.getJsonObjectOrNull("translations")?.toStringMap() ?: obj.getItemsOrNull<String>("target_langs")?.associateWith { "" } ?: mapOf()
        // Here params is still null, so the keys come from scheduled params if present, or else
        // from the translations just parsed.
        this.targetLanguages = getTranslations().keys.toList()
        // plugins
        this.plugins = obj.getJsonArrayOrNull("plugins")?.map { MessagePlugin.fromJson(it) }
        // params
        this.params = obj.getJsonObjectOrNull("params")?.let { GsonProvider.gson.fromJson(it, UserMessageCreateParams::class.java) }
        // review_info
        obj.getJsonObjectOrNull("review_info")?.let { this.messageReviewHistory = MessageReviewInfo(it) }
    }

    /**
     * A new message gets a fresh request id, the current time, the current user as sender and
     * PENDING status, and has no review history.
     */
    constructor(context: ChatContext, channelManager: ChatEventHandler, channel: BaseChannel, params: UserMessageCreateParams) : super(context, channelManager, channel, newId(), System.currentTimeMillis(), Sender.from(context.currentUser, channel.role), MessageStatus.PENDING) {
        this.translations = mapOf()
        this.targetLanguages = listOf()
        this.plugins = null
        this.params = params
    }

    private val scheduledParams: ScheduledUserMessageCreateParams?
        get() {
            return this.scheduledInfo?.params as? ScheduledUserMessageCreateParams
        }

    fun getTargetLanguages(): List<String> {
        // Priority is send params, then scheduled params, then parsed languages; an empty list in
        // params still wins over the later sources.
        return params?.translationTargetLanguages ?: scheduledParams?.translationTargetLanguages ?: this.targetLanguages
    }

    override val messageText: String
        get() = this.rawText

    fun getTranslations(): Map<String, String> {
        return params?.translationTargetLanguages?.associateWith { "" } ?: scheduledParams?.translationTargetLanguages?.associateWith { "" } ?: this.translations
    }

    override fun toString(): String {
        return "UserMessage(translations=${getTranslations()}, translationTargetLanguages=${getTargetLanguages()}, plugins=${this.plugins}, userMessageCreateParams=${this.params}), messageReviewHistory=${this.messageReviewHistory}, super:${super.toString()}"
    }

    override fun toJson() = super.toJson().apply {
        addProperty("type", MessageType.USER.value)
        add("translations", getTranslations().toJsonObject())
        putAny("plugins", plugins?.map { it.toJson() })
        putAny("params", params?.let { GsonProvider.gson.toJsonTree(it) })
        putAny("review_info", messageReviewHistory?.toJson())
    }

    override val createParams: UserMessageCreateParams?
        get() = if (status.isFromServer) null else params
}
