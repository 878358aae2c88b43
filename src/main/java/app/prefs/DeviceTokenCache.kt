/*
 * Keeps device-token entries and the time of the last token deletion in its own SharedPreferences
 * file, which is opened lazily on first access. Writes use apply, so they reach memory at once and
 * disk later.
 */
package app.prefs

import android.content.Context
import app.devicetoken.DeviceTokenKey

class DeviceTokenCache(context: Context) {

    private val preferences by lazy { context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) }

    @Synchronized
    fun clear() {
        preferences.edit().clear().apply()
    }

    fun getLastDeletedAt(): Long {
        // Returns 0 when no deletion time has been stored.
        return preferences.getLong(KEY_LAST_DELETED_DEVICE_TOKEN_AT, 0)
    }

    @Synchronized
    fun clearTokens() {
        val prefs = preferences.edit()
        DeviceTokenKey.values().forEach {
            prefs.remove(it.value)
        }
        prefs.apply()
    }

    fun setLastDeletedAt(lastDeletedAt: Long) {
        preferences.edit().putLong(KEY_LAST_DELETED_DEVICE_TOKEN_AT, lastDeletedAt).apply()
    }

    companion object {
        private const val PREFS_NAME = "com.sendbird.sdk.messaging.device_token_cache_preference"
        private const val KEY_LAST_DELETED_DEVICE_TOKEN_AT = "device_token_last_deleted_at"
    }
}
