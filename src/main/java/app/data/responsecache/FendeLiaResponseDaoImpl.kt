/*
 * Reads and writes cached response rows in tbl_auto_address_responses through Room. insertAll runs
 * the insert adapter inside a suspending write transaction, and observeById exposes one row as a
 * Flow that re-queries whenever that table changes. Each row holds a text id and data plus
 * nullable timestamp and ttl longs, bound and read in the same column order.
 */
package app.data.responsecache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.address2.FendeLiaResponseEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
public class FendeLiaResponseDaoImpl(
    __db: RoomDatabase,
) : FendeLiaResponseDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfFendeLiaResponseEntity: EntityInsertAdapter<FendeLiaResponseEntity>

    private val __deleteAdapterOfFendeLiaResponseEntity: EntityDeleteOrUpdateAdapter<FendeLiaResponseEntity>

    init {
        this.__db = __db
        // INSERT OR REPLACE makes a second insert with an existing id overwrite that row rather
        // than fail.
        this.__insertAdapterOfFendeLiaResponseEntity = object :
                EntityInsertAdapter<FendeLiaResponseEntity>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `tbl_auto_address_responses` (`id`,`data`,`timestamp`,`ttl`) VALUES (?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: FendeLiaResponseEntity) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.data)
                // Nullable columns need an explicit bindNull, since bindLong takes only a non-null
                // Long.
                val _tmpTimestamp: Long? = entity.timestamp
                if (_tmpTimestamp == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, _tmpTimestamp)
                }
                val _tmpTtl: Long? = entity.ttl
                if (_tmpTtl == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmpTtl)
                }
            }
        }
        // Deletes match on id alone, so only the entity's id is bound.
        this.__deleteAdapterOfFendeLiaResponseEntity = object :
                EntityDeleteOrUpdateAdapter<FendeLiaResponseEntity>() {
            protected override fun createQuery(): String =
                "DELETE FROM `tbl_auto_address_responses` WHERE `id` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: FendeLiaResponseEntity) {
                statement.bindText(1, entity.id)
            }
        }
    }

    /**
     * The false and true flags mean not read-only and inside a transaction, so all rows in posts
     * are written together or none are.
     */
    public override suspend fun insertAll(vararg posts: FendeLiaResponseEntity): Unit =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfFendeLiaResponseEntity.insert(_connection, posts)
        }

    public override fun observeById(id: String): Flow<FendeLiaResponseEntity?> {
        // IN with a single bound value acts as an equality match on id.
        val _sql: String = "SELECT * FROM tbl_auto_address_responses WHERE id IN (?)"
        // The true flag runs each query in a transaction; the table array tells Room which table's
        // changes re-trigger the query.
        return createFlow(
            __db,
            true,
            arrayOf("tbl_auto_address_responses"),
        ) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, id)
                // getColumnIndexOrThrow fails at once if the result lacks an expected column.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfTtl: Int = getColumnIndexOrThrow(_stmt, "ttl")
                val _result: FendeLiaResponseEntity?
                if (_stmt.step()) {
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpData: String
                    _tmpData = _stmt.getText(_columnIndexOfData)
                    val _tmpTimestamp: Long?
                    if (_stmt.isNull(_columnIndexOfTimestamp)) {
                        _tmpTimestamp = null
                    } else {
                        _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    }
                    val _tmpTtl: Long?
                    if (_stmt.isNull(_columnIndexOfTtl)) {
                        _tmpTtl = null
                    } else {
                        _tmpTtl = _stmt.getLong(_columnIndexOfTtl)
                    }
                    _result = FendeLiaResponseEntity(_tmpId,_tmpData,_tmpTimestamp,_tmpTtl)
                } else {
                    _result = null
                }
                _result
            } finally {
                // Closing in finally releases the statement even when a column lookup throws.
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * No type converters are needed because every column is text or integer.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
