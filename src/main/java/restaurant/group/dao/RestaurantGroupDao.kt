package restaurant.group.dao

import androidx.room.Dao

/**
 * Room DAO for tbl_restaurant_groups; RestaurantGroupDaoImpl holds its generated adapters.
 */
@Dao
interface RestaurantGroupDao
