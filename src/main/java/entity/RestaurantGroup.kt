package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One cached restaurant group (several outlets shown as one card). The row keeps the item's JSON
 * as it came from the server in [data].
 */
@Entity(tableName = "tbl_restaurant_groups")
data class RestaurantGroup(
    @PrimaryKey
    @ColumnInfo(name = "restaurant_group_id")
    val restaurantGroupId: Int,
    @ColumnInfo(name = "data")
    val data: String
)
