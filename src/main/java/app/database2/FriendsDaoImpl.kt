/*
 * Holds the database and an insert-or-replace adapter for friends_table, which writes one row from
 * an id and a friendsData text.
 */
package app.database2

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import app.cache2.FriendsEntity
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
internal class FriendsDaoImpl(
  __db: RoomDatabase,
) : FriendsDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfFriendsEntity: EntityInsertAdapter<FriendsEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfFriendsEntity = object : EntityInsertAdapter<FriendsEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `friends_table` (`id`,`friendsData`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FriendsEntity) {
        // The id goes through toLong because bindLong is the statement's integer setter. A clash
        // on a unique key replaces the stored row.
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.friendsData)
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
