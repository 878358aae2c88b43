package app.data.responsecache

import androidx.room.Dao

/**
 * Room DAO for the cached responses in tbl_grocery_landing_responses.
 */
@Dao
interface GroceryLandingResponseDao
