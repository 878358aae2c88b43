package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The delivery address chosen for one cart. [addressJson] holds the address as JSON and
 * [cartType] tells which kind of cart (restaurant or grocery) it belongs to.
 */
@Entity(tableName = "active_cart_address_table")
data class CartAddressEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String,
    @ColumnInfo(name = "address_json")
    val addressJson: String,
    @ColumnInfo(name = "cart_type")
    val cartType: String,
    @ColumnInfo(name = "timestamp")
    val timestamp: Long = System.currentTimeMillis()
)
