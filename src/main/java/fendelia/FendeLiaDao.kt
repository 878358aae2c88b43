/*
 * Room insert for FendeLiaEntity rows, replacing any existing row that conflicts.
 */
package fendelia

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import fendelia.FendeLiaEntity

@Dao
interface FendeLiaDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entry: FendeLiaEntity)
}
