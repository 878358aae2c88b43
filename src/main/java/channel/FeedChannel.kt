/*
 * Wraps a group channel built from the same JSON and presents it as a feed channel. Name, URL,
 * creation time and read time all live on that inner channel, while the category filters and the
 * filter flag are kept here. Each update first refreshes the inner channel and then re-reads the
 * filter fields. It then compares the inner channel's last-read time with the last one seen, and
 * if that time moved forward after a nonzero baseline, it queues a task that reports the read to
 * the event handler. Serialization writes the inner channel's JSON first, then overrides the type
 * and adds the filter fields.
 */
package channel

import app.cachehandler.MessageManager
import app.channel.sync.ChatEventHandler
import app.sendbird.ChatContext
import app.log.Logger
import app.util4.ExecutorFactory
import app.util4.TaskRunner
import app.util4.getBooleanOrDefault
import app.util4.getListOrDefault
import app.util4.jsonArray
import app.util4.normalizeTimestamp
import com.google.gson.JsonObject
import com.sendbird.android.exception.SendbirdException

internal class FeedChannel(
    context: ChatContext,
    channelManager: ChatEventHandler,
    messageManager: MessageManager,
    channelJson: JsonObject
) : BaseChannel(context, messageManager, channelManager, channelJson) {

    /**
     * Built from the same JSON that is passed to the base constructor; the getters below read
     * their values from it.
     */
    private val groupChannel: GroupChannel = GroupChannel(context, channelManager, messageManager, channelJson)

    private var isCategoryFilterEnabled: Boolean = false

    private var categories: List<NotificationFilter> = emptyList()

    /**
     * Last read time already seen or reported. Zero means none yet, so the first update only sets
     * a baseline and reports nothing.
     */
    private var lastNotifiedReadTime: Long = 0L

    init {
        update(channelJson, true)
    }

    private fun notifyMyLastReadUpdated() {
        Logger.trace(">> FeedChannel::notifyMyLastReadUpdated()")
        // The baseline is moved before the handler is called, so it matches the time being
        // reported.
        lastNotifiedReadTime = readTimestamp
        channelManager.markChannelAsRead(this, readTimestamp)
    }

    override var createdAt: Long
        get() = groupChannel.createdAt
        set(value) {
            // The value is normalized before it is stored on the inner channel, so the getter
            // returns the normalized form.
            groupChannel._createdAt = value.normalizeTimestamp()
        }

    override var name: String
        get() = groupChannel.name
        set(value) {
            groupChannel._name = value
        }

    override var url: String
        get() = groupChannel.url
        set(value) {
            groupChannel._url = value
        }

    override fun describe(): String {
        return "FeedChannel(groupChannel=${groupChannel.describe()} ${super.describe()}, " +
            "isCategoryFilterEnabled=$isCategoryFilterEnabled, " +
            "isLabelEnabled=$isLabelEnabled, " +
            "categories=$categories)"
    }

    @Synchronized
    override fun toJson(obj: JsonObject): JsonObject {
        groupChannel.toJson(obj)

        // Written after the inner channel's JSON, so the feed type replaces whatever type that
        // JSON carried.
        obj.addProperty("channel_type", ChannelType.FEED.value)

        obj.addProperty(
            "is_category_filter_enabled",
            isCategoryFilterEnabled
        )

        val categoryList = categories.mapTo(ArrayList(categories.size)) { it.toJson() }
        obj.add("categories", categoryList.jsonArray)

        return obj
    }

    override fun update(obj: JsonObject, overwrite: Boolean) {
        groupChannel.update(obj, overwrite)

        isCategoryFilterEnabled = obj.getBooleanOrDefault("is_category_filter_enabled", false)

        // Any entry whose parsing throws a SendbirdException is dropped rather than failing the
        // whole update.
        categories = obj
            .getListOrDefault("categories", emptyList<JsonObject>())
            .mapNotNull {
                try {
                    NotificationFilter(it)
                } catch (e: SendbirdException) {
                    null
                }
            }

        // Example: a baseline of 100 and a new read time of 150 give true and a report. A baseline
        // of 0, or a read time that stays at 100, gives false. The baseline is updated in either
        // case.
        val shouldMarkNotifyMyLastRead = lastNotifiedReadTime != 0L && lastNotifiedReadTime < readTimestamp
        lastNotifiedReadTime = readTimestamp

        if (shouldMarkNotifyMyLastRead) {
            // The report runs on the shared executor, so update returns without waiting for the
            // event handler.
            TaskRunner.execute(
                taskQueue = ExecutorFactory.instance,
                tag = "ntf-mlr",
                block = ::notifyMyLastReadUpdated
            )
        }
    }

    fun getGroupChannel(): GroupChannel = groupChannel

    val readTimestamp: Long
        get() = groupChannel.myLastRead

    val isLabelEnabled: Boolean
        get() = groupChannel.isTemplateLabel

    override fun toString(): String {
        return "FeedChannel(groupChannel=$groupChannel) ${super.toString()}, " +
            "isCategoryFilterEnabled=$isCategoryFilterEnabled, " +
            "isLabelEnabled=$isLabelEnabled, " +
            "categories=$categories"
    }

    companion object
}
