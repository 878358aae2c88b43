/*
 * Caches response JSON in tbl_v3_responses keyed by id, along with a timestamp and a ttl.
 * saveResponse writes an entry through the insert-or-replace adapter inside a write transaction.
 * observeResponse returns a Flow that re-runs its lookup whenever Room reports a change to the
 * table, and deleteAll empties the table. The delete adapter holds a by-id delete that binds only
 * the entry's id.
 */
package app.database2

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import app.cache2.V3CacheEntry
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
public class ResponseDaoImpl(
  __db: RoomDatabase,
) : ResponseDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfV3CacheEntry: EntityInsertAdapter<V3CacheEntry>

  private val __deleteAdapterOfV3CacheEntry: EntityDeleteOrUpdateAdapter<V3CacheEntry>
  init {
    this.__db = __db
    this.__insertAdapterOfV3CacheEntry = object : EntityInsertAdapter<V3CacheEntry>() {
      // Saving an entry whose key clashes with a stored one replaces the whole row, so its
      // timestamp and ttl are reset to the new values.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `tbl_v3_responses` (`id`,`json`,`timestamp`,`ttl`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: V3CacheEntry) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.json)
        statement.bindLong(3, entity.timestamp)
        statement.bindLong(4, entity.ttl)
      }
    }
    this.__deleteAdapterOfV3CacheEntry = object : EntityDeleteOrUpdateAdapter<V3CacheEntry>() {
      protected override fun createQuery(): String = "DELETE FROM `tbl_v3_responses` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: V3CacheEntry) {
        statement.bindText(1, entity.id)
      }
    }
  }

  public override fun deleteAll() {
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM tbl_v3_responses")
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun `observeResponse`(id: String): Flow<V3CacheEntry?> {
    // With a single placeholder, IN (?) matches exactly the rows whose id equals the argument.
    val _sql: String = "SELECT * FROM tbl_v3_responses WHERE id IN (?)"
    // The table name array tells Room which table's changes re-trigger the query. The true
    // argument runs each query in a transaction.
    return createFlow(__db, true, arrayOf("tbl_v3_responses"), ) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfJson: Int = getColumnIndexOrThrow(_stmt, "json")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfTtl: Int = getColumnIndexOrThrow(_stmt, "ttl")
        val _result: V3CacheEntry?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpJson: String
          _tmpJson = _stmt.getText(_columnIndexOfJson)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpTtl: Long
          _tmpTtl = _stmt.getLong(_columnIndexOfTtl)
          _result = V3CacheEntry(_tmpId,_tmpJson,_tmpTimestamp,_tmpTtl)
        } else {
          _result = null
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun `saveResponse`(response: V3CacheEntry) {
    // Runs on the caller's thread and blocks until the write is done.
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfV3CacheEntry.insert(_connection, response)
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
