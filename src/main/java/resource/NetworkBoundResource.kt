package resource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.Response

/**
 * Cache-first load of one entry. The flow emits LOADING, then CACHED with the stored entry while
 * it is valid; otherwise it calls the network and emits SUCCESS with the newly stored entry, or
 * ERROR with the failed response (null when the call did not complete).
 */
abstract class NetworkBoundResource<T> {

    /** True while the stored entry can stand in for a network call. */
    abstract fun validateCacheData(data: T?): Boolean

    abstract fun loadFromCache(): Flow<T?>

    abstract suspend fun loadFromNetwork(): Response<*>?

    /** Stores a successful response and returns the stored entry, or null if nothing was stored. */
    abstract suspend fun cacheNetworkResult(response: Response<*>?): T?

    /** With [useCache] false the stored entry is skipped and the network is always asked. */
    fun execute(useCache: Boolean = true): Flow<Resource<T>> = flow {
        emit(Resource.loading())
        val cached = if (useCache) loadFromCache().firstOrNull() else null
        if (useCache && validateCacheData(cached)) {
            emit(Resource.cached(cached as T))
            return@flow
        }
        val response = loadFromNetwork()
        val stored = cacheNetworkResult(response)
        if (stored != null) {
            emit(Resource.success(stored))
        } else {
            emit(Resource.error(response, response?.message()))
        }
    }.flowOn(Dispatchers.IO)
}
