/*
 * Stores and reads cart addresses in active_cart_address_table through Room. Two statement
 * adapters handle whole-entity insert and update, and hand-written SQL deletes and selects rows by
 * cart type. Each row holds an id, the address as a JSON string, a cart type and a timestamp, and
 * only the literal types 'grocery' and 'restaurant' are queried. Writes go through
 * performSuspending with a writable connection inside a transaction, reads with a read-only
 * connection and no transaction, so every method must be called from a coroutine.
 */
package app.cart.address

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import entity.CartAddressEntity
import kotlin.reflect.KClass

class ActiveCartAddressDao2(
    private val __db: RoomDatabase,
) : ActiveCartAddressDao {
  /**
   * Replaces on conflict instead of failing, so inserting an entity that clashes with a stored
   * row, such as one with an existing unique key, overwrites it. Placeholders are 1-based and
   * bound in column order.
   */
  private val __insertAdapterOfCartAddressEntity: EntityInsertAdapter<CartAddressEntity> = object
      : EntityInsertAdapter<CartAddressEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `active_cart_address_table` (`id`,`address_json`,`cart_type`,`timestamp`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: CartAddressEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.addressJson)
      statement.bindText(3, entity.cartType)
      statement.bindLong(4, entity.timestamp)
    }
  }

  /**
   * Matches the row by id and rewrites all four columns. OR ABORT makes a constraint conflict fail
   * the statement with an error instead of replacing a row. If no row has that id, nothing changes
   * and no error is raised.
   */
  private val __updateAdapterOfCartAddressEntity: EntityDeleteOrUpdateAdapter<CartAddressEntity> =
      object : EntityDeleteOrUpdateAdapter<CartAddressEntity>() {
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `active_cart_address_table` SET `id` = ?,`address_json` = ?,`cart_type` = ?,`timestamp` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: CartAddressEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.addressJson)
      statement.bindText(3, entity.cartType)
      statement.bindLong(4, entity.timestamp)
      // The fifth placeholder is the WHERE key and reuses the same id, so an update never moves a
      // row to another id.
      statement.bindText(5, entity.id)
    }
  }

  /**
   * Writes the entity through the OR REPLACE adapter inside a write transaction.
   */
  public override suspend fun insert(entity: CartAddressEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfCartAddressEntity.insert(_connection, entity)
  }

  public override suspend fun deleteRestaurantAddresses(): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM active_cart_address_table WHERE cart_type = 'restaurant'"
    // A single step() runs the DELETE and removes every restaurant row; when none exist it deletes
    // nothing and does not fail.
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * handle() returns the number of changed rows, which is discarded here, so callers cannot tell a
   * missing id from a successful update.
   */
  public override suspend fun update(entity: CartAddressEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __updateAdapterOfCartAddressEntity.handle(_connection, entity)
  }

  public override suspend fun getGroceryAddresses(): List<CartAddressEntity> =
      performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM active_cart_address_table where cart_type = 'grocery'"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfAddressJson: Int = getColumnIndexOrThrow(_stmt, "address_json")
      val _columnIndexOfCartType: Int = getColumnIndexOrThrow(_stmt, "cart_type")
      val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
      // Each step() advances one row until it returns false. With no grocery rows the loop never
      // runs and an empty list is returned. The query has no ORDER BY, so list order is not fixed.
      buildList {
        while (_stmt.step()) {
          val _item: CartAddressEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpAddressJson: String
          _tmpAddressJson = _stmt.getText(_columnIndexOfAddressJson)
          val _tmpCartType: String
          _tmpCartType = _stmt.getText(_columnIndexOfCartType)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item = CartAddressEntity(_tmpId,_tmpAddressJson,_tmpCartType,_tmpTimestamp)
          add(_item)
        }
      }
    }
  }

  /**
   * Same pattern as the restaurant delete, limited to rows whose cart_type is 'grocery'.
   */
  public override suspend fun deleteGroceryAddresses(): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM active_cart_address_table WHERE cart_type = 'grocery'"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Mirrors getGroceryAddresses but reads only rows with cart_type 'restaurant'; the list is empty
   * when none match.
   */
  public override suspend fun getRestaurantAddresses(): List<CartAddressEntity> =
      performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM active_cart_address_table where cart_type = 'restaurant'"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfAddressJson: Int = getColumnIndexOrThrow(_stmt, "address_json")
      val _columnIndexOfCartType: Int = getColumnIndexOrThrow(_stmt, "cart_type")
      val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
      buildList {
        while (_stmt.step()) {
          val _item: CartAddressEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpAddressJson: String
          _tmpAddressJson = _stmt.getText(_columnIndexOfAddressJson)
          val _tmpCartType: String
          _tmpCartType = _stmt.getText(_columnIndexOfCartType)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item = CartAddressEntity(_tmpId,_tmpAddressJson,_tmpCartType,_tmpTimestamp)
          add(_item)
        }
      }
    }
  }

  public companion object {
    /**
     * Empty because every column maps directly to String or Long, so this DAO registers no type
     * converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
