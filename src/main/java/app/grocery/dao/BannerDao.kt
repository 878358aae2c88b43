/*
 * Implements BannerQuery over a RoomDatabase, building one insert adapter and one delete adapter
 * for BannerEntity rows when constructed.
 */
package app.grocery.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import entity.BannerEntity

public class BannerDao(
    private val __db: RoomDatabase,
) : BannerQuery {
    private val __insertAdapterOfBannerEntity: EntityInsertAdapter<BannerEntity> = BannerInsertAdapter()

    private val __deleteAdapterOfBannerEntity: EntityDeleteOrUpdateAdapter<BannerEntity> = BannerDeleteAdapter()

    public companion object {
        // Empty: this DAO declares no type converters.
        public fun requiredConverters(): List<Any> = emptyList()
    }
}
