/*
 * Supplies Room with the DELETE statement for one OrderEntity, binding the entity's id as a 64-bit
 * integer to the single placeholder.
 */
package app.orders2

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.order.OrderEntity

@Suppress("NAME_SHADOWING", "LocalVariableName")
public class OrderDeleteAdapter : EntityDeleteOrUpdateAdapter<OrderEntity>() {
    protected override fun bind(statement: SQLiteStatement, entity: OrderEntity) {
        statement.bindLong(1, entity.id.toLong())
    }

    protected override fun createQuery(): String = "DELETE FROM `tbl_orders` WHERE `id` = ?"
}
