package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One cached deal selector (a filter chip of the deals page), at position [sort]. The row keeps the
 * selector's JSON in [data].
 */
@Entity(tableName = "tbl_restaurant_deals_selectors")
data class DealSelector(
    @PrimaryKey
    @ColumnInfo(name = "filtering_type")
    val filteringType: String,
    @ColumnInfo(name = "sort")
    val sort: Int,
    @ColumnInfo(name = "data")
    val data: String
)
