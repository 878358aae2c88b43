package app.data.responsecache

import androidx.room.Dao

/**
 * Room DAO for the cached responses in tbl_restaurant_landing_responses.
 */
@Dao
interface RestaurantLandingResponseDao
