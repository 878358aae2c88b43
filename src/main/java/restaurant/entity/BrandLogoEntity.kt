package restaurant.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One brand logo of the cached restaurant landing page, one row per restaurant group. The row keeps
 * the item's JSON as it came from the server in [data].
 */
@Entity(tableName = "tbl_restaurant_brand_logos")
data class BrandLogoEntity(
    @PrimaryKey
    @ColumnInfo(name = "group_id")
    val groupId: Int,
    @ColumnInfo(name = "data")
    val data: String
)
