/*
 * Keeps a three-state dark-mode choice in the default shared preferences under one key, as
 * USE_DEVICE, FORCED_DARK_ON or FORCED_DARK_OFF, with a missing key read as USE_DEVICE. Each
 * setter saves the choice, switches AppCompat's default night mode to match, and records the
 * choice and the effective state as Crashlytics custom keys. The getters only read the saved
 * string. isDarkModeEnabled turns it into an effective on or off, checking the app's current UI
 * mode when the device setting is chosen.
 */
package app.model2

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.MrDApp

object FeatureFlags {
    /**
     * This is bound once from the application instance on first use of the object, so
     * MrDApp.instance() must be ready by then.
     */
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(MrDApp.instance())

    fun enableDarkMode() {
        prefs.edit().putString("dark_mode_setting", "FORCED_DARK_ON").apply()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        FirebaseCrashlytics.getInstance().setCustomKey("dark_mode_setting", "FORCED_DARK_ON")
        // apply() updates the in-memory prefs at once, so isDarkModeEnabled already sees the value
        // saved above.
        FirebaseCrashlytics.getInstance().setCustomKey("dark_mode_enabled", isDarkModeEnabled())
    }

    fun disableDarkMode() {
        prefs.edit().putString("dark_mode_setting", "FORCED_DARK_OFF").apply()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        FirebaseCrashlytics.getInstance().setCustomKey("dark_mode_setting", "FORCED_DARK_OFF")
        FirebaseCrashlytics.getInstance().setCustomKey("dark_mode_enabled", isDarkModeEnabled())
    }

    fun isDarkModeEnabled(): Boolean {
        // Any stored value other than the three known strings falls to else and counts as off.
        return when {
            prefs.getString("dark_mode_setting", "USE_DEVICE").equals("USE_DEVICE") -> {
                (MrDApp.instance().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            }

            prefs.getString("dark_mode_setting", "USE_DEVICE").equals("FORCED_DARK_ON") -> true
            prefs.getString("dark_mode_setting", "USE_DEVICE").equals("FORCED_DARK_OFF") -> false
            else -> false
        }
    }

    fun isForcedDarkOn(): Boolean {
        return prefs.getString("dark_mode_setting", "USE_DEVICE").equals("FORCED_DARK_ON")
    }

    fun isUseDeviceSetting(): Boolean {
        return prefs.getString("dark_mode_setting", "USE_DEVICE").equals("USE_DEVICE")
    }

    fun isSystemDarkMode(context: Context): Boolean {
        // Unlike isDarkModeEnabled, this ignores the saved choice and reads only the given
        // context's configuration.
        return (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    fun isForcedDarkOff(): Boolean {
        return prefs.getString("dark_mode_setting", "USE_DEVICE").equals("FORCED_DARK_OFF")
    }

    fun useDeviceDarkMode() {
        prefs.edit().putString("dark_mode_setting", "USE_DEVICE").apply()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        FirebaseCrashlytics.getInstance().setCustomKey("dark_mode_setting", "USE_DEVICE")
        FirebaseCrashlytics.getInstance().setCustomKey("dark_mode_enabled", isDarkModeEnabled())
    }
}
