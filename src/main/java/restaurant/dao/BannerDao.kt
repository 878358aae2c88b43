package restaurant.dao

import androidx.room.Dao

/**
 * Room DAO for tbl_restaurant_banners; RestaurantBannerDao holds its generated adapters.
 */
@Dao
interface BannerDao
