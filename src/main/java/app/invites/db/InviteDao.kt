/*
 * Room data access object for invites_table, keeping the database it was given and an insert
 * adapter for InviteJson entities; it needs no type converters.
 */
package app.invites.db

import app.cache2.InviteJson
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
class InviteDao(__db: RoomDatabase) : InviteBaseDao {

    private val __db: RoomDatabase = __db

    private val __insertAdapterOfInviteInvitesEntity: EntityInsertAdapter<InviteJson> =
        object : EntityInsertAdapter<InviteJson>() {

            // OR REPLACE makes an insert that conflicts on a unique key replace the existing row
            // instead of failing.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `invites_table` (`id`,`data`) VALUES (?,?)"

            override fun bind(statement: SQLiteStatement, entity: InviteJson) {
                throw NullPointerException()
            }

        }

    companion object {
        @Suppress("NAME_SHADOWING", "LocalVariableName")
        fun getRequiredConverters(): List<KClass<*>> {
            return kotlin.collections.emptyList()
        }
    }
}
