package app.model.menu

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The cached menu response of one restaurant, keyed by [id], with the response JSON in [data]. [timestamp] is when it was stored and
 * [ttl] how long it stays fresh, both in milliseconds; either may be null.
 */
@Entity(tableName = "tbl_menu_responses")
data class MenuResponseEntity(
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
