package app.database2

import entity.CartAddressEntity
import androidx.room.Dao
import androidx.room.Query

/**
 * The delivery addresses chosen for the active carts.
 */
@Dao
interface CartAddressDao {
    /**
     * Clears the addresses of every cart type.
     */
    @Query("DELETE FROM active_cart_address_table")
    fun deleteAll()

    /** Every stored cart address, of all cart types. */
    @Query("SELECT * FROM active_cart_address_table")
    fun getAll(): List<CartAddressEntity>
}
