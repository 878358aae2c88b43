/*
 * Writes restaurants into restaurants_table as id and data pairs. insertRestaurants does not use
 * the insert adapter: it prepares the same upsert statement itself and binds each restaurant,
 * turning the id into a Long. The declared adapters check the entity and then throw, so only the
 * direct statement in insertRestaurants binds any values.
 */
package app.database2

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import app.cache2.Restaurant

public class RestaurantDaoImpl(__db: RoomDatabase) : RestaurantDao {
  private val __db: RoomDatabase = __db

  private val __insertAdapterOfRestaurant: EntityInsertAdapter<Restaurant> = RestaurantInsertAdapter()

  private val __deleteAdapterOfRestaurant: EntityDeleteOrUpdateAdapter<Restaurant> =
      RestaurantDeleteAdapter()

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }

  private class RestaurantInsertAdapter() : EntityInsertAdapter<Restaurant>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `restaurants_table` (`id`,`data`) VALUES (?,?)"

    // The entity's columns are never bound; binding always fails.
    protected override fun bind(statement: SQLiteStatement, entity: Restaurant) {
      checkNotNull(entity)
      throw NullPointerException()
    }
  }

  private class RestaurantDeleteAdapter() : EntityDeleteOrUpdateAdapter<Restaurant>() {
    protected override fun createQuery(): String =
        "DELETE FROM `restaurants_table` WHERE `id` = ?"

    // The entity's id is never bound; binding always fails.
    protected override fun bind(statement: SQLiteStatement, entity: Restaurant) {
      checkNotNull(entity)
      throw NullPointerException()
    }
  }

  public override fun insertRestaurants(restaurants: List<Restaurant>) {
    // All rows go into one write transaction, and the statement is prepared once and reused for
    // every row. An empty list prepares and closes the statement without writing anything.
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement =
          _connection.prepare("INSERT OR REPLACE INTO `restaurants_table` (`id`,`data`) VALUES (?,?)")
      try {
        for (restaurant in restaurants) {
          // A repeated id replaces the row written earlier, because the statement uses OR REPLACE.
          _stmt.bindLong(1, restaurant.id.toLong())
          _stmt.bindText(2, restaurant.data)
          _stmt.step()
          // reset returns the statement to its start state so the next iteration can bind and step
          // again, and the next row's values overwrite the old bindings.
          _stmt.reset()
        }
      } finally {
        // The finally block closes the statement even if a step throws partway through the list.
        _stmt.close()
      }
    }
  }
}
