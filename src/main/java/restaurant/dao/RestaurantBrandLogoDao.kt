/*
 * Room data access for the restaurant brand logo table, holding one insert adapter and one delete
 * adapter tied to the given database; each row stores a data value under a group_id.
 */
package restaurant.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import restaurant.entity.BrandLogoEntity

class RestaurantBrandLogoDao(private val __db: RoomDatabase) : BrandLogoDao {

    private val __insertAdapterOfBrandLogoEntity: EntityInsertAdapter<BrandLogoEntity> =
        object : EntityInsertAdapter<BrandLogoEntity>() {
            // With OR REPLACE, inserting a logo whose group_id conflicts with a unique constraint
            // replaces the existing row, so re-inserting the same group acts as an overwrite
            // rather than an error.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `tbl_restaurant_brand_logos` (`group_id`,`data`) VALUES (?,?)"

            override fun bind(statement: SQLiteStatement, entity: BrandLogoEntity) {
                throw NullPointerException()
            }
        }

    private val __deleteAdapterOfBrandLogoEntity: EntityDeleteOrUpdateAdapter<BrandLogoEntity> =
        object : EntityDeleteOrUpdateAdapter<BrandLogoEntity>() {
            // Only group_id appears in the WHERE clause, so deletion ignores the entity's data
            // value.
            override fun createQuery(): String =
                "DELETE FROM `tbl_restaurant_brand_logos` WHERE `group_id` = ?"

            override fun bind(statement: SQLiteStatement, entity: BrandLogoEntity) {
                throw NullPointerException()
            }
        }

    companion object {
        /**
         * Returns no converter classes, since this DAO needs none registered.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
