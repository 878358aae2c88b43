package app.database2

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.cache2.InviteJson

/**
 * The cached invites; a later insert with the same id replaces the stored one.
 */
@Dao
interface InviteDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(invites: List<InviteJson>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(invite: InviteJson)

    @Query("DELETE FROM invites_table")
    fun deleteAll()
}
