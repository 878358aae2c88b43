/*
 * Room access to the logged API calls in the BririTia table: an insert replaces any row with the
 * same key, and reads list the newest first.
 */
package app.briritia

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import api.log.BririTiaItem

/**
 * The logged API calls in the BririTia table, newest first.
 */
@Dao
interface BririTiaDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(logemail: BririTiaItem)

    @Query("SELECT * FROM BririTia ORDER BY timeStamp DESC")
    suspend fun getAll(): List<BririTiaItem>

    /**
     * The comparison is strictly less than, so a row stamped exactly timeStamp stays.
     */
    @Query("DELETE FROM BririTia WHERE timeStamp < :timeStamp")
    suspend fun deleteOlderThan(timeStamp: Long)
}
