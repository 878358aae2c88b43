package restaurant.dao

import androidx.room.Dao

/**
 * Room DAO for tbl_restaurant_primary_filters; RestaurantPrimaryFilterDao holds its generated adapters.
 */
@Dao
interface PrimaryFilterDao
