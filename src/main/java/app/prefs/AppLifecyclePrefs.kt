/*
 * Holds app-level settings in a private SharedPreferences file and exposes it through the typed
 * getters and setters of PrefsStore. The singleton hands the loading of that file to TaskRunner.
 * init must be called first; until the file is loaded, every read returns null and every write is
 * dropped. migrateFrom copies selected values out of another store into this one.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import app.util4.ExecutorFactory
import app.util4.TaskRunner

object AppLifecyclePrefs : PrefsStore {

    private const val PREFS_NAME = "com.sendbird.sdk.messaging.app_lifecycle_preference"

    private const val KEY_CURRENT_APPID = "KEY_CURRENT_APPID"
    private const val KEY_SQLCIPHER_ENABLED = "KEY_SQLCIPHER_ENABLED"

    private lateinit var pref: SharedPreferences

    override fun getPrefsName(): String = PREFS_NAME

    // The preferences are loaded in the background; until then getPreferences() returns null.
    @Synchronized
    fun init(context: Context): Boolean {
        if (this::pref.isInitialized) return true
        TaskRunner.execute(ExecutorFactory.instance, "alcp_init") { initPrefs(context) }
        return true
    }

    private fun initPrefs(context: Context) {
        // This uses the same object monitor as the @Synchronized init and getPreferences, so
        // getPreferences sees the handle once it is assigned.
        synchronized(this) {
            pref = context.applicationContext.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE)
        }
    }

    @Synchronized
    override fun getPreferences(): SharedPreferences? = if (this::pref.isInitialized) pref else null

    fun clear() {
        remove(KEY_CURRENT_APPID)
        remove(KEY_SQLCIPHER_ENABLED)
    }

    /**
     * Each key is copied only if the source holds it. A stored false is copied too, because
     * getBoolean returns null only for an absent key. Writes made before this store has loaded are
     * lost.
     */
    fun migrateFrom(localCachePrefs: PrefsStore) {
        localCachePrefs.getString(KEY_CURRENT_APPID)?.let {
            putString(KEY_CURRENT_APPID, it)
        }

        localCachePrefs.getBoolean(KEY_SQLCIPHER_ENABLED)?.let {
            putBoolean(KEY_SQLCIPHER_ENABLED, it)
        }

        // The API host is only migrated when no value is stored here yet.
        localCachePrefs.getString("KEY_CURRENT_API_HOST")?.let {
            if (getString("KEY_CURRENT_API_HOST") == null) {
                putString("KEY_CURRENT_API_HOST", it)
            }
        }
    }
}
