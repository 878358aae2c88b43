/*
 * Implements StoreQuery over a RoomDatabase, building one insert adapter and one delete adapter
 * for StoreEntity rows when constructed.
 */
package app.grocery.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import entity.StoreEntity

public class StoreDao(
    private val __db: RoomDatabase,
) : StoreQuery {
    private val __insertAdapterOfStoreEntity: EntityInsertAdapter<StoreEntity> = StoreInsertAdapter()

    private val __deleteAdapterOfStoreEntity: EntityDeleteOrUpdateAdapter<StoreEntity> = StoreDeleteAdapter()

    public companion object {
        // Empty: this DAO declares no type converters.
        public fun requiredConverters(): List<Any> = emptyList()
    }
}
