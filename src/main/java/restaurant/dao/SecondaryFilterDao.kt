package restaurant.dao

import androidx.room.Dao

/**
 * Room DAO for tbl_restaurant_secondary_filters; RestaurantSecondaryFilterDao holds its generated adapters.
 */
@Dao
interface SecondaryFilterDao
