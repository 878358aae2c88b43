package app.data.responsecache

import androidx.room.Dao

/**
 * Room DAO for the cached responses in tbl_menu_responses.
 */
@Dao
interface MenuResponseDao
