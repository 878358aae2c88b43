package restaurant.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One tile of the cached restaurant landing page, keyed by its position. The row keeps the item's
 * JSON as it came from the server in [data].
 */
@Entity(tableName = "tbl_restaurant_tiles")
data class TileEntity(
    @PrimaryKey
    @ColumnInfo(name = "sort")
    val sort: Int,
    @ColumnInfo(name = "data")
    val data: String
)
