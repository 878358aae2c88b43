/*
 * Keeps address rows in auto_address_table. insert writes one entity through a prebuilt
 * insert-or-replace adapter, getAll reads every row back into FendeLiaEntity objects, and
 * deleteAll clears the table. Writes go through performBlocking on a writable connection inside a
 * transaction, and reads use a read-only one.
 */
package app.database2

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import fendelia.FendeLiaEntity
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
internal class FendeLiaDaoImpl(
  __db: RoomDatabase,
) : FendeLiaDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfFendeLiaEntity: EntityInsertAdapter<FendeLiaEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfFendeLiaEntity = object : EntityInsertAdapter<FendeLiaEntity>() {
      // If the new row clashes with a stored one on a unique key, the old row is dropped and this
      // one is written.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `auto_address_table` (`id`,`address_json`,`timestamp`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FendeLiaEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.addressJson)
        // Bind positions follow the column list in the query: 1 is id, 2 is address_json and 3 is
        // timestamp.
        statement.bindLong(3, entity.timestamp)
      }
    }
  }

  public override fun deleteAll() {
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM auto_address_table")
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every column is bound and read as plain text or long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }

  public override fun insert(entity: FendeLiaEntity) {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfFendeLiaEntity.insert(_connection, entity)
    }
  }

  public override fun getAll(): List<FendeLiaEntity> = performBlocking(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM auto_address_table")
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfAddressJson: Int = getColumnIndexOrThrow(_stmt, "address_json")
      // Rows are added in cursor order. The query has no ORDER BY, so the list comes in whatever
      // order SQLite returns.
      val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
      buildList {
        while (_stmt.step()) {
          add(FendeLiaEntity(_stmt.getText(_columnIndexOfId), _stmt.getText(_columnIndexOfAddressJson),
              _stmt.getLong(_columnIndexOfTimestamp)))
        }
      }
    } finally {
      _stmt.close()
    }
  }
}
