/*
 * Supplies a per-install identifier for stat uploads. The first call creates a random UUID and
 * saves it in private shared preferences, and later calls return the saved value.
 */
package com.sendbird.android.auth.stat

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

/**
 * Get unique device id for sending stat.
 */
class DeviceIdProvider(context: Context) {
    /**
     * Lazy, so the preferences file is opened on the first getDeviceId call rather than at
     * construction.
     */
    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(
            "com.sendbird.sdk.messaging.stats_info_preference",
            Context.MODE_PRIVATE,
        )
    }

    fun getDeviceId(): String {
        return preferences.getString(PREFERENCE_KEY_DEVICE_ID, null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString(PREFERENCE_KEY_DEVICE_ID, it).apply()
        }
    }

    private companion object {
        private const val PREFERENCE_KEY_DEVICE_ID = "PREFERENCE_KEY_STAT_DEVICE_ID"
    }
}
