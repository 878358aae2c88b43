/*
 * Holds Room's insert, delete and update statement adapters for tbl_restaurant_deals; each pairs a
 * SQL string with a bind method that fills the ? placeholders from a RestaurantDeal by 1-based
 * position, in the order they appear in the query.
 */
package dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import entity.RestaurantDeal
import kotlin.reflect.KClass

public class RestaurantDealsDaoImpl(
    __db: RoomDatabase,
) : RestaurantDealsDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * INSERT OR REPLACE overwrites any existing row that clashes on a unique constraint. nullif
   * binds an id of 0 as NULL, so id 0 inserts NULL while id 7 inserts 7.
   */
  private val __insertAdapterOfRestaurantDeal: EntityInsertAdapter<RestaurantDeal> = object :
      EntityInsertAdapter<RestaurantDeal>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `tbl_restaurant_deals` (`id`,`filtering_type`,`sort`,`data`) VALUES (nullif(?, 0),?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: RestaurantDeal) {
      statement.bindLong(1, entity.id.toLong())
      statement.bindLong(2, entity.filteringType.toLong())
      statement.bindLong(3, entity.sort.toLong())
      statement.bindText(4, entity.data)
    }
  }

  private val __deleteAdapterOfRestaurantDeal: EntityDeleteOrUpdateAdapter<RestaurantDeal> = object :
      EntityDeleteOrUpdateAdapter<RestaurantDeal>() {
    protected override fun createQuery(): String =
        "DELETE FROM `tbl_restaurant_deals` WHERE `id` = ?"

    // Deletes match on id alone; the entity's other fields are ignored.
    protected override fun bind(statement: SQLiteStatement, entity: RestaurantDeal) {
      statement.bindLong(1, entity.id.toLong())
    }
  }

  private val __updateAdapterOfRestaurantDeal: EntityDeleteOrUpdateAdapter<RestaurantDeal> = object
      : EntityDeleteOrUpdateAdapter<RestaurantDeal>() {
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `tbl_restaurant_deals` SET `id` = ?,`filtering_type` = ?,`sort` = ?,`data` = ? WHERE `id` = ?"

    // id is bound twice, for SET and for WHERE, so an update never changes a row's key. OR ABORT
    // stops the statement on a constraint conflict.
    protected override fun bind(statement: SQLiteStatement, entity: RestaurantDeal) {
      statement.bindLong(1, entity.id.toLong())
      statement.bindLong(2, entity.filteringType.toLong())
      statement.bindLong(3, entity.sort.toLong())
      statement.bindText(4, entity.data)
      statement.bindLong(5, entity.id.toLong())
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = listOf()
  }
}
