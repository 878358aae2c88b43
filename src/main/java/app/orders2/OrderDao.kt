/*
 * Reads and writes the local order cache through Room. The list and single-order queries return
 * Flows that emit again whenever the table changes, while the writes and the dismissed-flag lookup
 * are suspend calls that run once.
 */
package app.orders2

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import app.order.OrderEntity
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for cached orders (table tbl_orders); rows are told apart by type, e.g. "DFD".
 * OrderDaoImpl is the implementation the database builds.
 */
@Dao
interface OrderDao {
    /**
     * Returns the number of rows changed, so 0 means no cached order has that id; a null flag is
     * stored as NULL.
     */
    @Query("UPDATE tbl_orders SET orderRatingDismissed = :orderRatingDismissed WHERE id = :id")
    suspend fun setOrderRatingDismissed(id: Int, orderRatingDismissed: Boolean?): Int

    @Query("SELECT orderRatingDismissed FROM tbl_orders WHERE id =?")
    suspend fun getOrderRatingDismissed(id: Int): Boolean?

    @Query("DELETE FROM tbl_orders")
    suspend fun deleteAll()

    @Query("DELETE FROM tbl_orders WHERE id=?")
    suspend fun deleteOrder(id: Int)

    /**
     * Rows whose primary key is already in the table are replaced and the rest are inserted, so
     * syncing the same orders again adds no duplicates.
     */
    @Upsert
    suspend fun upsertAll(tickets: Array<OrderEntity>)

    @Query("SELECT * FROM tbl_orders WHERE type=? ORDER BY id DESC")
    fun getOrdersByType(type: String): Flow<List<OrderEntity>>

    @Query("SELECT * FROM tbl_orders WHERE id=?")
    fun getOrderById(id: Int): Flow<OrderEntity?>

    @Query("SELECT * FROM tbl_orders WHERE isActive=1 AND type=? ORDER BY id DESC")
    fun getActiveOrdersByType(type: String): Flow<List<OrderEntity>>

    @Query("SELECT * FROM tbl_orders WHERE id=? AND type=? ORDER BY id DESC")
    fun getOrderByIdAndType(id: Int, type: String): Flow<OrderEntity?>
}
