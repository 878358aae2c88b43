package app.grocery.dao

import androidx.room.Dao

/**
 * Room DAO for the grocery store table; StoreDao is the implementation the database builds,
 * holding the insert and delete adapters for StoreEntity rows.
 */
@Dao
interface StoreQuery
