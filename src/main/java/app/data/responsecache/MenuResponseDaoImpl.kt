/*
 * Wraps a RoomDatabase with two adapters for tbl_menu_responses, set up in init: an
 * insert-or-replace of all four columns and a delete keyed by id.
 */
package app.data.responsecache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import app.model.menu.MenuResponseEntity
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class MenuResponseDaoImpl(
    __db: RoomDatabase,
) : MenuResponseDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfMenuResponseEntity: EntityInsertAdapter<MenuResponseEntity>

    private val __deleteAdapterOfMenuResponseEntity: EntityDeleteOrUpdateAdapter<MenuResponseEntity>

    init {
        this.__db = __db
        this.__insertAdapterOfMenuResponseEntity = object : EntityInsertAdapter<MenuResponseEntity>() {
            // A repeated id overwrites the stored row rather than adding another one.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `tbl_menu_responses` (`id`,`data`,`timestamp`,`ttl`) VALUES (?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: MenuResponseEntity) {
                // id and data are bound as non-null text at positions 1 and 2, matching the column
                // list.
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.data)
                // timestamp and ttl are optional; a null value is written as SQL NULL, so reads
                // must treat those columns as nullable.
                val _tmpTimestamp: Long? = entity.timestamp
                if (_tmpTimestamp == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, _tmpTimestamp)
                }
                val _tmpTtl: Long? = entity.ttl
                if (_tmpTtl == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmpTtl)
                }
            }
        }
        this.__deleteAdapterOfMenuResponseEntity = object : EntityDeleteOrUpdateAdapter<MenuResponseEntity>()
                {
            // Deletion uses the id alone, and bind fills only parameter 1.
            protected override fun createQuery(): String =
                "DELETE FROM `tbl_menu_responses` WHERE `id` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: MenuResponseEntity) {
                statement.bindText(1, entity.id)
            }
        }
    }

    public companion object {
        /**
         * No custom type converters are needed, so this list is empty.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
