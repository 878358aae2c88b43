/*
 * Writes invite records into invites_table and clears it, with no read path. Both insert methods
 * share one insert adapter, so single and list inserts use the same upsert statement and binding.
 * Each call runs in its own blocking write transaction, and deleteAll removes every row with one
 * DELETE.
 */
package app.database2

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import app.cache2.InviteJson

public class InviteDaoImpl(__db: RoomDatabase) : InviteDao {
  private val __db: RoomDatabase = __db

  private val __insertAdapterOfInviteJson: EntityInsertAdapter<InviteJson> =
      InviteInsertAdapter()

  public override fun insertAll(invites: List<InviteJson>): Unit {
    // The whole list is written inside one transaction, and an empty list writes nothing.
    return performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfInviteJson.insert(_connection, invites)
    }
  }

  public override fun insert(invite: InviteJson): Unit {
    return performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfInviteJson.insert(_connection, invite)
    }
  }

  public override fun deleteAll(): Unit {
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM invites_table")
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }

  private class InviteInsertAdapter() : EntityInsertAdapter<InviteJson>() {
    /**
     * OR REPLACE makes a repeated key overwrite the stored row instead of failing. A key of 0
     * (never set) becomes NULL, so SQLite assigns a new row id.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `invites_table` (`id`,`inviteData`) VALUES (nullif(?, 0),?)"

    protected override fun bind(statement: SQLiteStatement, entity: InviteJson) {
      // retryCount is bound as the id column, so the nullif rule applies to it. A retryCount of 0
      // lets SQLite pick a new id, while two invites with the same nonzero retryCount share an id
      // and the later one replaces the earlier.
      statement.bindLong(1, entity.retryCount.toLong())
      statement.bindText(2, entity.json)
    }
  }
}
