/*
 * Implements OrderDao for the tbl_orders table on Room's connection API. Suspending writes and the
 * single-value read go through performSuspending, which lends a SQLiteConnection to a block and,
 * for writes, wraps it in a transaction. The list and single-row reads return Flows from
 * createFlow, which run their query again whenever tbl_orders is invalidated. Each public method
 * hands the connection to a private helper. The helper prepares one statement, binds parameters
 * from index 1, steps it, maps rows to OrderEntity and closes the statement in a finally block.
 * Upserts go through an EntityUpsertAdapter built from the insert and update adapters.
 */
package app.orders2

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.room.util.getTotalChangedRows
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.order.OrderEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
public class OrderDaoImpl(
    private val database: RoomDatabase,
) : OrderDao {
    /**
     * Returns an empty list because every column maps directly to Int, String or Boolean, with
     * booleans converted to integers inline.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }

    private val deleteAdapter: EntityDeleteOrUpdateAdapter<OrderEntity> = OrderDeleteAdapter()

    /**
     * Room's upsert adapter tries the INSERT for each entity and, on a unique-constraint conflict,
     * runs the UPDATE keyed on id instead.
     */
    private val upsertAdapter: EntityUpsertAdapter<OrderEntity>
    init {
        this.upsertAdapter = EntityUpsertAdapter<OrderEntity>(OrderInsertAdapter(), OrderUpdateAdapter())
    }

    /**
     * Writes the nullable flag as 1, 0 or NULL for one id inside a write transaction and returns
     * the changed-row count, e.g. 0 when no row has that id.
     */
    override suspend fun setOrderRatingDismissed(id: Int, orderRatingDismissed: Boolean?) : Int {
        return performSuspending(db = database, isReadOnly = false, inTransaction = true) { _connection ->
            val _result: Int = updateRatingDismissed("UPDATE tbl_orders SET orderRatingDismissed =? WHERE id =?", orderRatingDismissed, id, _connection)

            _result
        }
    }

    /**
     * Read-only and outside a transaction; returns null both when the row is missing and when its
     * column is NULL, so callers cannot tell those cases apart.
     */
    override suspend fun getOrderRatingDismissed(id: Int) : Boolean? {
        return performSuspending(db = database, isReadOnly = true, inTransaction = false) { _connection ->
            val _result: Boolean? = queryRatingDismissed("SELECT orderRatingDismissed FROM tbl_orders WHERE id =?", id, _connection)

            _result
        }
    }

    /**
     * Removes every row with one step, since a DELETE yields no result rows.
     */
    override suspend fun deleteAll() {
        performSuspending(db = database, isReadOnly = false, inTransaction = true) { _connection ->
            executeSql("DELETE FROM tbl_orders", _connection)

        }
    }

    /**
     * The step result is ignored, so deleting an id that is not present changes nothing and raises
     * no error.
     */
    override suspend fun deleteOrder(id: Int) {
        performSuspending(db = database, isReadOnly = false, inTransaction = true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM tbl_orders WHERE id=?")
            try {
                _stmt.bindLong(1, id.toLong())
                _stmt.step()
            } finally {
                // Closing in finally releases the prepared statement even if binding or stepping
                // throws; every helper below follows the same pattern.
                _stmt.close()
            }
        }
    }

    /**
     * The whole array is upserted in one transaction, so an exception partway through rolls back
     * the rows already written; an empty array writes nothing.
     */
    override suspend fun upsertAll(tickets: Array<OrderEntity>) {
        performSuspending(db = database, isReadOnly = false, inTransaction = true) { _connection ->
            upsertOrders(this@OrderDaoImpl, tickets, _connection)

        }
    }

    /**
     * Rows come newest first by id, and the Flow emits an empty list when no row has this type.
     */
    override fun getOrdersByType(type: String): Flow<List<OrderEntity>> {
        val _sql: String = "SELECT * FROM tbl_orders WHERE type=? ORDER BY id DESC"

        // false means the query runs outside a transaction; the table array tells Room's
        // invalidation tracker which table's changes trigger a new emission.
        return createFlow(database, false, arrayOf("tbl_orders")) { _connection ->
            val _result: List<OrderEntity> = queryOrdersByType(_sql, type, _connection)

            _result
        }
    }

    /**
     * Emits null while no row with this id exists, and a fresh entity after each change to
     * tbl_orders.
     */
    override fun getOrderById(id: Int): Flow<OrderEntity?> {
        val _sql: String = "SELECT * FROM tbl_orders WHERE id=?"

        return createFlow(database, false, arrayOf("tbl_orders")) { _connection ->
            val _result: OrderEntity? = queryOrderById(_sql, id, _connection)

            _result
        }
    }

    /**
     * Same mapping as getOrdersByType, but only rows stored with isActive = 1 are returned.
     */
    override fun getActiveOrdersByType(type: String): Flow<List<OrderEntity>> {
        val _sql: String = "SELECT * FROM tbl_orders WHERE isActive=1 AND type=? ORDER BY id DESC"

        return createFlow(database, false, arrayOf("tbl_orders")) { _connection ->
            val _result: List<OrderEntity> = queryActiveOrdersByType(_sql, type, _connection)

            _result
        }
    }

    /**
     * ORDER BY has no effect on a lookup by id; only the first matching row is read.
     */
    override fun getOrderByIdAndType(id: Int, type: String): Flow<OrderEntity?> {
        val _sql: String = "SELECT * FROM tbl_orders WHERE id=? AND type=? ORDER BY id DESC"

        return createFlow(database, false, arrayOf("tbl_orders")) { _connection ->
            val _result: OrderEntity? = queryOrderByIdAndType(_sql, id, type, _connection)

            _result
        }
    }

    /**
     * Runs a statement that takes no parameters and returns no rows.
     */
    private fun executeSql(sql: String, _connection: SQLiteConnection) {
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Column indexes are looked up by name once before the loop, and getColumnIndexOrThrow throws
     * if SELECT * lacks any of the five columns.
     */
    private fun queryActiveOrdersByType(
        sql: String,
        type: String,
        _connection: SQLiteConnection,
    ): List<OrderEntity> {
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, type)
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
            val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
            val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
            val _columnIndexOfOrderRatingDismissed: Int = getColumnIndexOrThrow(_stmt, "orderRatingDismissed")
            val _result: MutableList<OrderEntity> = mutableListOf()
            // step returns true for each row and false once the rows run out, so the list keeps
            // the query's order.
            while (_stmt.step()) {
                val _item: OrderEntity
                val _tmpId: Int
                _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                val _tmpData: String
                _tmpData = _stmt.getText(_columnIndexOfData)
                val _tmpType: String
                _tmpType = _stmt.getText(_columnIndexOfType)
                val _tmpIsActive: Boolean
                val _tmp: Int
                _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
                // Any nonzero stored integer reads as true, e.g. 2 becomes true and 0 becomes
                // false.
                _tmpIsActive = _tmp != 0
                val _tmpOrderRatingDismissed: Boolean?
                val _tmp_1: Int?
                if (_stmt.isNull(_columnIndexOfOrderRatingDismissed)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _stmt.getLong(_columnIndexOfOrderRatingDismissed).toInt()
                }
                // Keeps three states: NULL maps to null, 0 to false and any other integer to true.
                _tmpOrderRatingDismissed = _tmp_1?.let { it != 0 }
                _item = OrderEntity(_tmpId,_tmpData,_tmpType,_tmpIsActive,_tmpOrderRatingDismissed)
                _result.add(_item)
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Row mapping matches queryActiveOrdersByType; only the SQL passed in differs.
     */
    private fun queryOrdersByType(
        sql: String,
        type: String,
        _connection: SQLiteConnection,
    ): List<OrderEntity> {
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, type)
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
            val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
            val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
            val _columnIndexOfOrderRatingDismissed: Int = getColumnIndexOrThrow(_stmt, "orderRatingDismissed")
            val _result: MutableList<OrderEntity> = mutableListOf()
            while (_stmt.step()) {
                val _item: OrderEntity
                val _tmpId: Int
                _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                val _tmpData: String
                _tmpData = _stmt.getText(_columnIndexOfData)
                val _tmpType: String
                _tmpType = _stmt.getText(_columnIndexOfType)
                val _tmpIsActive: Boolean
                val _tmp: Int
                _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
                _tmpIsActive = _tmp != 0
                val _tmpOrderRatingDismissed: Boolean?
                val _tmp_1: Int?
                if (_stmt.isNull(_columnIndexOfOrderRatingDismissed)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _stmt.getLong(_columnIndexOfOrderRatingDismissed).toInt()
                }
                _tmpOrderRatingDismissed = _tmp_1?.let { it != 0 }
                _item = OrderEntity(_tmpId,_tmpData,_tmpType,_tmpIsActive,_tmpOrderRatingDismissed)
                _result.add(_item)
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Reads at most one row because step is called once, so extra matches are ignored and an empty
     * result gives null.
     */
    private fun queryOrderById(
        sql: String,
        id: Int,
        _connection: SQLiteConnection,
    ): OrderEntity? {
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, id.toLong())
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
            val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
            val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
            val _columnIndexOfOrderRatingDismissed: Int = getColumnIndexOrThrow(_stmt, "orderRatingDismissed")
            val _result: OrderEntity?
            if (_stmt.step()) {
                val _tmpId: Int
                _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                val _tmpData: String
                _tmpData = _stmt.getText(_columnIndexOfData)
                val _tmpType: String
                _tmpType = _stmt.getText(_columnIndexOfType)
                val _tmpIsActive: Boolean
                val _tmp: Int
                _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
                _tmpIsActive = _tmp != 0
                val _tmpOrderRatingDismissed: Boolean?
                val _tmp_1: Int?
                if (_stmt.isNull(_columnIndexOfOrderRatingDismissed)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _stmt.getLong(_columnIndexOfOrderRatingDismissed).toInt()
                }
                _tmpOrderRatingDismissed = _tmp_1?.let { it != 0 }
                _result = OrderEntity(_tmpId,_tmpData,_tmpType,_tmpIsActive,_tmpOrderRatingDismissed)
            } else {
                _result = null
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Placeholders are bound by position, id to 1 and type to 2, matching their order in the SQL.
     */
    private fun queryOrderByIdAndType(
        sql: String,
        id: Int,
        type: String,
        _connection: SQLiteConnection,
    ): OrderEntity? {
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, id.toLong())
            _argIndex = 2
            _stmt.bindText(_argIndex, type)
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
            val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
            val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
            val _columnIndexOfOrderRatingDismissed: Int = getColumnIndexOrThrow(_stmt, "orderRatingDismissed")
            val _result: OrderEntity?
            if (_stmt.step()) {
                val _tmpId: Int
                _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                val _tmpData: String
                _tmpData = _stmt.getText(_columnIndexOfData)
                val _tmpType: String
                _tmpType = _stmt.getText(_columnIndexOfType)
                val _tmpIsActive: Boolean
                val _tmp: Int
                _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
                _tmpIsActive = _tmp != 0
                val _tmpOrderRatingDismissed: Boolean?
                val _tmp_1: Int?
                if (_stmt.isNull(_columnIndexOfOrderRatingDismissed)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _stmt.getLong(_columnIndexOfOrderRatingDismissed).toInt()
                }
                _tmpOrderRatingDismissed = _tmp_1?.let { it != 0 }
                _result = OrderEntity(_tmpId,_tmpData,_tmpType,_tmpIsActive,_tmpOrderRatingDismissed)
            } else {
                _result = null
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Reads column 0 by position because the SELECT names a single column.
     */
    private fun queryRatingDismissed(
        sql: String,
        id: Int,
        _connection: SQLiteConnection,
    ): Boolean? {
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, id.toLong())
            val _result: Boolean?
            if (_stmt.step()) {
                val _tmpOrderRatingDismissed: Boolean?
                val _tmp: Int?
                if (_stmt.isNull(0)) {
                    _tmp = null
                } else {
                    _tmp = _stmt.getLong(0).toInt()
                }
                _tmpOrderRatingDismissed = _tmp?.let { it != 0 }
                _result = _tmpOrderRatingDismissed
            } else {
                _result = null
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Takes the DAO explicitly to reach its private upsertAdapter, which runs on the connection
     * already inside the caller's transaction.
     */
    private fun upsertOrders(
        _dao: OrderDaoImpl,
        orders: Array<OrderEntity>,
        _connection: SQLiteConnection,
    ) {
        _dao.upsertAdapter.upsert(_connection, orders)
    }

    /**
     * Binds the Boolean? to placeholder 1 as 1, 0 or NULL and the id to placeholder 2, matching
     * the SET and WHERE order.
     */
    private fun updateRatingDismissed(
        sql: String,
        orderRatingDismissed: Boolean?,
        id: Int,
        _connection: SQLiteConnection,
    ): Int {
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        try {
            var _argIndex: Int = 1
            val _tmp: Int?
            _tmp = orderRatingDismissed?.let { if (it) 1 else 0 }
            if (_tmp == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindLong(_argIndex, _tmp.toLong())
            }
            _argIndex = 2
            _stmt.bindLong(_argIndex, id.toLong())
            _stmt.step()
            // Reads the change count of the UPDATE just stepped on this connection, e.g. 1 for an
            // existing id and 0 otherwise.
            return getTotalChangedRows(_connection)
        } finally {
            _stmt.close()
        }
    }
}
