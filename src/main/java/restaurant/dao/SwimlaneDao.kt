package restaurant.dao

import androidx.room.Dao

/**
 * Room DAO for tbl_restaurant_swimlanes; RestaurantSwimlaneDao holds its generated adapters.
 */
@Dao
interface SwimlaneDao
