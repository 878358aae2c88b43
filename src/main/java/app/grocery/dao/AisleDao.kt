/*
 * Implements AisleQuery over a RoomDatabase, building one insert adapter and one delete adapter
 * for AisleEntity rows when constructed.
 */
package app.grocery.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import entity.AisleEntity

public class AisleDao(
    private val __db: RoomDatabase,
) : AisleQuery {
    private val __insertAdapterOfAisleEntity: EntityInsertAdapter<AisleEntity> = AisleInsertAdapter()

    private val __deleteAdapterOfAisleEntity: EntityDeleteOrUpdateAdapter<AisleEntity> = AisleDeleteAdapter()

    public companion object {
        // Empty: this DAO declares no type converters.
        public fun requiredConverters(): List<Any> = emptyList()
    }
}
