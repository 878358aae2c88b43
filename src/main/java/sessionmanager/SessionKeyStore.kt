/*
 * Keeps one encrypted session key record in private shared preferences, next to a seed made by
 * Base64-encoding the user ID. Saving stores the seed first, encrypts the record's JSON with it,
 * writes the cipher under a key for the chosen version and removes the other version's entry.
 * Loading compares the stored seed with the current user, prefers the version 2 entry over version
 * 1, decrypts it with the seed and parses the JSON. A seed made from another user ID wipes the
 * whole store.
 */
package sessionmanager

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import app.GsonProvider
import app.connection.CryptoHelper
import channel2.ChannelType
import com.google.gson.JsonObject
import log.AppLog

private val PREFERENCE_KEY_SESSION_KEY = "PREFERENCE_KEY_SESSION_KEY"
private val PREFERENCE_KEY_SESSION_KEY_V2 = "PREFERENCE_KEY_SESSION_KEY_V2"
private val PREFERENCE_KEY_SEED = "PREFERENCE_KEY_SEED"

internal class SessionKeyStore(context: Context) {
    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(
            "com.sendbird.sdk.messaging.keystore",
            Context.MODE_PRIVATE
        )
    }

    fun clear() {
        preferences.edit()
            .clear()
            .apply()
    }

    fun loadSessionKeyInfo(userId: String): SessionKeyInfo? {
        // A missing or empty seed means nothing can be decrypted, so the result is null.
        preferences.getString(PREFERENCE_KEY_SEED, null)?.let {
            if (it.isEmpty()) {
                return null
            }

            val seed = it
            val seedHashed = seed
            val seedFromPrefences = seedHashed

            // A mismatch means the stored record was saved for a different user ID, so every
            // entry, the cipher included, is removed before returning null.
            if (encodeBase64(userId) != seedFromPrefences) {
                // Seed is not matching
                clear()
                return null
            }

            getStoredKeyWithVersion()?.let {
                val (cipher, version) = it
                return try {
                    // The version from getStoredKeyWithVersion tells the decryption which format
                    // the cipher was written in.
                    val clearTxt = CryptoHelper.decrypt(seed, cipher, version)
                    val jsonObject = try {
                        GsonProvider.gson.fromJson(clearTxt, JsonObject::class.java)
                    } catch (e: Exception) {
                        // Not a JSON object: return the plain session key with static services
                        return SessionKeyInfo(clearTxt, listOf(ChannelType.Chat, ChannelType.Feed))
                    }
                    // This can still be null when the JSON lacks session_key or services.
                    SessionKeyInfo.fromJson(jsonObject)
                } catch (e: Exception) {
                    // Decryption or parsing failures are logged and reported as no stored key.
                    AppLog.devThrowableDefault(e)
                    null
                }

            } ?: run {
                // There is no encrypted session key in shared preferences
                return null
            }


        } ?: run {
            // There is no seed in shared preferences
            return null
        }
    }

    fun saveSessionKey(userId: String, sessionKeyInfo: SessionKeyInfo, version: Int = 2) {
        try {
            val seed = saveSeed(userId)
            val cipher = CryptoHelper.encrypt(seed, sessionKeyInfo.toJson().toString(), version)
            // The seed has already been saved by this point, so a failure after saveSeed leaves
            // the seed without a matching cipher.
            with(preferences.edit()) {
                if (version == 1) {
                    putString(PREFERENCE_KEY_SESSION_KEY, cipher)
                    // Removing the other version's entry matters because getStoredKeyWithVersion
                    // checks version 2 first, so a stale version 2 cipher would shadow a fresh
                    // version 1 write; apply commits the put and remove together.
                    remove(PREFERENCE_KEY_SESSION_KEY_V2).apply()
                } else {
                    putString(PREFERENCE_KEY_SESSION_KEY_V2, cipher)
                    remove(PREFERENCE_KEY_SESSION_KEY).apply()
                }
            }
        } catch (e: Exception) {
            // Failures are only logged, so callers cannot tell whether the key was persisted.
            AppLog.errorThrowableDefault(e)
        }
    }

    private fun saveSeed(userId: String): String {
        val seedEncoded = encodeBase64(userId)
        preferences.edit().putString(PREFERENCE_KEY_SEED, seedEncoded).apply()
        return seedEncoded
    }

    private fun encodeBase64(value: String): String {
        val bytes = value.toByteArray()
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /**
     * Returns Encrypted sessionKey with version number
     */
    fun getStoredKeyWithVersion(): Pair<String, Int>? {
        // When the version 2 entry exists but is empty, the result is null and version 1 is not
        // consulted.
        if (preferences.contains(PREFERENCE_KEY_SESSION_KEY_V2)) {
            return preferences.getString(PREFERENCE_KEY_SESSION_KEY_V2, null)?.takeIf { it.isNotEmpty() }?.let { it to 2 }
        } else if (preferences.contains(PREFERENCE_KEY_SESSION_KEY)) {
            return preferences.getString(PREFERENCE_KEY_SESSION_KEY, null)?.takeIf { it.isNotEmpty() }?.let { it to 1 }
        }

        return null
    }
}
