package restaurant.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One swimlane of the cached restaurant landing page, keyed by its swimlane type. The row keeps
 * the item's JSON as it came from the server in [data].
 */
@Entity(tableName = "tbl_restaurant_swimlanes")
data class SwimlaneEntity(
    @PrimaryKey
    @ColumnInfo(name = "type")
    val type: String,
    @ColumnInfo(name = "data")
    val data: String
)
