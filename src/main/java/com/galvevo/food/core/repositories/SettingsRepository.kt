/*
 * Holds app-wide settings that live in the default SharedPreferences, and exposes network
 * connectivity as LiveData. Creating the singleton reads the app version code and any stored
 * forced or nag update JSON, then starts watching the default network. Other settings are saved as
 * JSON strings keyed by the SettingId name through saveSetting and read back with getSetting.
 * getQaSetting and getQaSettings both go through getSetting for the QA_SETTINGS entry.
 */
package com.galvevo.food.core.repositories

import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto
import com.galvevo.food.core.datamodel.dto.settings.VersionUpdateDto
import app.model2.FeatureFlags

class SettingsRepository {
    /**
     * The first access runs init, which needs MrDApp.getInstance() to already return a context.
     */
    companion object { val instance = SettingsRepository() }

    enum class SettingId { QA_SETTINGS }

    private val context = MrDApp.getInstance()
    private var preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val gson = Gson()

    /**
     * Stays 0 if the package lookup in loadSettings throws.
     */
    var appVersion = 0
    var versionForce: VersionUpdateDto? = null
    var versionNag: VersionUpdateDto? = null
    /**
     * Starts as false. postValue delivers updates to observers later on the main thread.
     */
    var isConnected: MutableLiveData<Boolean> = MutableLiveData(false)

    init {
        loadSettings()
        watchConnectivity()
    }

    /** Keeps isConnected to the device's default network: as it is now, then on each change. */
    private fun watchConnectivity() {
        // If the service is unavailable, isConnected stays false and is never updated.
        val connectivity = context.getSystemService(ConnectivityManager::class.java) ?: return
        // Seeds the current state, because the callback below only reports later changes.
        isConnected.postValue(connectivity.activeNetworkInfo?.isConnected == true)
        connectivity.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = isConnected.postValue(true)
            override fun onLost(network: Network) = isConnected.postValue(false)
        })
    }

    private fun loadSettings() {
        // Any exception, including malformed JSON, is recorded to Crashlytics. Fields assigned
        // before the failure keep their values.
        try {
            val packageInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // longVersionCode exists from API 28. toInt keeps only its low 32 bits.
            appVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode.toInt() else packageInfo.versionCode
            // The empty default means no value was stored, so parsing is skipped.
            val versionForceJson:String = preferences.getString("updateVersionForce", "")?: ""
            val versionNagJson:String = preferences.getString("updateVersionNag", "")?: ""
            val gson = Gson()
            if (versionForceJson.isNotEmpty()) {
                Log.d("SETTINGS", versionForceJson)
                versionForce = gson.fromJson(versionForceJson, VersionUpdateDto::class.java)
            }
            // Returning here only skips the nag version, because versionForce has already been
            // handled.
            if (versionNagJson.isEmpty()) return
            Log.d("SETTINGS", versionNagJson)
            versionNag = gson.fromJson(versionNagJson, VersionUpdateDto::class.java)

        } catch (e:Exception) { FirebaseCrashlytics.getInstance().recordException(Throwable(e.stackTraceToString())) }
    }

    val appTheme: String get() {
        return if(FeatureFlags.isDarkModeEnabled()) "dark" else "light"
    }

    fun getQaSetting(id: QASettingDto.QaSettingId): String? {
        // Gson turns the stored JSON object into a map that is looked up by the enum's name. The
        // stored value must be a string or absent, or the cast throws.
        val settings = getSetting(SettingId.QA_SETTINGS, MutableMap::class.java) as Map<*, *>?
        return settings?.get(id.toString()) as String?
    }

    fun getQaSettings(): Map<*, *>? {
        return instance.getSetting(SettingId.QA_SETTINGS, MutableMap::class.java)
    }

    /**
     * A missing or empty string gives null. Malformed JSON makes Gson throw.
     */
    fun <T> getSetting(id: SettingId, type: Class<T>):T? {
        val json = preferences.getString(id.toString(), null)
        if(json != null && json.isNotEmpty()) return gson.fromJson(json, type)
        return null
    }
    fun saveSetting(id: SettingId, value: Any) {
        // apply() writes asynchronously and replaces any earlier JSON stored under the same
        // SettingId.
        preferences.edit().putString(id.toString(), gson.toJson(value)).apply()
    }

}
