package app.cache2

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One order in the legacy cache database, keyed by order id, with the order JSON in [data].
 */
@Entity(tableName = "orders_table")
data class Order(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: Int,
    @ColumnInfo(name = "data")
    val data: String
)
