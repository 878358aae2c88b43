package app.cache2

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One restaurant in the legacy cache database, keyed by restaurant id, with its JSON in [data].
 */
@Entity(tableName = "restaurants_table")
data class Restaurant(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: Int,
    @ColumnInfo(name = "data")
    val data: String
)
