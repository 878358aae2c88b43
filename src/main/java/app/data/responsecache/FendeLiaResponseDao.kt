/*
 * Room DAO over tbl_auto_address_responses: inserting replaces rows with a clashing key, and
 * observing emits the stored entity, or null, again after each table change.
 */
package app.data.responsecache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.address2.FendeLiaResponseEntity
import kotlinx.coroutines.flow.Flow

/**
 * Cached auto-address responses, keyed by id.
 */
@Dao
interface FendeLiaResponseDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg posts: FendeLiaResponseEntity)

    /**
     * With a single id, the IN list matches just that row.
     */
    @Query("SELECT * FROM tbl_auto_address_responses WHERE id IN (:id)")
    fun observeById(id: String): Flow<FendeLiaResponseEntity?>
}
