package dao

import androidx.room.Dao

/**
 * Room DAO of the deal selectors table (entity.DealSelector); SelectorsDaoImpl holds its insert,
 * delete and update adapters.
 */
@Dao
interface SelectorsDao
