package app.grocery.dao

import androidx.room.Dao

/**
 * Room DAO for the grocery banner table; BannerDao is the implementation the database builds,
 * holding the insert and delete adapters for BannerEntity rows.
 */
@Dao
interface BannerQuery
