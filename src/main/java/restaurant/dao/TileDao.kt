package restaurant.dao

import androidx.room.Dao

/**
 * Room DAO for tbl_restaurant_tiles; RestaurantTileDao holds its generated adapters.
 */
@Dao
interface TileDao
