/*
 * Keeps grocery responses in tbl_grocery_responses: insert replaces a row with the same id,
 * findById observes one row as a Flow, and deleteAll empties the table.
 */
package app.database2

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.cache2.GroceryResponseEntity
import kotlinx.coroutines.flow.Flow

/**
 * Cached grocery API responses keyed by request id.
 */
@Dao
interface GroceryResponseDao {
    /**
     * With one bound id the IN list acts as an equality test; Room emits again on each table
     * change, and emits null while no row has that id.
     */
    @Query("SELECT * FROM tbl_grocery_responses WHERE id IN (:id)")
    fun findById(id: String): Flow<GroceryResponseEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(response: GroceryResponseEntity)

    @Query("DELETE FROM tbl_grocery_responses")
    fun deleteAll()
}
