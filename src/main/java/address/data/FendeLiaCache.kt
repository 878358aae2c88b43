/*
 * Serves the address cache repository by passing inserts and key lookups straight to the FendeLia
 * response DAO, adding no logic of its own.
 */
package address.data

import address.repository.AddressCacheRepository
import app.address2.FendeLiaResponseEntity
import app.data.responsecache.FendeLiaResponseDao
import kotlinx.coroutines.flow.Flow

class FendeLiaCache (
    private val fendeLiaResponseDao: FendeLiaResponseDao
): AddressCacheRepository {
    override suspend fun insertAll(vararg toTypedArray: FendeLiaResponseEntity) {
        fendeLiaResponseDao.insertAll(*toTypedArray)
    }

    /**
     * The element type is nullable, so callers must handle a null entity.
     */
    override suspend fun findByKey(message: String): Flow<FendeLiaResponseEntity?> {
        return fendeLiaResponseDao.observeById(message)
    }
}
