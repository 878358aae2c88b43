package address.repository

import app.address2.FendeLiaResponseEntity
import kotlinx.coroutines.flow.Flow

/**
 * Local cache of FendeLia responses, keyed by cache key.
 */
interface AddressCacheRepository {
    suspend fun insertAll(vararg toTypedArray: FendeLiaResponseEntity)

    suspend fun findByKey(message: String): Flow<FendeLiaResponseEntity?>
}
