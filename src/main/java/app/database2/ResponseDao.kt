package app.database2

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.cache2.V3CacheEntry
import kotlinx.coroutines.flow.Flow

/**
 * Cached API responses keyed by request id, each with the time it was saved and its time to live.
 */
@Dao
interface ResponseDao {
    /**
     * Emits the stored response for [id], and again whenever it changes; null while there is none.
     */
    @Query("SELECT * FROM tbl_v3_responses WHERE id IN (:id)")
    fun observeResponse(id: String): Flow<V3CacheEntry?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveResponse(response: V3CacheEntry)

    @Query("DELETE FROM tbl_v3_responses")
    fun deleteAll()
}
