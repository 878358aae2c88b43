/*
 * Implements OccasionQuery over a RoomDatabase, building one insert adapter and one delete adapter
 * for OccasionEntity rows each time an instance is constructed.
 */
package app.grocery.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import entity.OccasionEntity

public class OccasionDao(
    private val __db: RoomDatabase,
) : OccasionQuery {
    private val __insertAdapterOfOccasionEntity: EntityInsertAdapter<OccasionEntity> =
            OccasionInsertAdapter()

    private val __deleteAdapterOfOccasionEntity: EntityDeleteOrUpdateAdapter<OccasionEntity> =
            OccasionDeleteAdapter()

    public companion object {
        // Empty: this DAO declares no type converters.
        public fun requiredConverters(): List<Any> = emptyList()
    }
}
