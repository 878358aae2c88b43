/*
 * Wipes all SharedPreferences entries when the stored app id is missing or differs, then records
 * the new id.
 */
package app.util4

import android.content.SharedPreferences
import log.AppLog

internal fun SharedPreferences.clearIfAppIdChanged(appId: String) {
    if (getString("PREFERENCE_KEY_APP_ID", null) != appId) {
        AppLog.debugDefault("clear preferences because app id changed to $appId")
        edit().clear().putString("PREFERENCE_KEY_APP_ID", appId).apply()
    }
}
