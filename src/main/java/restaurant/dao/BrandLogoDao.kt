package restaurant.dao

import androidx.room.Dao

/**
 * Room DAO for tbl_restaurant_brand_logos; RestaurantBrandLogoDao holds its generated adapters.
 */
@Dao
interface BrandLogoDao
