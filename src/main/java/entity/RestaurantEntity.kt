package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One cached restaurant. The row keeps the item's JSON as it came from the server in [data].
 */
@Entity(tableName = "tbl_restaurants")
data class RestaurantEntity(
    @PrimaryKey
    @ColumnInfo(name = "restaurant_id")
    val restaurantId: Int,
    @ColumnInfo(name = "data")
    val data: String
)
