package app.database2

import androidx.room.Dao
import androidx.room.Query

/**
 * The automatically detected addresses.
 */
@Dao
interface FendeLiaDao {
    @Query("DELETE FROM auto_address_table")
    fun deleteAll()
}
