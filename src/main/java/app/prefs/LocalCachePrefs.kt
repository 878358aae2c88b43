/*
 * Stores channel sync progress in a singleton SharedPreferences file that init loads in the
 * background: sync tokens, changelog tokens and their timestamp, completion markers and synced
 * channel URL lists. Reads and writes go through the PrefsStore helpers. Until loading finishes,
 * reads return null and writes are dropped. clearSyncTokens removes only the listed sync keys.
 * clearKeepingBaseTs wipes the whole file except the changelog base timestamp.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import app.util4.ExecutorFactory
import app.util4.TaskRunner

object LocalCachePrefs : PrefsStore {

    private const val KEY_CHANGELOG_BASE_TS = "KEY_CHANGELOG_BASE_TS"

    private const val KEY_LAST_CHANNEL_SYNCED_TOKEN_FROM_LASTMESSAGE = "KEY_LAST_CHANNEL_SYNCED_TOKEN_FROM_LASTMESSAGE_V2"
    private const val KEY_LAST_CHANNEL_SYNCED_TOKEN_FROM_CHRONOLOGICAL = "KEY_LAST_CHANNEL_SYNCED_TOKEN_FROM_CHRONOLOGICAL_V2"
    private const val KEY_LAST_CHANNEL_SYNCED_TOKEN_FROM_ALPHABETICAL = "KEY_LAST_CHANNEL_SYNCED_TOKEN_FROM_ALPHABETICAL_V2"
    private const val KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_LASTMESSAGE = "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_LASTMESSAGE"
    private const val KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_CHRONOLOGICAL = "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_CHRONOLOGICAL"
    private const val KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_ALPHABETICAL = "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_ALPHABETICAL"
    private const val KEY_CHANNEL_SYNC_COMPLETE = "KEY_CHANNEL_SYNC_COMPLETE"
    private const val KEY_FASTEST_COMPLETED_ORDER = "KEY_FASTEST_COMPLETED_ORDER"

    private const val PREFS_NAME = "com.sendbird.sdk.messaging.local_cache_preference"

    private const val KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN = "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN"
    private const val KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TS = "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TS"

    private const val KEY_SYNCED_CHANNEL_URLS_BY_LASTMESSAGE = "KEY_SYNCED_CHANNEL_URLS_BY_LASTMESSAGE"
    private const val KEY_SYNCED_CHANNEL_URLS_BY_CHRONOLOGICAL = "KEY_SYNCED_CHANNEL_URLS_BY_CHRONOLOGICAL"
    private const val KEY_SYNCED_CHANNEL_URLS_BY_ALPHABETICAL = "KEY_SYNCED_CHANNEL_URLS_BY_ALPHABETICAL"

    private lateinit var pref: SharedPreferences

    override fun getPrefsName(): String = PREFS_NAME

    // The preferences are loaded in the background; until then getPreferences() returns null.
    @Synchronized
    fun init(context: Context): Boolean {
        if (this::pref.isInitialized) return true
        TaskRunner.execute(ExecutorFactory.instance, "lcp_init") { initPrefs(context) }
        return true
    }

    private fun initPrefs(context: Context) {
        // Init and getPreferences lock this same object monitor, so the handle assigned here is
        // visible to getPreferences once it is set.
        synchronized(this) {
            pref = context.applicationContext.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE)
        }
    }

    @Synchronized
    override fun getPreferences(): SharedPreferences? = if (this::pref.isInitialized) pref else null

    /**
     * Removes each of the thirteen listed keys with its own remove call, and each call is a
     * separate edit. KEY_CHANGELOG_BASE_TS survives, as does any key not named here.
     */
    fun clearSyncTokens() {
        remove(KEY_LAST_CHANNEL_SYNCED_TOKEN_FROM_LASTMESSAGE)
        remove(KEY_LAST_CHANNEL_SYNCED_TOKEN_FROM_CHRONOLOGICAL)
        remove(KEY_LAST_CHANNEL_SYNCED_TOKEN_FROM_ALPHABETICAL)

        remove(KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_LASTMESSAGE)
        remove(KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_CHRONOLOGICAL)
        remove(KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_ALPHABETICAL)

        remove(KEY_CHANNEL_SYNC_COMPLETE)
        remove(KEY_FASTEST_COMPLETED_ORDER)

        remove(KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN)
        remove(KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TS)

        remove(KEY_SYNCED_CHANNEL_URLS_BY_LASTMESSAGE)
        remove(KEY_SYNCED_CHANNEL_URLS_BY_CHRONOLOGICAL)
        remove(KEY_SYNCED_CHANNEL_URLS_BY_ALPHABETICAL)
    }

    fun clearKeepingBaseTs() {
        // The value must be read before clearAll, which would erase it. For example, a stored base
        // ts of 500 next to ten other keys leaves only that base ts of 500 afterwards. If no base
        // ts was stored, getLong gives null and the file ends up empty.
        val baseTs = getLong(KEY_CHANGELOG_BASE_TS)
        clearAll()
        baseTs?.let { putLong(KEY_CHANGELOG_BASE_TS, it) }
    }
}
