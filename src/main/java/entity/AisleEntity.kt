package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One grocery aisle of the cached grocery landing page. The row keeps the item's JSON as it came from the server in [data].
 */
@Entity(tableName = "tbl_grocery_aisles")
data class AisleEntity(
    @PrimaryKey
    @ColumnInfo(name = "aisle_id")
    val aisleId: Int,
    @ColumnInfo(name = "data")
    val data: String
)
