/*
 * Holds only an insert adapter for tbl_restaurant_deals_selectors_with_restaurants, whose rows
 * link a filtering_type to a restaurant_id.
 */
package dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import entity.DealSelectorRestaurant
import kotlin.reflect.KClass

public class SelectorsWithRestaurantsDaoImpl(
    __db: RoomDatabase,
) : SelectorsWithRestaurantsDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * Binds filtering_type, then restaurant_id, in column order. INSERT OR REPLACE means a pair that
   * clashes with a unique constraint replaces the old row instead of failing.
   */
  private val __insertAdapterOfDealSelectorRestaurant: EntityInsertAdapter<DealSelectorRestaurant> =
      object : EntityInsertAdapter<DealSelectorRestaurant>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `tbl_restaurant_deals_selectors_with_restaurants` (`filtering_type`,`restaurant_id`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DealSelectorRestaurant) {
      statement.bindLong(1, entity.filtering_type.toLong())
      statement.bindLong(2, entity.restaurant_id.toLong())
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = listOf()
  }
}
