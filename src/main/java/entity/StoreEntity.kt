package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One store of the cached grocery landing page. The row keeps the item's JSON as it came from the server in [data].
 */
@Entity(tableName = "tbl_grocery_stores")
data class StoreEntity(
    @PrimaryKey
    @ColumnInfo(name = "store_id")
    val storeId: String,
    @ColumnInfo(name = "data")
    val data: String
)
