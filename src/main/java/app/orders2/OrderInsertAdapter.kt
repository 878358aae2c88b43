/*
 * Builds the INSERT for one OrderEntity row in tbl_orders. bind fills placeholders 1 to 5 in
 * column order: id, data, type, isActive as 1 or 0, and orderRatingDismissed as 1, 0 or NULL. The
 * DAO's upsert adapter uses this INSERT as its first attempt.
 */
package app.orders2

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.order.OrderEntity

@Suppress("NAME_SHADOWING", "LocalVariableName")
public class OrderInsertAdapter : EntityInsertAdapter<OrderEntity>() {
    protected override fun bind(statement: SQLiteStatement, entity: OrderEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.data)
        statement.bindText(3, entity.type)
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        val _tmpOrderRatingDismissed: Int? = entity.orderRatingDismissed?.let { if (it) 1 else 0 }
        if (_tmpOrderRatingDismissed == null) {
            statement.bindNull(5)
        } else {
            statement.bindLong(5, _tmpOrderRatingDismissed.toLong())
        }
    }

    protected override fun createQuery(): String = "INSERT INTO `tbl_orders` (`id`,`data`,`type`,`isActive`,`orderRatingDismissed`) VALUES (?,?,?,?,?)"
}
