package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One cached deal, listed under the deal selector [filteringType] at position [sort]. The row keeps
 * the deal's JSON in [data]; [id] is assigned by the database.
 */
@Entity(tableName = "tbl_restaurant_deals")
data class RestaurantDeal(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Int = 0,
    @ColumnInfo(name = "filtering_type")
    val filteringType: String,
    @ColumnInfo(name = "sort")
    val sort: Int,
    @ColumnInfo(name = "data")
    val data: String
)
