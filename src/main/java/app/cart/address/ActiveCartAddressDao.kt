package app.cart.address

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import entity.CartAddressEntity

/**
 * Room DAO for the delivery address kept per active cart (table active_cart_address_table);
 * rows are told apart by cart_type, 'restaurant' or 'grocery'. ActiveCartAddressDao2 is the
 * implementation the database builds.
 */
@Dao
interface ActiveCartAddressDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: CartAddressEntity)

    @Update
    suspend fun update(entity: CartAddressEntity)

    @Query("SELECT * FROM active_cart_address_table where cart_type = 'restaurant'")
    suspend fun getRestaurantAddresses(): List<CartAddressEntity>

    @Query("SELECT * FROM active_cart_address_table where cart_type = 'grocery'")
    suspend fun getGroceryAddresses(): List<CartAddressEntity>

    @Query("DELETE FROM active_cart_address_table WHERE cart_type = 'restaurant'")
    suspend fun deleteRestaurantAddresses()

    @Query("DELETE FROM active_cart_address_table WHERE cart_type = 'grocery'")
    suspend fun deleteGroceryAddresses()
}
