package restaurant.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The cached brand logos of one restaurant group, kept as server JSON in [data].
 */
@Entity(tableName = "tbl_restaurant_brand_logos")
data class BrandLogoEntity(
    @PrimaryKey
    @ColumnInfo(name = "group_id")
    val groupId: Int,
    @ColumnInfo(name = "data")
    val data: String
)
