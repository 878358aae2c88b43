/*
 * Stores BririTiaItem rows, lists them all sorted by timeStamp descending, and removes rows older
 * than a cutoff. Each operation runs its SQL through Room's performSuspending on the shared
 * database. Insert and delete run as writes in a transaction, and getAll runs as a read-only call
 * outside one. Writes go through an insert adapter that binds the seven fields in column order,
 * and reads map each column back by name.
 */
package app.briritia

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.convertByteToUUID
import androidx.room.util.convertUUIDToByte
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import api.log.BririTiaItem
import java.util.UUID
import kotlin.reflect.KClass

/**
 * Persists BririTiaItem rows in the BririTia table and reads them back newest first.
 */
class BririTiaDaoImpl(
  private val __db: RoomDatabase,
) : BririTiaDao {
  /**
   * INSERT OR REPLACE means an insert that conflicts with a stored row replaces that row instead
   * of failing, so insert also serves as an update.
   */
  private val __insertAdapterOfBririTiaItem: EntityInsertAdapter<BririTiaItem> = object
      : EntityInsertAdapter<BririTiaItem>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `BririTia` (`id`,`url`,`timeStamp`,`responseTime`,`code`,`body`,`curl`) VALUES (?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: BririTiaItem) {
      // Placeholders are 1-based and follow the column list in createQuery. The UUID is stored as
      // bytes, and getAll turns it back with convertByteToUUID.
      statement.bindBlob(1, convertUUIDToByte(entity.id))
      statement.bindText(2, entity.url)
      statement.bindLong(3, entity.timeStamp)
      statement.bindLong(4, entity.responseTime)
      statement.bindLong(5, entity.code.toLong())
      val _tmpBody: String? = entity.body
      // A null body or curl is bound as SQL NULL, so the isNull checks in getAll give null back.
      if (_tmpBody == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpBody)
      }
      val _tmpCurl: String? = entity.curl
      if (_tmpCurl == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpCurl)
      }
    }
  }


  override suspend fun insert(logemail: BririTiaItem): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfBririTiaItem.insert(_connection, logemail)
  }

  override suspend fun getAll(): List<BririTiaItem> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM BririTia ORDER BY timeStamp DESC"
    // Column indexes are looked up by name once, before the loop, so the column order of SELECT *
    // does not matter, and a missing column throws.
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
      val _columnIndexOfTimeStamp: Int = getColumnIndexOrThrow(_stmt, "timeStamp")
      val _columnIndexOfResponseTime: Int = getColumnIndexOrThrow(_stmt, "responseTime")
      val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
      val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
      val _columnIndexOfCurl: Int = getColumnIndexOrThrow(_stmt, "curl")
      // An empty table gives an empty list, not null.
      val _result: MutableList<BririTiaItem> = mutableListOf()
      while (_stmt.step()) {
        val _item: BririTiaItem
        val _tmpId: UUID
        _tmpId = convertByteToUUID(_stmt.getBlob(_columnIndexOfId))
        val _tmpUrl: String
        _tmpUrl = _stmt.getText(_columnIndexOfUrl)
        val _tmpTimeStamp: Long
        _tmpTimeStamp = _stmt.getLong(_columnIndexOfTimeStamp)
        val _tmpResponseTime: Long
        _tmpResponseTime = _stmt.getLong(_columnIndexOfResponseTime)
        val _tmpCode: Int
        // Code is stored as a 64-bit integer and narrowed back to Int here, matching the toLong in
        // bind.
        _tmpCode = _stmt.getLong(_columnIndexOfCode).toInt()
        val _tmpBody: String?
        if (_stmt.isNull(_columnIndexOfBody)) {
          _tmpBody = null
        } else {
          _tmpBody = _stmt.getText(_columnIndexOfBody)
        }
        val _tmpCurl: String?
        if (_stmt.isNull(_columnIndexOfCurl)) {
          _tmpCurl = null
        } else {
          _tmpCurl = _stmt.getText(_columnIndexOfCurl)
        }
        _item = BririTiaItem(_tmpId,_tmpUrl,_tmpTimeStamp,_tmpResponseTime,_tmpCode,_tmpBody,_tmpCurl)
        _result.add(_item)
      }
      _result
    }
  }

  override suspend fun deleteOlderThan(timeStamp: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM BririTia WHERE timeStamp < ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, timeStamp)
      _stmt.step()
    }
  }

  public companion object {
    /**
     * The list is empty because UUID columns use Room's built-in byte conversion rather than a
     * registered converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }


}
