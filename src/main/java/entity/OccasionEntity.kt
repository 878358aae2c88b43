package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One occasion of the cached grocery landing page. The row keeps the item's JSON as it came from the server in [data].
 */
@Entity(tableName = "tbl_grocery_occasions")
data class OccasionEntity(
    @PrimaryKey
    @ColumnInfo(name = "occasion_id")
    val occasionId: String,
    @ColumnInfo(name = "data")
    val data: String
)
