package app.database2

import androidx.room.OnConflictStrategy
import androidx.room.Insert
import fendelia.FendeLiaEntity
import androidx.room.Dao
import androidx.room.Query

/**
 * The automatically detected addresses.
 */
@Dao
interface FendeLiaDao {
    @Query("DELETE FROM auto_address_table")
    fun deleteAll()

    /** A stored row with the same id is replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: FendeLiaEntity)

    /** Every stored automatic address, in table order. */
    @Query("SELECT * FROM auto_address_table")
    fun getAll(): List<FendeLiaEntity>
}
