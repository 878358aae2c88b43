package restaurant.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One banner of the cached restaurant landing page. The row keeps the banner's JSON as it came
 * from the server in [data].
 */
@Entity(tableName = "tbl_restaurant_banners")
data class BannerEntity(
    @PrimaryKey
    @ColumnInfo(name = "banner_id")
    val bannerId: String,
    @ColumnInfo(name = "data")
    val data: String
)
