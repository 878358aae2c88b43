/*
 * Loads its own private SharedPreferences file in the background on the first init call. It
 * defines no keys of its own; callers read and write through the inherited PrefsStore helpers with
 * their own keys.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import app.util4.ExecutorFactory
import app.util4.TaskRunner

object UserLifecyclePrefs : PrefsStore {

    private const val PREFS_NAME = "com.sendbird.sdk.messaging.user_lifecycle_preference"

    private lateinit var pref: SharedPreferences

    override fun getPrefsName(): String = PREFS_NAME

    // The preferences are loaded in the background; until then getPreferences() returns null.
    @Synchronized
    fun init(context: Context): Boolean {
        if (this::pref.isInitialized) return true
        TaskRunner.execute(ExecutorFactory.instance, "ulcp_init") { initPrefs(context) }
        return true
    }

    private fun initPrefs(context: Context) {
        // Init and getPreferences lock this same object monitor, so later getPreferences calls see
        // the assigned handle.
        synchronized(this) {
            pref = context.applicationContext.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE)
        }
    }

    @Synchronized
    override fun getPreferences(): SharedPreferences? = if (this::pref.isInitialized) pref else null
}
