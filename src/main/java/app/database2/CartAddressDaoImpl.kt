/*
 * Stores and reads cart address rows in active_cart_address_table through Room. Each method runs
 * its SQL on a connection obtained from performBlocking. Two statement adapters are built once in
 * init and hold the insert-or-replace and update SQL along with their bind order. deleteAll and
 * getAll prepare their own statements, step them, and close them in finally so that no statement
 * is left open on an exception. The database handed to the constructor is the only shared state.
 */
package app.database2

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import entity.CartAddressEntity
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class CartAddressDaoImpl(
  __db: RoomDatabase,
) : CartAddressDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCartAddressEntity: EntityInsertAdapter<CartAddressEntity>

  private val __updateAdapterOfCartAddressEntity: EntityDeleteOrUpdateAdapter<CartAddressEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfCartAddressEntity = object : EntityInsertAdapter<CartAddressEntity>() {
      // INSERT OR REPLACE means a row that clashes with a stored one on a unique or primary key is
      // deleted and this one is written in its place.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `active_cart_address_table` (`id`,`address_json`,`cart_type`,`timestamp`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CartAddressEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.addressJson)
        statement.bindText(3, entity.cartType)
        statement.bindLong(4, entity.timestamp)
      }
    }
    this.__updateAdapterOfCartAddressEntity = object : EntityDeleteOrUpdateAdapter<CartAddressEntity>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `active_cart_address_table` SET `id` = ?,`address_json` = ?,`cart_type` = ?,`timestamp` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CartAddressEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.addressJson)
        statement.bindText(3, entity.cartType)
        statement.bindLong(4, entity.timestamp)
        // Index 5 feeds the WHERE clause, so the row is matched by the entity's own id. An id with
        // no stored row changes zero rows and raises no error.
        statement.bindText(5, entity.id)
      }
    }
  }

  public override fun deleteAll() {
    // The arguments false and true ask for a writable connection, with the delete run inside a
    // transaction.
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM active_cart_address_table")
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }

  /**
   * This read runs on a read-only connection outside a transaction. An empty table yields an empty
   * list.
   */
  public override fun getAll(): List<CartAddressEntity> = performBlocking(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM active_cart_address_table")
    try {
      // Column positions are looked up once by name before stepping. A missing column throws here
      // instead of reading the wrong field.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfAddressJson: Int = getColumnIndexOrThrow(_stmt, "address_json")
      val _columnIndexOfCartType: Int = getColumnIndexOrThrow(_stmt, "cart_type")
      val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
      buildList {
        while (_stmt.step()) {
          add(CartAddressEntity(_stmt.getText(_columnIndexOfId), _stmt.getText(_columnIndexOfAddressJson),
              _stmt.getText(_columnIndexOfCartType), _stmt.getLong(_columnIndexOfTimestamp)))
        }
      }
    } finally {
      _stmt.close()
    }
  }
}
