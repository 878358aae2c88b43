/*
 * Caches one grocery response per id in the Room database, as a NetworkBoundResource.
 * loadFromCache streams the stored row for the id, and validateCacheData decides whether that row
 * is still fresh. loadFromNetwork runs the held Retrofit call synchronously, and
 * cacheNetworkResult turns a successful body into JSON with Gson and inserts it under the same id.
 * Exceptions from the network call or from storing are recorded to Crashlytics and become null,
 * never thrown.
 */
package com.galvevo.food.core.repositories

import app.cache2.GroceryResponseEntity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.galvevo.food.core.room.MrdRoomDatabase
import kotlinx.coroutines.flow.Flow
import resource.NetworkBoundResource
import retrofit2.Call
import retrofit2.Response

class GroceryRepositoryGetNetworkBoundResource internal constructor(
    private val id: String,
    private val networkCall: Call<*>
) : NetworkBoundResource<GroceryResponseEntity?>() {
    // A cached entry is usable while it has content and its time to live has not passed
    override fun validateCacheData(cacheData: GroceryResponseEntity?): Boolean {
        if (cacheData != null) {
            // Example: timestamp 1000 and ttl 60000 keep the entry valid while the clock reads
            // below 61000 ms; at exactly 61000 the strict comparison treats it as expired.
            if (cacheData.json.length > 0 && cacheData.timestamp + cacheData.ttl > System.currentTimeMillis()) {
                return true
            }
        }
        return false
    }

    override suspend fun cacheNetworkResult(response: Response<*>?): GroceryResponseEntity? {
        if (response != null && response.isSuccessful) {
            try {
                val json = Gson().toJson(response.body())
                val timestamp = System.currentTimeMillis()
                // ttl is not passed, so a freshly stored entry takes the entity's default ttl.
                val entry = GroceryResponseEntity(
                    id = id,
                    json = json,
                    timestamp = timestamp
                )
                MrdRoomDatabase.getDatabase().getSettingsDao().insert(entry)
                return entry
            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }
        // A null or unsuccessful response, or a failed serialize or insert, stores nothing and
        // yields null.
        return null
    }

    override fun loadFromCache(): Flow<GroceryResponseEntity?> {
        return MrdRoomDatabase.getDatabase().getSettingsDao().findById(id)
    }

    /**
     * execute blocks the calling thread, and a Retrofit Call runs only once, so a second load
     * lands in the catch and returns null.
     */
    override suspend fun loadFromNetwork(): Response<*>? {
        return try {
            networkCall.execute()
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            null
        }
    }
}
