package app.model.base

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The cached grocery aisle response for one request, keyed by [id], with the response JSON in [data]. [timestamp] is when it was stored and
 * [ttl] how long it stays fresh, both in milliseconds; either may be null.
 */
@Entity(tableName = "tbl_grocery_aisle_responses")
data class GroceryAisleResponseEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String,
    @ColumnInfo(name = "data")
    val data: String,
    @ColumnInfo(name = "timestamp")
    val timestamp: Long?,
    @ColumnInfo(name = "ttl")
    val ttl: Long?
)
