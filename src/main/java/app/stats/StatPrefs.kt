package app.stats

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sendbird.android.auth.stat.DailyStat
import com.sendbird.android.auth.stat.DefaultStat
import com.sendbird.android.auth.stat.NotificationStat
import com.sendbird.android.auth.stat.StatEntry
import com.sendbird.android.auth.stat.StatType
import log.AppLog
import util.currentTimeMillis

/**
 * Persists the stats of one config type, and the time they were last sent, in a preference file of
 * their own per app id. A stat is stored as its [StatEntry.toJson] form and comes back as a stat
 * of the same type that gives that JSON again.
 */
abstract class StatPrefs<T : StatEntry>(context: Context, appId: String, name: String) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("com.sendbird.sdk.stat.$name.$appId", Context.MODE_PRIVATE)

    /**
     * Gives back a stored stat from its JSON.
     */
    protected abstract fun restore(statType: StatType, json: JsonObject): T

    @Synchronized
    fun loadStats(): List<T> {
        val raw = prefs.getString(KEY_STATS, null) ?: return emptyList()
        return try {
            JsonParser.parseString(raw).asJsonArray.mapNotNull { element ->
                val json = element.asJsonObject
                val statType = StatType.fromValue(json.get("stat_type")?.asString) ?: return@mapNotNull null
                restore(statType, json)
            }
        } catch (e: Exception) {
            AppLog.devThrowableDefault(e)
            emptyList()
        }
    }

    @Synchronized
    fun saveStats(stats: List<T>) {
        val array = JsonArray()
        stats.forEach { array.add(it.toJson()) }
        prefs.edit().putString(KEY_STATS, array.toString()).apply()
    }

    @Synchronized
    fun appendStat(stat: T) {
        saveStats(loadStats() + stat)
    }

    @Synchronized
    fun statCount(): Int = loadStats().size

    /**
     * Drops the stored stats whose type value is not in [allowedStatTypes].
     */
    @Synchronized
    fun retainStatTypes(allowedStatTypes: Set<String>) {
        saveStats(loadStats().filter { allowedStatTypes.contains(it.statType.value) })
    }

    @Synchronized
    fun clearStats() {
        prefs.edit().remove(KEY_STATS).apply()
    }

    /**
     * Forgets the stats and the time of the last send.
     */
    @Synchronized
    fun clearAll() {
        prefs.edit().clear().apply()
    }

    /**
     * 0 until stats were sent once.
     */
    fun lastSentAt(): Long = prefs.getLong(KEY_LAST_SENT_AT, 0L)

    fun setLastSentAt(lastSentAt: Long = currentTimeMillis()) {
        prefs.edit().putLong(KEY_LAST_SENT_AT, lastSentAt).apply()
    }

    private companion object {
        const val KEY_STATS = "stats"
        const val KEY_LAST_SENT_AT = "last_sent_at"
    }
}

class DefaultStatPrefs(context: Context, appId: String) : StatPrefs<DefaultStat>(context, appId, "default") {
    override fun restore(statType: StatType, json: JsonObject): DefaultStat = StoredDefaultStat(statType, json)
}

/**
 * Keeps one stat per type: a newer daily stat of a type replaces the one stored before it.
 */
class DailyStatPrefs(context: Context, appId: String) : StatPrefs<DailyStat>(context, appId, "daily") {
    override fun restore(statType: StatType, json: JsonObject): DailyStat = StoredDailyStat(statType, json)

    @Synchronized
    fun putStat(stat: DailyStat) {
        saveStats(loadStats().filter { it.statType != stat.statType } + stat)
    }

    /**
     * Removes [stats] once they were sent, matching them by type.
     */
    @Synchronized
    fun removeStats(stats: List<DailyStat>) {
        val sentTypes = stats.map { it.statType }.toSet()
        saveStats(loadStats().filter { it.statType !in sentTypes })
    }
}

class NotificationStatPrefs(context: Context, appId: String) : StatPrefs<NotificationStat>(context, appId, "notification") {
    override fun restore(statType: StatType, json: JsonObject): NotificationStat = StoredNotificationStat(statType, json)
}

private class StoredDefaultStat(statType: StatType, private val json: JsonObject) : DefaultStat(statType) {
    override fun toJson(): JsonObject = json.deepCopy()
}

private class StoredDailyStat(statType: StatType, private val json: JsonObject) : DailyStat(statType) {
    override fun toJson(): JsonObject = json.deepCopy()
}

private class StoredNotificationStat(statType: StatType, private val json: JsonObject) : NotificationStat(statType) {
    override fun toJson(): JsonObject = json.deepCopy()
}
