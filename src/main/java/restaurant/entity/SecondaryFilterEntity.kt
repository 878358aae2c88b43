package restaurant.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One secondary filter of the cached restaurant landing page, keyed by its search term. The row
 * keeps the item's JSON as it came from the server in [data].
 */
@Entity(tableName = "tbl_restaurant_secondary_filters")
data class SecondaryFilterEntity(
    @PrimaryKey
    @ColumnInfo(name = "term")
    val term: String,
    @ColumnInfo(name = "data")
    val data: String
)
