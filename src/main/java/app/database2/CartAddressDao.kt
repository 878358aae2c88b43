package app.database2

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
}
