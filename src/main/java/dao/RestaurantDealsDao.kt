package dao

import androidx.room.Dao

/**
 * Room DAO of the restaurant deals table (entity.RestaurantDeal); RestaurantDealsDaoImpl holds its
 * insert, delete and update adapters.
 */
@Dao
interface RestaurantDealsDao
