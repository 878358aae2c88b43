package app.cache2

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One cached restaurant, stored as JSON in [data].
 */
@Entity(tableName = "restaurants_table")
data class Restaurant(
        @PrimaryKey
        val id: Int,
        val data: String
)
