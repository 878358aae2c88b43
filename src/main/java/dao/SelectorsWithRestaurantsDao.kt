package dao

import androidx.room.Dao

/**
 * Room DAO of the selector-to-restaurant join table (entity.DealSelectorRestaurant);
 * SelectorsWithRestaurantsDaoImpl holds its adapters.
 */
@Dao
interface SelectorsWithRestaurantsDao
