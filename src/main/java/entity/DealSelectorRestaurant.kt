package entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Links a deal selector to one restaurant it lists.
 */
@Entity(tableName = "tbl_restaurant_deals_selectors_with_restaurants", primaryKeys = ["filtering_type", "restaurant_id"])
data class DealSelectorRestaurant(
    @ColumnInfo(name = "filtering_type")
    val filtering_type: String,
    @ColumnInfo(name = "restaurant_id")
    val restaurant_id: Int
)
