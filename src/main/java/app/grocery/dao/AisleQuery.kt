package app.grocery.dao

import androidx.room.Dao

/**
 * Room DAO for the grocery aisle table; AisleDao is the implementation the database builds,
 * holding the insert and delete adapters for AisleEntity rows.
 */
@Dao
interface AisleQuery
