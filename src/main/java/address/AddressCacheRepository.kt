package address

import app.address2.FendeLiaResponseEntity
import kotlinx.coroutines.flow.Flow

/**
 * Local store of the cached auto-address (FendeLia) responses, keyed by request path.
 */
interface AddressCacheRepository {

    suspend fun insertAll(vararg toTypedArray: FendeLiaResponseEntity)

    suspend fun findByKey(message: String?): Flow<FendeLiaResponseEntity?>
}
