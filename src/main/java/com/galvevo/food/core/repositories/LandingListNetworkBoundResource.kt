/*
 * Supplies the cache rules for NetworkBoundResource. Entries are read from and written to the Room
 * DAO by id. Network failures and unsuccessful responses yield null instead of throwing, and each
 * caught exception is recorded in Crashlytics.
 */
package com.galvevo.food.core.repositories

import app.cache2.V3CacheEntry
import config.DebugFlags2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto
import com.galvevo.food.core.room.MrdRoomDatabase
import kotlinx.coroutines.flow.Flow
import resource.NetworkBoundResource
import retrofit2.Call
import retrofit2.Response

/**
 * Network-bound resource that caches the response of [call] under [id], using the
 * `max-age` of the Cache-Control header as time to live.
 *
 * @property id Id of the [V3CacheEntry].
 * @property call [Call] that loads the data from the network.
 * @property forceNetworkLoad Cached data is only used when this is `false`.
 */
class LandingListNetworkBoundResource(
    private val id: String,
    private val call: Call<*>,
    private val forceNetworkLoad: Boolean?,
) : NetworkBoundResource<V3CacheEntry>() {

    override fun validateCacheData(data: V3CacheEntry?): Boolean {
        // When the debug flag enforces cache control and the QA setting is "false", the cache is
        // never valid. A missing setting, or a value other than "true" or "false", counts as
        // enabled.
        val enforceCacheControl = DebugFlags2.enforceCacheControl
        val isCacheControlEnabled = SettingsRepository
            .instance
            .getQaSetting(QASettingDto.QaSettingId.CACHE_CONTROL)
            ?.toBooleanStrictOrNull() ?: true
        if (enforceCacheControl && !isCacheControlEnabled) {
            return false
        }
        if (data != null && data.json.isNotEmpty()) {
            val timeCreated = data.timestamp
            val ttl = data.ttl
            // Timestamp and ttl are both in milliseconds. For example, an entry created at
            // 1,000,000 with ttl 60,000 is valid until 1,060,000. A null forceNetworkLoad is
            // treated like true, so the cache is not used.
            if (timeCreated + ttl > System.currentTimeMillis() && forceNetworkLoad == false) {
                return true
            }
        }
        return false
    }

    override fun loadFromCache(): Flow<V3CacheEntry?> =
        MrdRoomDatabase.getDatabase().getInvitesDao().observeResponse(id)

    override suspend fun loadFromNetwork(): Response<*>? =
        try {
            call.execute()
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exception)
            null
        }

    override suspend fun cacheNetworkResult(queryMetadata: Response<*>?): V3CacheEntry? =
        if (queryMetadata?.isSuccessful == true) {
            try {
                // For example, "public, max-age=300" is split on commas, and " max-age=300"
                // matches after trimming. Splitting it on '=' and dropping the first part leaves
                // "300", which gives 300. A missing header, missing max-age or non-numeric value
                // gives 0, so the entry is already stale when read.
                val ttl = queryMetadata
                    .headers()
                    .get("cache-control")
                    ?.let { controlParams ->
                        controlParams
                            .split(',')
                            .firstOrNull { parameter ->
                                parameter.trim().startsWith("max-age=")
                            }?.let { maxAge ->
                                maxAge
                                    .split('=')
                                    .drop(n = 1)
                                    .lastOrNull()
                                    ?.toLongOrNull()
                            }
                    } ?: 0L
                // The stored json is the string form of the parsed body object.
                val json = queryMetadata.body().toString()
                val time = System.currentTimeMillis()
                // ttl is converted from seconds to milliseconds before saving.
                V3CacheEntry(id, json, time, ttl * 1000)
                    .also { cacheDto ->
                        MrdRoomDatabase
                            .getDatabase()
                            .getInvitesDao()
                            .saveResponse(cacheDto)
                    }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            }
        } else {
            null
        }
}
