/*
 * Keeps cached grocery responses in tbl_grocery_responses, each row an id, a JSON string, a
 * timestamp and a ttl, and reads one back by id. findById returns a Flow that runs its query again
 * whenever Room sees that table change, so an insert or deleteAll made here makes active
 * collectors receive the new row or null. Writes run through performBlocking as write transactions
 * that block the calling thread: insert goes through the upsert adapter, and deleteAll runs a
 * plain DELETE. On read, columns are matched to entity fields by name; on write, they are matched
 * by position.
 */
package app.database2

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import app.cache2.GroceryResponseEntity
import kotlinx.coroutines.flow.Flow

public class GroceryResponseDaoImpl(__db: RoomDatabase) : GroceryResponseDao {
  private val __db: RoomDatabase = __db

  private val __insertAdapterOfGroceryCacheEntry: EntityInsertAdapter<GroceryResponseEntity> =
      GroceryResponseInsertAdapter()

  private val __deleteAdapterOfGroceryCacheEntry: EntityDeleteOrUpdateAdapter<GroceryResponseEntity> =
      GroceryResponseDeleteAdapter()

  /**
   * Only the first matching row is read, and when nothing matches the Flow emits null.
   */
  public override fun findById(id: String): Flow<GroceryResponseEntity?> {
    val _sql: String = "SELECT * FROM tbl_grocery_responses WHERE id IN (?)"
    // true runs each execution inside a transaction. The table array tells Room which table to
    // watch, so writes to other tables do not re-run this query.
    return createFlow(__db, true, arrayOf("tbl_grocery_responses")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // Columns are found by name, so the order that SELECT * returns does not matter. A missing
        // column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfJson: Int = getColumnIndexOrThrow(_stmt, "json")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfTtl: Int = getColumnIndexOrThrow(_stmt, "ttl")
        val _result: GroceryResponseEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpJson: String
          _tmpJson = _stmt.getText(_columnIndexOfJson)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpTtl: Long
          _tmpTtl = _stmt.getLong(_columnIndexOfTtl)
          _result = GroceryResponseEntity(
            id = _tmpId,
            json = _tmpJson,
            timestamp = _tmpTimestamp,
            ttl = _tmpTtl
          )
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in finally releases the statement even if a read throws. Each re-run of the Flow
        // prepares a fresh statement.
        _stmt.close()
      }
    }
  }

  public override fun insert(response: GroceryResponseEntity): Unit {
    // false asks for a writable connection and true wraps the write in a transaction, and the
    // caller waits until the row is stored.
    return performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfGroceryCacheEntry.insert(_connection, response)
    }
  }

  public override fun deleteAll(): Unit {
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM tbl_grocery_responses")
      try {
        // A single step carries out the DELETE, and since it returns no rows its result is
        // ignored.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }

  private class GroceryResponseInsertAdapter() : EntityInsertAdapter<GroceryResponseEntity>() {
    /**
     * OR REPLACE makes an entity whose id already exists overwrite that row's json, timestamp and
     * ttl.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `tbl_grocery_responses` (`id`,`json`,`timestamp`,`ttl`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: GroceryResponseEntity) {
      // Indexes start at 1 and follow the order of the column list in createQuery.
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.json)
      statement.bindLong(3, entity.timestamp)
      statement.bindLong(4, entity.ttl)
    }
  }

  private class GroceryResponseDeleteAdapter() : EntityDeleteOrUpdateAdapter<GroceryResponseEntity>() {
    protected override fun createQuery(): String =
        "DELETE FROM `tbl_grocery_responses` WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: GroceryResponseEntity) {
      statement.bindText(1, entity.id)
    }
  }
}
