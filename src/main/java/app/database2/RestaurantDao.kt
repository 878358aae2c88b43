package app.database2

import androidx.room.Dao

/**
 * Access to the cached restaurants (restaurants_table). Rows are written through the generated insert adapters only.
 */
@Dao
interface RestaurantDao
