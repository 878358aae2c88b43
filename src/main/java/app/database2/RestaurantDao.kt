package app.database2

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import app.cache2.Restaurant

/**
 * Access to the cached restaurants (restaurants_table). Rows are written through the generated insert adapters only.
 */
@Dao
interface RestaurantDao {
    /** Stores the restaurants; a row with the same id is replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRestaurants(restaurants: List<Restaurant>)
}
