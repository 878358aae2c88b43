package app.grocery.dao

import androidx.room.Dao

/**
 * Room DAO for the grocery sub-aisle table; SubAisleDao is the implementation the database builds,
 * holding the insert and delete adapters for SubAisleEntity rows.
 */
@Dao
interface SubAisleQuery
