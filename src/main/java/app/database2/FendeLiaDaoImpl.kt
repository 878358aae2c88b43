package app.database2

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
      // OR REPLACE means saving an id that is already stored replaces its address_json and
      // timestamp.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `auto_address_table` (`id`,`address_json`,`timestamp`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FendeLiaEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.addressJson)
        statement.bindLong(3, entity.timestamp)
      }
    }
  }

  public override fun deleteAll() {
    // Removes all rows for every id, not just stale ones, as a blocking write inside a
    // transaction.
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
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
