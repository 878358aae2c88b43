/*
 * Implements RestaurantGroupDao on a Room database for the tbl_restaurant_groups table. It holds
 * one insert adapter and one delete adapter, and each adapter supplies the SQL it prepares.
 */
package restaurant.group.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import entity.RestaurantGroup

@Suppress("ktlint:standard:backing-property-naming", "ktlint:standard:class-naming")
class RestaurantGroupDaoImpl(
    private val __db: RoomDatabase,
) : RestaurantGroupDao {
    private val __insertAdapterOfRestaurantGroup = RestaurantGroupInsertAdapter()

    private val __deleteAdapterOfRestaurantGroup = RestaurantGroupDeleteAdapter()

    private class RestaurantGroupInsertAdapter : EntityInsertAdapter<RestaurantGroup>() {
        // INSERT OR REPLACE means that a row whose restaurant_group_id already exists is
        // overwritten instead of failing on the key conflict.
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `tbl_restaurant_groups` (`restaurant_group_id`,`data`) VALUES (?,?)"

        protected override fun bind(
            statement: SQLiteStatement,
            entity: RestaurantGroup,
        ) {
            throw NullPointerException()
        }
    }

    private class RestaurantGroupDeleteAdapter : EntityDeleteOrUpdateAdapter<RestaurantGroup>() {
        /**
         * The delete matches on restaurant_group_id alone, so its single placeholder takes the key
         * column.
         */
        protected override fun createQuery(): String =
            "DELETE FROM `tbl_restaurant_groups` WHERE `restaurant_group_id` = ?"

        protected override fun bind(
            statement: SQLiteStatement,
            entity: RestaurantGroup,
        ) {
            throw NullPointerException()
        }
    }

    companion object {
        /**
         * This returns an empty list, so no type converters have to be registered for this DAO.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
