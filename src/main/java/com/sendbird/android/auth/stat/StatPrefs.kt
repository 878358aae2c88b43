package com.sendbird.android.auth.stat

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Keeps the stats of one config type in a preference file per app id, each as the JSON it
 * uploads, together with the time of the last successful send. A stat read back carries its
 * stored JSON unchanged.
 */
internal class StatPrefs<T : StatEntry>(
    context: Context,
    appId: String,
    name: String,
    private val restore: (StatType, JsonObject) -> T,
) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("com.sendbird.sdk.messaging.$name.$appId", Context.MODE_PRIVATE)

    private val lock = Any()

    private fun readAll(): List<JsonObject> {
        val text = preferences.getString(KEY_STATS, null) ?: return emptyList()
        return try {
            JsonParser.parseString(text).asJsonArray.mapNotNull { it as? JsonObject }
        } catch (e: Exception) {
            emptyList()
        }
    }

    private fun writeAll(items: List<JsonObject>) {
        val array = JsonArray()
        items.forEach { array.add(it) }
        preferences.edit().putString(KEY_STATS, array.toString()).apply()
    }

    fun add(stat: T) {
        synchronized(lock) { writeAll(readAll() + stat.toJson()) }
    }

    /**
     * Every stored stat whose type is still known, oldest first.
     */
    fun load(): List<T> = synchronized(lock) {
        readAll().mapNotNull { json ->
            val type = StatType.fromValue(json.get(KEY_STAT_TYPE)?.takeIf { it.isJsonPrimitive }?.asString)
                ?: return@mapNotNull null
            restore(type, json)
        }
    }

    fun count(): Int = synchronized(lock) { readAll().size }

    /**
     * Replaces the stored stats with [stats].
     */
    fun save(stats: List<T>) {
        synchronized(lock) { writeAll(stats.map { it.toJson() }) }
    }

    /**
     * Forgets the stored stats equal (by JSON) to [stats].
     */
    fun remove(stats: List<T>) {
        val sent = stats.map { it.toJson() }
        synchronized(lock) {
            val left = readAll().toMutableList()
            sent.forEach { left.remove(it) }
            writeAll(left)
        }
    }

    fun removeStatsNotIn(allowedStatTypes: Set<String>) {
        synchronized(lock) {
            writeAll(readAll().filter {
                allowedStatTypes.contains(it.get(KEY_STAT_TYPE)?.takeIf { v -> v.isJsonPrimitive }?.asString)
            })
        }
    }

    fun clearStats() {
        preferences.edit().remove(KEY_STATS).apply()
    }

    fun clear() {
        preferences.edit().clear().apply()
    }

    var lastSentAt: Long
        get() = preferences.getLong(KEY_LAST_SENT_AT, 0L)
        set(value) = preferences.edit().putLong(KEY_LAST_SENT_AT, value).apply()

    private companion object {
        const val KEY_STATS = "KEY_STATS"
        const val KEY_LAST_SENT_AT = "KEY_LAST_SENT_AT"
        const val KEY_STAT_TYPE = "stat_type"
    }
}

/**
 * A stat read back from the store: it uploads the JSON it was stored with.
 */
private class StoredDefaultStat(statType: StatType, private val json: JsonObject) : DefaultStat(statType) {
    override fun toJson(): JsonObject = json.deepCopy()
}

private class StoredDailyStat(statType: StatType, private val json: JsonObject) : DailyStat(statType) {
    override fun toJson(): JsonObject = json.deepCopy()
}

private class StoredNotificationStat(statType: StatType, private val json: JsonObject) : NotificationStat(statType) {
    override fun toJson(): JsonObject = json.deepCopy()
}

/**
 * The daily stat store.
 */
class e(context: Context, appId: String) {
    private val prefs = StatPrefs<DailyStat>(context, appId, "daily_stats") { type, json -> StoredDailyStat(type, json) }

    /** Clears stats and the last send time. */
    fun a() = prefs.clear()

    /** Drops stats whose type value is not in [allowedStatTypes]. */
    fun b(allowedStatTypes: Set<String>) = prefs.removeStatsNotIn(allowedStatTypes)

    /** The time of the last successful send. */
    fun c(): Long = prefs.lastSentAt

    /** The number of stored stats. */
    fun e(): Int = prefs.count()

    /** The stored stats, oldest first. */
    fun f(): List<DailyStat> = prefs.load()

    /** Forgets the sent [stats]. */
    fun h(stats: List<DailyStat>) = prefs.remove(stats)

    /** Records a successful send at [lastSentAt]. */
    fun j(lastSentAt: Long = System.currentTimeMillis()) {
        prefs.lastSentAt = lastSentAt
    }

    fun k(stat: DailyStat) = prefs.add(stat)
}

/**
 * The default stat store; the repository keeps the working list in memory and mirrors it here.
 */
class g(context: Context, appId: String) {
    private val prefs = StatPrefs<DefaultStat>(context, appId, "default_stats") { type, json -> StoredDefaultStat(type, json) }

    fun a(stat: DefaultStat) = prefs.add(stat)

    /** Clears stats and the last send time. */
    fun b() = prefs.clear()

    fun c(allowedStatTypes: Set<String>) = prefs.removeStatsNotIn(allowedStatTypes)

    /** Clears the stored stats only. */
    fun d() = prefs.clearStats()

    fun e(): Long = prefs.lastSentAt

    /** The stats persisted by an earlier run. */
    fun h(): List<DefaultStat> = prefs.load()

    fun j(stats: List<DefaultStat>) = prefs.save(stats)

    fun l(lastSentAt: Long = System.currentTimeMillis()) {
        prefs.lastSentAt = lastSentAt
    }
}

/**
 * The notification stat store; the repository keeps the working list in memory and mirrors it
 * here.
 */
class m(context: Context, appId: String) {
    private val prefs = StatPrefs<NotificationStat>(context, appId, "notification_stats") { type, json ->
        StoredNotificationStat(type, json)
    }

    fun a(stat: NotificationStat) = prefs.add(stat)

    /** Clears stats and the last send time. */
    fun b() = prefs.clear()

    fun c(allowedStatTypes: Set<String>) = prefs.removeStatsNotIn(allowedStatTypes)

    /** Clears the stored stats only. */
    fun d() = prefs.clearStats()

    fun e(): Long = prefs.lastSentAt

    /** The stats persisted by an earlier run. */
    fun g(): List<NotificationStat> = prefs.load()

    fun i(stats: List<NotificationStat>) = prefs.save(stats)

    fun k(lastSentAt: Long = System.currentTimeMillis()) {
        prefs.lastSentAt = lastSentAt
    }
}
