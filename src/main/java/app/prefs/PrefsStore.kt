/*
 * Gives any type that supplies a named SharedPreferences handle typed get and put helpers on top
 * of it. Each helper fetches the handle from getPreferences on every call. While that handle is
 * null, reads return null and writes, removes and clearAll do nothing. Getters return null for a
 * missing key instead of the platform default, so callers can tell an absent key from a stored 0,
 * false or empty string.
 */
package app.prefs

import android.content.SharedPreferences

interface PrefsStore {
    fun getPrefsName(): String
    fun getPreferences(): SharedPreferences?

    private fun checkReady() = Unit

    fun putString(key: String, value: String) {
        checkReady()
        // apply updates the in-memory values at once and writes to disk asynchronously, without
        // reporting a failure.
        getPreferences()?.edit()?.putString(key, value)?.apply()
    }

    fun getString(key: String): String? {
        checkReady()
        val prefs = getPreferences() ?: return null
        if (!prefs.contains(key)) return null
        return prefs.getString(key, "")
    }

    fun putInt(key: String, value: Int) {
        checkReady()
        val prefs = getPreferences() ?: return
        prefs.edit()?.putInt(key, value)?.apply()
    }

    fun getInt(key: String): Int? {
        checkReady()
        val prefs = getPreferences() ?: return null
        checkReady()
        if (!prefs.contains(key)) return null
        return prefs.getInt(key, 0)
    }

    fun putLong(key: String, value: Long) {
        checkReady()
        val prefs = getPreferences() ?: return
        prefs.edit()?.putLong(key, value)?.apply()
    }

    fun getLong(key: String): Long? {
        checkReady()
        val prefs = getPreferences() ?: return null
        if (!prefs.contains(key)) return null
        return prefs.getLong(key, 0L)
    }

    fun putBoolean(key: String, value: Boolean) {
        checkReady()
        val prefs = getPreferences() ?: return
        prefs.edit()?.putBoolean(key, value)?.apply()
    }

    fun getBoolean(key: String): Boolean? {
        checkReady()
        val prefs = getPreferences() ?: return null
        if (!prefs.contains(key)) return null
        return prefs.getBoolean(key, false)
    }

    fun remove(key: String) {
        checkReady()
        val prefs = getPreferences() ?: return
        // Checking contains first avoids opening an editor when the key is absent.
        if (prefs.contains(key)) {
            prefs.edit().remove(key).apply()
        }
    }

    fun clearAll() {
        checkReady()
        getPreferences()?.edit()?.clear()?.apply()
    }
}
