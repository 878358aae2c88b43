/*
 * Room data access for the restaurant banner table, holding one insert adapter and one delete
 * adapter tied to the given database; rows pair a banner_id with a data column.
 */
package restaurant.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import restaurant.entity.BannerEntity

class RestaurantBannerDao(private val __db: RoomDatabase) : BannerDao {

    private val __insertAdapterOfBannerEntity: EntityInsertAdapter<BannerEntity> =
        object : EntityInsertAdapter<BannerEntity>() {
            // INSERT OR REPLACE means that when a row conflicts on a uniqueness constraint, such
            // as a repeated banner_id, the old row is removed and the new one written rather than
            // the insert failing.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `tbl_restaurant_banners` (`banner_id`,`data`) VALUES (?,?)"

            override fun bind(statement: SQLiteStatement, entity: BannerEntity) {
                throw NullPointerException()
            }
        }

    private val __deleteAdapterOfBannerEntity: EntityDeleteOrUpdateAdapter<BannerEntity> =
        object : EntityDeleteOrUpdateAdapter<BannerEntity>() {
            // The WHERE clause compares banner_id only, so an entity's data value plays no part in
            // which row is deleted.
            override fun createQuery(): String =
                "DELETE FROM `tbl_restaurant_banners` WHERE `banner_id` = ?"

            override fun bind(statement: SQLiteStatement, entity: BannerEntity) {
                throw NullPointerException()
            }
        }

    companion object {
        /**
         * An empty list tells the database that this DAO registers no type converters.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
