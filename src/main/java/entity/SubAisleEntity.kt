package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One sub-aisle of the cached grocery landing page, under the aisle [aisleId]. The row keeps the
 * item's JSON as it came from the server in [data].
 */
@Entity(tableName = "tbl_grocery_sub_aisles")
data class SubAisleEntity(
    @PrimaryKey
    @ColumnInfo(name = "sub_aisle_id")
    val subAisleId: Int,
    @ColumnInfo(name = "aisle_id")
    val aisleId: Int,
    @ColumnInfo(name = "data")
    val data: String
)
