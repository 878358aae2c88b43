/*
 * Declares an insert adapter and a delete adapter for orders_table, both keyed by id. Both bind
 * steps check the entity and then throw, so a write through either one ends in an exception before
 * its statement runs.
 */
package app.database2

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import app.order.OrderEntity

public class OrderDaoImpl(__db: RoomDatabase) : OrderDao {
  private val __db: RoomDatabase = __db

  private val __insertAdapterOfOrder: EntityInsertAdapter<OrderEntity> = OrderInsertAdapter()

  private val __deleteAdapterOfOrder: EntityDeleteOrUpdateAdapter<OrderEntity> = OrderDeleteAdapter()

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }

  private class OrderInsertAdapter() : EntityInsertAdapter<OrderEntity>() {
    /**
     * OR REPLACE would overwrite an existing order that has the same id.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `orders_table` (`id`,`data`) VALUES (?,?)"

    // The entity's columns are never bound; binding always fails.
    protected override fun bind(statement: SQLiteStatement, entity: OrderEntity) {
      // A null entity stops here with IllegalStateException, and any other entity goes on to the
      // throw below.
      checkNotNull(entity)
      throw NullPointerException()
    }
  }

  private class OrderDeleteAdapter() : EntityDeleteOrUpdateAdapter<OrderEntity>() {
    /**
     * The single parameter is meant to hold the id of the row to remove.
     */
    protected override fun createQuery(): String =
        "DELETE FROM `orders_table` WHERE `id` = ?"

    // The entity's id is never bound; binding always fails.
    protected override fun bind(statement: SQLiteStatement, entity: OrderEntity) {
      // A null entity fails here with IllegalStateException, and any other entity goes on to the
      // throw below.
      checkNotNull(entity)
      throw NullPointerException()
    }
  }
}
