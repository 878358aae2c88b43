package app.cache2

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The cached friends list: one row per id holding the list as JSON in [friendsData].
 */
@Entity(tableName = "friends_table")
data class FriendsEntity(
    @PrimaryKey
    val id: Int,
    val friendsData: String
)
