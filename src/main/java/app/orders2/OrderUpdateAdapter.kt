/*
 * Builds the UPDATE that rewrites every column of the tbl_orders row whose id matches.
 * Placeholders 1 to 5 take the new values in column order, with booleans as 1 or 0 and a null
 * orderRatingDismissed as NULL. Placeholder 6 repeats the id for the WHERE clause, so the row's id
 * keeps its value. The DAO's upsert adapter falls back to this statement on a conflict.
 */
package app.orders2

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.order.OrderEntity

@Suppress("NAME_SHADOWING", "LocalVariableName")
public class OrderUpdateAdapter : EntityDeleteOrUpdateAdapter<OrderEntity>() {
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
        statement.bindLong(6, entity.id.toLong())
    }

    protected override fun createQuery(): String = "UPDATE `tbl_orders` SET `id` = ?,`data` = ?,`type` = ?,`isActive` = ?,`orderRatingDismissed` = ? WHERE `id` = ?"
}
