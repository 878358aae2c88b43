/*
 * Implements SubAisleQuery over a RoomDatabase, building one insert adapter and one delete adapter
 * for SubAisleEntity rows each time an instance is constructed.
 */
package app.grocery.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import entity.SubAisleEntity

public class SubAisleDao(
    private val __db: RoomDatabase,
) : SubAisleQuery {
    private val __insertAdapterOfSubAisleEntity: EntityInsertAdapter<SubAisleEntity> =
            SubAisleInsertAdapter()

    private val __deleteAdapterOfSubAisleEntity: EntityDeleteOrUpdateAdapter<SubAisleEntity> =
            SubAisleDeleteAdapter()

    public companion object {
        // Empty: this DAO declares no type converters.
        public fun requiredConverters(): List<Any> = emptyList()
    }
}
