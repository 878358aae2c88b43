package app.grocery.dao

import androidx.room.Dao

/**
 * Room DAO for the grocery occasion table; OccasionDao is the implementation the database builds,
 * holding the insert and delete adapters for OccasionEntity rows.
 */
@Dao
interface OccasionQuery
