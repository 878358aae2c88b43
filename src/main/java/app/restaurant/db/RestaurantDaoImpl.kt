/*
 * Data access for the tbl_restaurants table, where each row holds a restaurant id and a text data
 * column. The insert path prepares one statement on the connection that performBlocking supplies,
 * reuses it for every restaurant, and closes it afterwards. The companion reports that no type
 * converters are needed.
 */
package app.restaurant.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import app.database2.RestaurantDao
import entity.RestaurantEntity
import kotlin.reflect.KClass

class RestaurantDaoImpl(
    private val database: RoomDatabase
) : RestaurantDao {

    private val insertAdapter: EntityInsertAdapter<RestaurantEntity> =
        object : EntityInsertAdapter<RestaurantEntity>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `tbl_restaurants` (`restaurant_id`,`data`) VALUES (?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: RestaurantEntity) {
                throw NullPointerException()
            }
        }

    private val deleteAdapter: EntityDeleteOrUpdateAdapter<RestaurantEntity> =
        object : EntityDeleteOrUpdateAdapter<RestaurantEntity>() {
            protected override fun createQuery(): String =
                "DELETE FROM `tbl_restaurants` WHERE `restaurant_id` = ?"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: RestaurantEntity,
            ) {
                throw NullPointerException()
            }
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }

    /** Each restaurant is written as a row of this DAO's table, keyed by its id. */
    override fun insertRestaurants(restaurants: List<app.cache2.Restaurant>) {
        // The false and true flags ask Room for a writable connection inside a transaction, so the
        // whole batch is written in one transaction.
        performBlocking(database, false, true) { connection ->
            val statement: SQLiteStatement =
                connection.prepare("INSERT OR REPLACE INTO `tbl_restaurants` (`restaurant_id`,`data`) VALUES (?,?)")
            try {
                for (restaurant in restaurants) {
                    statement.bindLong(1, restaurant.id.toLong())
                    statement.bindText(2, restaurant.data)
                    statement.step()
                    // reset lets the same prepared statement be bound again for the next
                    // restaurant; INSERT OR REPLACE lets a repeated id overwrite the earlier row.
                    statement.reset()
                }
            } finally {
                // Closed in finally, so the statement is released even when a bind or step throws.
                statement.close()
            }
        }
    }
}
