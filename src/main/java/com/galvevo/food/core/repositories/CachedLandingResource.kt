/*
 * Fetches a landing response through a Retrofit call and keeps it in Room under the given id, with
 * a lifetime taken from the response's max-age. The cache hooks observe and save through the
 * invites DAO. The network hook turns any thrown exception into a Crashlytics report and a null
 * response. A cached entry counts as usable only while it is unexpired and non-empty, the QA
 * cache-control setting allows it, and forceNetworkLoad is exactly false.
 */
package com.galvevo.food.core.repositories

import app.cache2.V3CacheEntry
import config.DebugFlags
import kotlinx.coroutines.flow.Flow
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto
import com.galvevo.food.core.room.MrdRoomDatabase
import resource.NetworkBoundResource
import retrofit2.Call
import retrofit2.Response

internal class CachedLandingResource(
    private val id: String,
    private val call: Call<*>,
    private val forceNetworkLoad: Boolean?,

    ) : NetworkBoundResource<V3CacheEntry>() {

    override fun loadFromCache(): Flow<V3CacheEntry?> {

        return MrdRoomDatabase.getDatabase().getInvitesDao().observeResponse(id)
    }

    override suspend fun loadFromNetwork(): Response<*>? {
        return try {
            // execute runs the request synchronously on the calling coroutine's thread.
            call.execute()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
    }

    override suspend fun cacheNetworkResult(response: Response<*>?): V3CacheEntry? {
        // A null or unsuccessful response saves nothing and yields null.
        return if (response?.isSuccessful() == true) {
            try {
                // Cache lifetime comes from the max-age directive of Cache-Control, in seconds.
                val cacheControl = response.headers()["cache-control"]
                val pairs = cacheControl?.split(",")?.map { it.trim() }?.firstOrNull { maxAge ->
                    maxAge.startsWith("max-age=")
                }
                // Example: "public, max-age=300" gives 300, so ttl is 300000 ms. A missing or
                // non-numeric max-age gives 0, which validateCacheData then treats as already
                // expired.
                val maxAge = pairs?.split("=")?.drop(1)
                    ?.firstOrNull()?.toLongOrNull() ?: 0L

                val cacheHolder = V3CacheEntry(
                    id = id,
                    json = response.body().toString(),
                    timestamp = System.currentTimeMillis(),
                    ttl = maxAge * 1000L,
                )

                MrdRoomDatabase.getDatabase().getInvitesDao().saveResponse(cacheHolder)

                cacheHolder
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            }
        } else {
            null
        }
    }

    override fun validateCacheData(data: V3CacheEntry?): Boolean {
        val qaCacheControl =
            SettingsRepository.instance
                .getQaSetting(QASettingDto.QaSettingId.CACHE_CONTROL)?.toBooleanStrictOrNull()
                ?: true
        // The QA cache-control setting only applies while the flag is set.
        val cacheControlFlag =
            if (DebugFlags.cacheControlFlag) {
                qaCacheControl
            } else {
                true
            }

        // A null forceNetworkLoad fails the last check, so it acts like forcing the network.
        return cacheControlFlag && data != null && data.json.isNotEmpty() && data.timestamp + data.ttl > System.currentTimeMillis()
                && forceNetworkLoad == false
    }
}
